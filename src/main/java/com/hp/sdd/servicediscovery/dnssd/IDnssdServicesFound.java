/*
 * Callback for service types found per prefix, then search completion.
 */
package com.hp.sdd.servicediscovery.dnssd;

import java.util.Set;

public interface IDnssdServicesFound {
    public void dnssdServices(String prefix, Set<String> types);
    public void dnssdServicesSearchComplete();

}
