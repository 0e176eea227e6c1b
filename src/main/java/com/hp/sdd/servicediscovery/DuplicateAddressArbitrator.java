package com.hp.sdd.servicediscovery;

import java.util.List;

/**
 * If during discovery a duplicate ip address is found, this interface is called to give client a chance 
 * to decide what to do with the NetworkDevice.
 */
public interface DuplicateAddressArbitrator {

    /**
     * Will be called after every device found by discovery
     * 
     * @param curDevs current list of complete NetworkDevice objects.
     * @param newDev the new NetworkDevice object that has just been found
     * @return what the arbitrator suggests be done with the new NetworkDevice.
     */
    public DuplicateAddressResolution duplicateResolution (List<NetworkDevice> curDevs, NetworkDevice newDev);
}
