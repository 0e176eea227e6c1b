/*
 * Callback for service names found per type, then search completion.
 */
package com.hp.sdd.servicediscovery.dnssd;

import java.util.Set;

public interface IDNSSDDiscoveryDelagateListener {

    void foundDNSSDServices(String type, Set<String> names);

    void servicesSearchComplete(String prefix);
}
