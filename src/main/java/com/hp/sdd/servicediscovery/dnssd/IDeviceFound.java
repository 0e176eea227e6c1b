/*
 * Callback for each discovered device, or for finding no services.
 */
package com.hp.sdd.servicediscovery.dnssd;

import com.hp.sdd.servicediscovery.NetworkDevice;

public interface IDeviceFound {

    void onDeviceFound(NetworkDevice device);

    void noDnsSdServices();

}
