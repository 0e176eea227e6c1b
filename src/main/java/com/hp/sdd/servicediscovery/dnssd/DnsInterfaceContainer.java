package com.hp.sdd.servicediscovery.dnssd;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder object to Lists of {@link DnsInterface}.
 *
 * This object holds found {@link DnsInterface}.
 *
 */
class DnsInterfaceContainer {
    /**
     * Keeps interfaces in the order they were added, with no de-duplication. The getter returns
     * this live list.
     */
    private final List<DnsInterface> mDnsInterfaceList;

    public DnsInterfaceContainer() {
        mDnsInterfaceList = new ArrayList<>();
    }

    public List<DnsInterface> getDnsInterfaceList() {
        return mDnsInterfaceList;
    }

    public void addNetworkInterface(DnsInterface ni) {
        mDnsInterfaceList.add(ni);
    }
}
