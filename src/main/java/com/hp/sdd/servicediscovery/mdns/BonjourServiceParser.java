package com.hp.sdd.servicediscovery.mdns;

import com.hp.sdd.servicediscovery.ServiceParser;

/**
 * A ServiceParser for a device found under a Bonjour (DNS-SD) name.
 */
public interface BonjourServiceParser extends ServiceParser {
    /**
     * @return the DNS-SD instance name of the device
     */
    public String getBonjourName();

    /**
     * @return the service type the device was found under, for example _ipp._tcp. Directed
     * discovery parsers hand out one communication path per call.
     */
    public String getBonjourServiceName();
}
