package com.hp.sdd.servicediscovery.dnssd;

import com.hp.sdd.servicediscovery.NetworkDevice;

// Used to interface with the discoveries found list
public interface IDnsSdFoundDeviceList {
    /**
     * Adds a discovered device; containsDeviceByName allows checking names before adding.
     */
    void addDevice(NetworkDevice device);
    boolean containsDeviceByName(String name);
}
