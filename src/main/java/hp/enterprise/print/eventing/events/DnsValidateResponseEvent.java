/*
 * Immutable response holding a DNS address set and a domain set. Both are stored by reference and
 * returned unchanged by the getters.
 */
package hp.enterprise.print.eventing.events;

import java.util.Set;

@SuppressWarnings({"unused", "UnusedDeclaration"})
public class DnsValidateResponseEvent {

    private final Set<String> dnss;
    private final Set<String> domains;

    public DnsValidateResponseEvent(Set<String> dnss, Set<String> domains) {
        this.dnss = dnss;
        this.domains = domains;
    }
    public Set<String> getDnss() {
        return dnss;
    }

    public Set<String> getDomains() {
        return domains;
    }
}
