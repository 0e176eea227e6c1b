/*
 * Predicate that decides whether a discovered NetworkDevice passes a caller's criteria.
 */
package com.hp.sdd.servicediscovery;

public interface DiscoveryFilter {
    public boolean meetsFilterCriteria (NetworkDevice device);
}
