/*
 * Single callback that signals a DNS validation task has finished.
 */
package com.hp.sdd.servicediscovery.dnssd;

public interface IValidateDnsTask {
    void validateFinished();
}
