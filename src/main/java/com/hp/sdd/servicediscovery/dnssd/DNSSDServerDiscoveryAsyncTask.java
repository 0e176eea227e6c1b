package com.hp.sdd.servicediscovery.dnssd;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hp.sdd.servicediscovery.DiscoveryUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Discovery {@link android.os.AsyncTask} for inspecting {@link DnsInterface}.
 *
 * This AsyncTask provides the ability to interrogate found DnsInterfaces for additional search
 * domains passed from a passed of existing {@link DnsInterface} and additional search domains.
 *
 * {@link #mDoDiscoveryTask} additionally controls whether a {@link DNSSDSearchDomainDiscoveryAsyncTask} is
 * created for each found search domain for an operation to search for printers in a particular search domain.
 *
 * The search domain resolution only happens once per time this task is active for search the DnsInterfaces for
 * SearchDomains.  The SearchDomain discovery can regularly cycle if {@link #mDoDiscoveryTask} is true.
 *
 */
public class DNSSDServerDiscoveryAsyncTask extends AbstractDNSSDAsyncTask {

    private final String TAG = getClass().getSimpleName();

    private IDNSSDDiscoveryDelagateListener mResultsCallback;
    /**
     * A set, so domains that appear both in the additional list and in the interface list are
     * searched once.
     */
    private Set<String> mSearchDomains = new HashSet<>();
    private List<String> mDNSInterfaceReverseLookupAddresses;
    private boolean mDoDiscoveryTask;
    private List<AbstractDNSSDAsyncTask> mSearchDomainDelagates = new ArrayList<>();

    /**
     * Constructor for DnsSd server search
     * @param callback IDNSSDDiscoveryDelagateListener through which callbacks are made.
     * @param serverIPAddress DnsSd server to search.
     * @param serviceTypes String[] of bonjour services to search.
     * @param additionalSearchDomains Set<String> of search domains to search.
     * @param dnsSDMgr DnsSdMgr to enable search.
     * @param dnsIntReverseLookupAddresses reverse lookup addresses of the DnsSd interface.
     * @param dnsIntSearchDomains passed search domains found in a DnsSdInterface.
     * @param doDiscoveryTask boolean determining if task should call discovery when dns server found.
     *                        See {@link DNSSDServerDiscoveryAsyncTask#doInBackground(Void...)}
     */
    public DNSSDServerDiscoveryAsyncTask(IDNSSDDiscoveryDelagateListener callback, String serverIPAddress,
                                         String[] serviceTypes, Set<String> additionalSearchDomains,
                                         DnsSdMgr dnsSDMgr, List<String> dnsIntReverseLookupAddresses,
                                         Set<String> dnsIntSearchDomains, boolean doDiscoveryTask) {
        super(serverIPAddress, dnsSDMgr, serviceTypes);
        mResultsCallback = callback;
        if (additionalSearchDomains != null) {
            mSearchDomains.addAll(additionalSearchDomains);
        }
        if (dnsIntSearchDomains != null) {
            mSearchDomains.addAll(dnsIntSearchDomains);
        }
        mDNSInterfaceReverseLookupAddresses = dnsIntReverseLookupAddresses;
        mDoDiscoveryTask = doDiscoveryTask;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Stays null when there is no discovery object, which skips both the found callback and
        // the delegate tasks.
        Set<String> foundServices = null;
        if (mDNSSDDiscovery != null) {
            foundServices = mDNSSDDiscovery.findServices(mServerIPAddress, mSearchDomains, mDNSInterfaceReverseLookupAddresses);
        }
        // Callback order: foundDNSSDServices only when services were found, even if no domain
        // matched; servicesSearchComplete always follows.
        if (mResultsCallback != null) {
            Set<String> foundSearchDomains = new HashSet<>();
            if (foundServices != null && !foundServices.isEmpty()) {
                // Matching is by substring, so a short domain name can match any service that
                // contains it.
                for (String searchDomain : mSearchDomains) {
                    if (isSearchDomainFound(searchDomain, foundServices)) {
                        foundSearchDomains.add(searchDomain);
                    }
                }
                mResultsCallback.foundDNSSDServices(mServerIPAddress, foundSearchDomains);
            }
            mResultsCallback.servicesSearchComplete(mServerIPAddress);
        }

        /*
         * The discovery happens once in this task and if {@link #mDoDiscoveryTask} is true and
         * there are found search domains a separate {@link DNSSDSearchDomainDiscoveryAsyncTask}
         * will be executed for discovery for each search domain.
         */
        if (mDoDiscoveryTask && (foundServices != null) && !foundServices.isEmpty()) {
            // Each found service entry, not each search domain, becomes the domain of its own
            // repeating delegate task.
            for (String domain : foundServices) {
                // Cancellation is checked between entries. Delegates already created keep running
                // until stop() is called.
                synchronized (mSearchDomainDelagates) {
                    if (!isCancelled()) {
                        final DNSSDSearchDomainDiscoveryAsyncTask searchDomainDelagateTask =
                                new DNSSDSearchDomainDiscoveryAsyncTask(mServerIPAddress, mDNSSDMgr, mServiceTypes, domain);
                        // Recorded before posting so that stop() can cancel the delegate even if it
                        // has not started yet.
                        mSearchDomainDelagates.add(searchDomainDelagateTask);
                        // Posted to the main looper so the AsyncTask is started from the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                DiscoveryUtils.executeTask(searchDomainDelagateTask);
                            }
                        });
                    }
                }
            }
        }
        return null;
    }

    /**
     * Method abstracted out to check whether a search domain is contained in a found service.
     * @param searchDomain String to check.
     * @param foundServices Set<String> of found services.
     * @return boolean representing a match logged if true.
     */
    private boolean isSearchDomainFound(String searchDomain, Set<String> foundServices) {
        boolean searchDomainFound = false;
        if ((foundServices != null) && !foundServices.isEmpty()) {
            for (String foundService : foundServices) {
                if (foundService.contains(searchDomain)) {
                    Log.d(TAG, "isSearchDomainFound(), server IP: " + mServerIPAddress + ", foundService: " + foundService + ", searchDomain: " + searchDomain);
                    searchDomainFound = true;
                    break;
                }
            }
        }
        return searchDomainFound;
    }

    @Override
    public void stop() {
        // Delegates run independently of this task, so they must be stopped here; cancelling this
        // task alone would leave them looping.
        synchronized (mSearchDomainDelagates) {
            for (AbstractDNSSDAsyncTask adsdAsyncTask : mSearchDomainDelagates) {
                adsdAsyncTask.stop();
            }
            cancel(true);
        }
    }
}
