/*
 * Link-layer callbacks: data received with its sender IP, a multishot timeout for a message, and a
 * broken link.
 */
package com.fenratix.pasteasy.core.linkcontroller;

import com.fenratix.pasteasy.core.protocolhandler.ClipMessage;

public interface OnLinkStatusListener {
    void onDataReceived(String remoteIp, byte[] data);
    void onMultishotTimeout(ClipMessage message);
    void onLinkBroken();
}
