/*
 * Callback that receives the external IP found, or an empty string.
 */
package com.fenratix.pasteasy.core.utility;

public interface ExternalIpFinder$OnExternalIpFinderStatus
{
    void onExternalIpFound(String externalIp);
}
