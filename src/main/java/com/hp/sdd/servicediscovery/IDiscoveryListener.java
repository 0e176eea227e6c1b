package com.hp.sdd.servicediscovery;

/**
 * onDeviceRemoved, onActiveDiscoveryFinished and onDiscoveryFailed come only in active mode.
 * Passive mode should expect only onDeviceFound and onDiscoveryFinished.
 */
public interface IDiscoveryListener {

    /**
     * Called whenever a device is found.
     */
    public void onDeviceFound(NetworkDevice device);

    /**
     * Only called while using active discovery mode.
     */
    public void onDeviceRemoved(NetworkDevice device);

    /**
     * Called when discovery is stopped for any reason (passive mode finishes right away)
     */
    public void onDiscoveryFinished ();
    
    /**
     * Only called while using active discovery mode.<br>called when active device checking finishes
     * 
     * each implementation needs to decide how best to coordinate between discovery and status checking.
     */
    public void onActiveDiscoveryFinished();

    /**
     * Only called while using active discovery mode.<br/>
     * When discovery fails, this can be called to tell the listener that something bad happened while listening for packets.
     */
    public void onDiscoveryFailed();
    
}
