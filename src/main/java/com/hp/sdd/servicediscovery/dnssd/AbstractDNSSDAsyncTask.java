package com.hp.sdd.servicediscovery.dnssd;

import android.os.AsyncTask;

/**
 * Abstracted DNS_SD discovery {@link android.os.AsyncTask}.
 *
 * Provide {@link android.os.AsyncTask} for subclasses and common protected methods.
 *
 */
public abstract class AbstractDNSSDAsyncTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = AbstractDNSSDAsyncTask.class.getSimpleName();
    /**
     * Package-private so subclasses can use them directly. The discovery object shares the manager
     * passed in.
     */
    DnsSdMgr mDNSSDMgr;
    String[] mServiceTypes;
    String mServerIPAddress;
    DnsSdDiscovery mDNSSDDiscovery;

    /**
     * Constructor for DnsSd server or domain search.
     * @param serverIPAddress DnsSd server to search.
     * @param dnsSDMgr DnsSdMgr to enable search.
     * @param serviceTypes String[] of bonjour services to search.
     */
    AbstractDNSSDAsyncTask(String serverIPAddress, DnsSdMgr dnsSDMgr,
                           String[] serviceTypes) {
        mServerIPAddress = serverIPAddress;
        mDNSSDMgr = dnsSDMgr;
        mServiceTypes = serviceTypes;
        mDNSSDDiscovery = new DnsSdDiscovery(serviceTypes, mDNSSDMgr);
    }

    /**
     * Sleep thread for passed delay.
     *
     * @param timeInMilliseconds the delay to sleep the thread.
     * @return true if the full delay elapsed, false if interrupted.
     */
    protected boolean sleep(final int timeInMilliseconds) {
        // Returns false only when interrupted. The interrupt flag stays cleared after the catch,
        // so callers must act on the return value.
        boolean sleptOK = false;
        try {
            Thread.sleep(timeInMilliseconds); //Sleep time
            sleptOK = true;
        } catch (InterruptedException ie) {
        }
        return sleptOK;
    }

    /**
     * Abstract method to implement to clean up before task kill.
     */
    public abstract void stop();
}
