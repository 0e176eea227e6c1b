package com.hp.sdd.servicediscovery.dnssd;

import android.util.Log;

/**
 * Discovery {@link android.os.AsyncTask} for search domain.
 *
 * This async task while not {@link #isCancelled} will execute a discovery for the search domain
 * at a fixed interval for each bonjour service passed to the constructor.
 *
 */
public class DNSSDSearchDomainDiscoveryAsyncTask extends AbstractDNSSDAsyncTask {

    private static final String TAG = DNSSDSearchDomainDiscoveryAsyncTask.class.getSimpleName();

    private String mSearchDomain;

    /**
     * Constructor for search domain mDNS search.
     * @param serverIP NOT NULL DnsSd server.
     * @param dnsSDMgr DnsSdMgr to enable search.
     * @param serviceTypes String[] of bonjour services to search.
     * @param searchDomain String name of a search domain to search.
     */
    public DNSSDSearchDomainDiscoveryAsyncTask(String serverIP, DnsSdMgr dnsSDMgr,
                                        String[] serviceTypes, String searchDomain) {
        super(serverIP, dnsSDMgr, serviceTypes);
        mSearchDomain = searchDomain;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Repeats discovery roughly every 30 seconds, plus the time each pass takes, until the
        // task is cancelled.
        while (!isCancelled()) {
            if (mDNSSDDiscovery != null) {
                Log.v(TAG, "discovery: " + mServerIPAddress + " -> " + mSearchDomain);
                mDNSSDDiscovery.discover(mDNSSDDiscovery.getServices(mSearchDomain), mServerIPAddress);
            }
            // An interrupted sleep, for example from cancel(true) in stop(), ends the loop by
            // cancelling the task.
            if (!sleep(DnsSdUtils.DNS_SD_DISCOVERY_INTERVAL)) {
                cancel(true);
            }
        }
        return null;
    }

    @Override
    public void stop() {
        cancel(true);
    }
}
