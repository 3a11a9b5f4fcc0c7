/*
 * Contract for a transport that opens, sends bytes to an address and port, returns received data
 * in a keyed map, and closes.
 */
package com.fenratix.pasteasy.core.linkcontroller;

import java.util.Map;

public interface LinkMethod {
    String KEY_FROM_IP = "pasteasy.linkmethod.fromip";
    String KEY_DATA = "pasteasy.linkmethod.data";

    void initialize();
    void send(final String deviceIP, final int devicePort, final byte[] data);
    Map<String, Object> receive();
    int getSendBufferSize();
    int getLocalPort();
    void terminate();
}
