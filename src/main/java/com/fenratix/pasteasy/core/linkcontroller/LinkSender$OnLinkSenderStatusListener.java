/*
 * Callback through which a LinkSender reports that its repeated sending timed out.
 */
package com.fenratix.pasteasy.core.linkcontroller;

public interface LinkSender$OnLinkSenderStatusListener {
    void onLinkSenderTimeout(LinkSender linkSender);
}
