package com.hp.sdd.servicediscovery.directeddiscovery;

import com.hp.sdd.servicediscovery.NetworkDevice;

/**
 * Interface callback for found directed discovery printer.
 *
 */
public interface IDirectedPrinterFound {
    /**
     * Notification of a found directed discovery printer.
     *
     * @param networkDevice NetworkDevice representing directed discovery printer.
     */
    void onPrinterFound(NetworkDevice networkDevice);
}
