/*
 * Bus event carrying a set of addresses (the constructor's dnss argument), a set of domains and a
 * managed-settings flag. The sets are stored by reference, so later changes by the sender show
 * through. The flag is a boxed Boolean and may be null.
 */
package hp.enterprise.print.eventing.events;

import java.util.Set;

@SuppressWarnings({"unused", "UnusedDeclaration"})
public class ConfigSettingsUpdateRequestEvent {

    private final Set<String> addresses;
    private final Set<String> domains;
    private Boolean managedSettings;

    public ConfigSettingsUpdateRequestEvent(Set<String> dnss, Set<String> domains, Boolean managedSettings) {
        this.addresses = dnss;
        this.domains = domains;
        this.managedSettings = managedSettings;
    }
    public Set<String> getAddresses() {
        return addresses;
    }

    public Set<String> getDomains() {
        return domains;
    }

    public Boolean getManagedSettings() {
        return managedSettings;
    }
}
