/*
 * Read-only view of one discovered service: address, port, names, identifier and discovery method,
 * plus attributes singly or as a Bundle.
 */
package com.hp.sdd.servicediscovery;

import android.os.Bundle;

import java.net.InetAddress;

public interface ServiceParser {
    public InetAddress getAddress();
    public int getPort();
    public String getHostname();
    public String getModel();
    public String getDeviceIdentifier();
    public String getServiceName();
    public NetworkDevice.DiscoveryMethod getDiscoveryMethod();

    public String getAttribute (String attr) throws Exception;
    public Bundle getAllAttributes ();
}
