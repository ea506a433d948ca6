package com.elralix.net;

/**
 * Replaces a service's host with another (test or UAT servers).
 */
public interface ApiDebugService {

    void clear();

    String interceptorHost(String host);

    void putHost(String host, String value);
}
