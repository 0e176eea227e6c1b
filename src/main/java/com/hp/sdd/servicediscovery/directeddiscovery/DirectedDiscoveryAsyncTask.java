/*
 * Turns a list of printer result bundles into NetworkDevice objects for a listener, off the UI
 * thread. doInBackground passes the stored list to findPrinters, which treats a bundle as MPL form
 * (a nested network-device bundle holding extra-attributes) or legacy form (a non-empty
 * printerAddress) and calls addPrinter with the matching flag. addPrinter picks a parser, builds
 * one device, attaches further discovery instances while the parser reports service names, then
 * calls onPrinterFound.
 */
package com.hp.sdd.servicediscovery.directeddiscovery;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.hp.sdd.servicediscovery.NetworkDevice;

import java.util.ArrayList;

/**
 * Async task called to handle Dircted Discovery responses received from Printer Service.
 */
public class DirectedDiscoveryAsyncTask extends AsyncTask<Void, Void, Void> {
    private ArrayList<Bundle> mPrinterBundles;
    private IDirectedPrinterFound mDirectedPrinterFound;

    /**
     * Both references are stored as given; the listener must be non-null, since addPrinter calls
     * it without a check.
     */
    DirectedDiscoveryAsyncTask(ArrayList<Bundle> printerBundles, IDirectedPrinterFound directedPrinterFound) {
        mPrinterBundles = printerBundles;
        mDirectedPrinterFound = directedPrinterFound;
    }

    @Override
    protected Void doInBackground(Void... params) {

        findPrinters(mPrinterBundles);

        return null;
    }

    /*
	 * Locate all printers in the results Bundle and add it to the list of
	 * printers.
	 */
    private void findPrinters(ArrayList<Bundle> mplBundles) {

        // A null or empty list reports nothing, and null entries inside it are skipped.
        if (mplBundles != null && mplBundles.size() > 0) {
            //Directed mplDiscoveredPrinter
            for (Bundle mplBundle : mplBundles) {
                if (mplBundle != null) {
                    // A bundle with the network-device key never falls through to the
                    // printerAddress check, so one lacking extra-attributes is dropped entirely.
                    if (mplBundle.containsKey(DirectedDiscoveryMplServiceParser.DISCOVERY_NETWORK_DEVICE)) {
                        Bundle networkDeviceBundle = mplBundle.getBundle(DirectedDiscoveryMplServiceParser.DISCOVERY_NETWORK_DEVICE);
                        if (networkDeviceBundle != null &&
                                networkDeviceBundle.containsKey("extra-attributes")) {
                            addPrinter(mplBundle, false);
                        }
                        // Next bundle
                        continue;
                    }

                    //Non Directed: printerAddress
                    if (mplBundle.containsKey("printerAddress")) {
                        String printerAddress = mplBundle.getString("printerAddress");
                        // TextUtils.isEmpty treats both null and "" as empty, so either value
                        // drops the bundle.
                        if (!TextUtils.isEmpty(printerAddress)) {
                            addPrinter(mplBundle, true);
                        }
                    }
                }
            }
        }
    }

    public void addPrinter(Bundle printerBundle, boolean legacy) {
        DirectedDiscoveryServiceParser directedDiscoveryServiceParser;
        if (legacy) {
            directedDiscoveryServiceParser = new DirectedDiscoveryServiceParser(printerBundle);
        } else {
            directedDiscoveryServiceParser = new DirectedDiscoveryMplServiceParser(printerBundle);
        }
        NetworkDevice networkDevice = new NetworkDevice(directedDiscoveryServiceParser);

        // handle multiple communication paths in one devive...
        while (directedDiscoveryServiceParser.hasBonjourServiceName()) {
            // The loop stops only when the parser reports no service names left; in the MPL parser
            // each getBonjourServiceName call removes one list entry.
            networkDevice.addDiscoveryInstance(new NetworkDevice(directedDiscoveryServiceParser));
        }

        // hand this new NetworkDevice off to the listener
        mDirectedPrinterFound.onPrinterFound(networkDevice);
    }

}
