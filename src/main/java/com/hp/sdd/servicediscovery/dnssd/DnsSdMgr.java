package com.hp.sdd.servicediscovery.dnssd;

import android.content.Context;

import com.hp.sdd.servicediscovery.DiscoveryUtils;
import com.hp.sdd.servicediscovery.NetworkDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DnsSdMgr object is responsible for managing all of the searching logic.
 */
public class DnsSdMgr implements IDnsSdFoundDeviceList, IDNSSDDiscoveryDelagateListener {

    /**
     * Runs one DNS-SD task per DNS server and merges their results. It reports devices through
     * IDeviceFound or service names through IDnssdServicesFound, depending on the constructor
     * used.
     */
    private static final String TAG = DnsSdMgr.class.getSimpleName();

    /**
     * Handles are DnsSd service found
     */
    private IDeviceFound mDeviceFoundList;

    /**
     * Handle our Dnssd service found
     */
    private IDnssdServicesFound mDnssdServicesFound;

    /**
     * map of async tasks, one for each server to search.
     */
    private final Map<String, AbstractDNSSDAsyncTask> mTaskMap = new HashMap<>();

    /**
     * list of devices. We combine all threads searching here.
     */
    private final List<NetworkDevice> mDevicesForAllThreads = new ArrayList<>();

    /**
     * Counts servicesSearchComplete calls since the last startDiscovery; it is compared with
     * mTaskMap.size().
     */
    private int mServiceSearchCompleteCount;

    /**
     * Set once the background thread has started every server task for the current run.
     */
    private boolean mAllTasksStarted;

    private AbstractDNSSDAsyncTask mStartDiscoveryTask;


    /**
     * With this constructor mDnssdServicesFound stays null, so the server tasks are started with
     * device discovery enabled.
     */
    public DnsSdMgr(IDeviceFound deviceFoundList) {
        mDeviceFoundList = deviceFoundList;
    }

    /**
     * With this constructor the server tasks only look up services, and results go to
     * dnssdServicesFound.
     */
    public DnsSdMgr(IDnssdServicesFound dnssdServicesFound) {
        mDnssdServicesFound = dnssdServicesFound;
    }

    /**
     * Clearing the merged list keeps names found before the stop from suppressing the same devices
     * in the next run.
     */
    public void stop() {
        synchronized (mDevicesForAllThreads) {
            mDevicesForAllThreads.clear();
        }
        // Stopping the outer task also stops every per-server task it started. An already
        // cancelled task is left as is.
        if (mStartDiscoveryTask != null && !mStartDiscoveryTask.isCancelled()) {
            mStartDiscoveryTask.stop();
            mStartDiscoveryTask = null;
        }
    }

    public void startDiscovery(final Context context, final String[] serviceTypes, final String[] dnsIpSettings, final String[] searchDomainSettings) {

        // Both are reset so that completion counting compares against this run's tasks only.
        synchronized (mTaskMap) {
            mTaskMap.clear();
            mServiceSearchCompleteCount = 0;
            mAllTasksStarted = false;
        }
        mStartDiscoveryTask = new AbstractDNSSDAsyncTask("invalid", null, serviceTypes) {

            @Override
            public void stop() {
                this.cancel(true); // to prevent starting new 'onPostExecute' and new server tasks
                // Stops every per-server task started so far in this run.
                synchronized (mTaskMap) {
                    for (AbstractDNSSDAsyncTask asyncTask : mTaskMap.values()) {
                        asyncTask.stop();
                    }
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {

                DnsInterfaceContainer dnsInfoContainer = DnsSdUtils.getDnsInfo(context);

                Set<String> additionalServers = new HashSet<>();
                if (dnsIpSettings != null && dnsIpSettings.length > 0) {
                    additionalServers.addAll(Arrays.asList(dnsIpSettings));
                }

                Set<String> additionalDomains = new HashSet<>();
                if (searchDomainSettings != null && searchDomainSettings.length > 0) {
                    additionalDomains.addAll(Arrays.asList(searchDomainSettings));
                }
                startDiscoveryThreads(dnsInfoContainer, serviceTypes, additionalServers, additionalDomains);
                boolean allComplete;
                synchronized (mTaskMap) {
                    mAllTasksStarted = true;
                    allComplete = !isCancelled() && isServicesSearchComplete();
                }
                if (allComplete) {
                    mDnssdServicesFound.dnssdServicesSearchComplete();
                }
                return null;
            }

            private void startDiscoveryThreads(DnsInterfaceContainer dnsInfoContainer, String[] serviceTypes, Set<String> additionalServers, Set<String> additionalDomains) {

                // set to kickoff dnssd discovery only if there is no one else listening
                boolean startDnssdDiscovery = (mDnssdServicesFound == null);

                // start the threads based on the ip addresses from the android device
                Set<String> searchDomains = new HashSet<>();
                // This union of caller domains and all interface domains is used only for
                // caller-supplied servers. Interface servers get the caller domains plus their own
                // interface's data.
                searchDomains.addAll(additionalDomains);

                for (DnsInterface dnsInterface : dnsInfoContainer.getDnsInterfaceList()) {
                    searchDomains.addAll(dnsInterface.getSearchDomains());

                    for (String dnsIp : dnsInterface.getDnsIps()) {
                        // A DNS server shared by several interfaces gets one task, with the
                        // domains and reverse lookup addresses of the first interface listing it.
                        synchronized (mTaskMap) {
                            if (!isCancelled() && !mTaskMap.containsKey(dnsIp)) {
                                AbstractDNSSDAsyncTask task = new DNSSDServerDiscoveryAsyncTask(DnsSdMgr.this, dnsIp, serviceTypes, additionalDomains, DnsSdMgr.this, dnsInterface.getReverseLookupAddresses(), dnsInterface.getSearchDomains(), startDnssdDiscovery);
                                mTaskMap.put(dnsIp, task);
                                DiscoveryUtils.executeTask(task);
                            }
                        }
                    }
                }

                // start the threads based on the ip addresses set by the calling application
                for (String dnsIp : additionalServers) {
                    // A caller-supplied server already started from an interface is not queried
                    // again with the wider domain set.
                    synchronized (mTaskMap) {
                        if (!isCancelled() && !mTaskMap.containsKey(dnsIp)) {
                            AbstractDNSSDAsyncTask task = new DNSSDServerDiscoveryAsyncTask(DnsSdMgr.this, dnsIp, serviceTypes, searchDomains, DnsSdMgr.this, null, null, startDnssdDiscovery);
                            mTaskMap.put(dnsIp, task);
                            DiscoveryUtils.executeTask(task);
                        }
                    }
                }
            }
        };

        DiscoveryUtils.executeTask(mStartDiscoveryTask);
    }

    @Override
    public void addDevice(NetworkDevice printer) {
        // The device is appended under the lock, and the listener is called outside it. No
        // duplicate check is done here; callers use containsDeviceByName first.
        synchronized (mDevicesForAllThreads) {
            mDevicesForAllThreads.add(printer);
        }
        mDeviceFoundList.onDeviceFound(printer);
    }

    /**
     * helper function to check to see if an instance of this bonjourName already in list
     *
     * @param deviceBonjourName bonjour device name to check
     * @return boolean
     * true means we already have the name
     * false means we do not have the name
     */
    @Override
    public boolean containsDeviceByName(String deviceBonjourName) {
        // A null name is never reported as present.
        boolean nameMatches = false;
        synchronized (mDevicesForAllThreads) {
            for (NetworkDevice deviceCache : mDevicesForAllThreads) {
                if (deviceBonjourName != null) {
                    if (deviceBonjourName.equals(deviceCache.getBonjourName())) {
                        nameMatches = true;
                        break;
                    }
                }
            }
        }
        return nameMatches;
    }

    /**
     * Counts finished server searches and reports once all servers have completed
     * @param id id of the server that finished
     */
    @Override
    public void servicesSearchComplete(String id) {
        // The id is not used; completion is judged by the count alone. The listener fires once,
        // when the count equals the number of started tasks after all have been started, and only
        // in services mode.
        boolean allComplete;
        synchronized (mTaskMap) {
            mServiceSearchCompleteCount++;
            allComplete = isServicesSearchComplete();
        }
        if (allComplete) {
            mDnssdServicesFound.dnssdServicesSearchComplete();
        }
    }

    /**
     * Called holding mTaskMap, so the count and the task map are read together.
     */
    private boolean isServicesSearchComplete() {
        return mAllTasksStarted && mTaskMap.size() == mServiceSearchCompleteCount && mDnssdServicesFound != null;
    }

    @Override
    public void foundDNSSDServices(String serviceIp, Set<String> servicesFound) {
        // Results are forwarded only when built with IDnssdServicesFound; otherwise they are
        // dropped.
        if (mDnssdServicesFound != null) {
            mDnssdServicesFound.dnssdServices(serviceIp, servicesFound);
        }
    }
}
