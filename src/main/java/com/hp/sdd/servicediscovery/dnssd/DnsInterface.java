/*
 * Collects what is known about one interface's DNS setup: server IPs, search domains and reverse
 * lookup addresses, plus a name. The add methods drop null, empty and repeated values, so each
 * collection holds distinct non-empty strings. hasInfo reports whether any of the three
 * collections gathered anything. The getters return the field collections themselves, so changes
 * made through them show up here.
 */
package com.hp.sdd.servicediscovery.dnssd;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArraySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data object to hold DNS_SD interface information.
 *
 * This object is used to pull together Lists of information about a DNS_SD interface.
 *
 */
public class DnsInterface {
    private String mName;
    private final Set<String> mDnsIps;
    private final Set<String> mSearchDomains;
    private final List<String> mReverseLookupAddrs;

    @SuppressLint("NewApi")
    public DnsInterface() {
        // ArraySet (API 23+) is used on newer platforms and HashSet otherwise; both reject
        // duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mDnsIps = new ArraySet<>();
            mSearchDomains = new ArraySet<>();
        } else {
            mDnsIps = new HashSet<>();
            mSearchDomains = new HashSet<>();
        }
        mReverseLookupAddrs = new ArrayList<>();
    }

    public void addDnsIp(String serverIp) {
        if (!TextUtils.isEmpty(serverIp) && !mDnsIps.contains(serverIp)) {
            mDnsIps.add(serverIp);
        }
    }

    public void addSearchDomain(String searchDomain) {
        if (!TextUtils.isEmpty(searchDomain) && !mSearchDomains.contains(searchDomain)) {
            mSearchDomains.add(searchDomain);
        }
    }

    public void addReverseLookupAddress(String reverseLookupAddr) {
        // A List allows duplicates, so this contains check is what keeps the entries unique while
        // keeping insertion order.
        if (!TextUtils.isEmpty(reverseLookupAddr) && !mReverseLookupAddrs.contains(reverseLookupAddr)) {
            mReverseLookupAddrs.add(reverseLookupAddr);
        }
    }

    public Set<String> getDnsIps() {
        return mDnsIps;
    }

    public Set<String> getSearchDomains() {
        return mSearchDomains;
    }

    public List<String> getReverseLookupAddresses() {
        return mReverseLookupAddrs;
    }

    public String getName() { return mName; }

    public void setName(String name) { mName = name; }

    public boolean hasInfo() {
        return ((mDnsIps.size() > 0) || (mSearchDomains.size() > 0) || (mReverseLookupAddrs.size() > 0));
    }
}
