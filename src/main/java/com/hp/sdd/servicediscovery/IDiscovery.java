package com.hp.sdd.servicediscovery;

import java.net.DatagramPacket;
import java.net.UnknownHostException;
import java.util.List;

/**
 * One discovery protocol. Each attempt sends the packets from createQueryPackets to getPort, every
 * received datagram goes to parseResponse, and clear runs at the end. Callers must treat a null
 * list from parseResponse the same as an empty one.
 */
public interface IDiscovery {
    
    /**
     * @return The port to send the packet to
     */
    public int getPort();

    /**
     * @return Is this the fallback discovery method?
     */
    public boolean isFallback();
    
    /**
     * This is used when we are actively discovering and need to build the packet and send. It will be called multiple times for each attempt.
     * These packets will be sent out directly on the wire.
     */
    public DatagramPacket[] createQueryPackets() throws UnknownHostException;

    /**
     * This is a passive listening entry point
     *
     * Parse the UDP response and return the list of services if positive response is received.
     * 
     * It is critical that all necessary data is copied out of this response packet before returning.
     * 
     * @return If response doesn't contain useful information, return null or an empty list. Otherwise a list of Services must be returned.
     */
    public List<ServiceParser> parseResponse(DatagramPacket response);

    /**
     * Local clean up
     * Called at the end of discovery when something asks to perform housekeeping.
     */
    public void clear();
}
