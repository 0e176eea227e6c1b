package com.hp.sdd.servicediscovery;

/**
 * What a {@link DuplicateAddressArbitrator} suggests be done with a newly found device whose
 * address is already in the list.
 */
public enum DuplicateAddressResolution {
    ADD,
    REPLACE,
    IGNORE
}
