/*
 * Callbacks for DNS-SD services being added, removed or resolved, and for recovered errors.
 */
package com.fenratix.pasteasy.core.linkcontroller;

public interface OnDnsSdStatusListener {
    void onServiceAdded(String serviceName);
    void onServiceRemoved(String serviceName);
    void onServiceResolved(DnsSdServiceInfo serviceInfo);
    void onDnsRecoveredError();
}
