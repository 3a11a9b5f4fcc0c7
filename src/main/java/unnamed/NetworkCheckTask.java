/*
 * Polling job that checks the device IP address and Wi-Fi hotspot state, then reposts the
 * manager's network check task to run again after 3 seconds. A non-empty IP that differs from the
 * stored local IP makes the manager refresh its local code. A change in hotspot state updates the
 * stored flag, makes the device appear on the hotspot when it was turned on, and informs each
 * status listener.
 */
package unnamed;

import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.core.system.SystemStatusListenerAdapter;
import com.fenratix.pasteasy.core.utility.Utils;

public final class NetworkCheckTask implements Runnable {
    private final SystemManager manager;

    public NetworkCheckTask(SystemManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        new StringBuilder("onWiFiApPolling: ip=").append(Utils.getIpAddress(SystemManager.contextOf(manager)));
        // An empty IP means there is no address, so the comparison and refresh are skipped.
        if (!Utils.getIpAddress(SystemManager.contextOf(manager)).isEmpty()) {
            if (!SystemManager.getLocalIp(manager)
                    .equals(Utils.getIpAddress(SystemManager.contextOf(manager)))) {
                SystemManager.refreshLocalCode(manager);
            }
        }
        // The repost comes before the hotspot check, so the next poll is already queued even if a
        // listener throws.
        SystemManager.getWorkerHandler(manager).postDelayed(SystemManager.getNetworkCheckTask(manager), 3000L);
        // Comparing the stored flag with the live state makes listeners fire only on a change,
        // such as false to true, not on every poll.
        if (SystemManager.isWifiApEnabled(manager) != Utils.isWifiApEnabled(SystemManager.contextOf(manager))) {
            SystemManager.setWifiApEnabled(manager, Utils.isWifiApEnabled(SystemManager.contextOf(manager)));
            if (SystemManager.isWifiApEnabled(manager)) {
                manager.appearOnPortableHotspot();
            }
            for(SystemStatusListenerAdapter listener: SystemManager.getStatusListeners(manager)) {
                listener.onWiFiApEnabled(SystemManager.isWifiApEnabled(manager));
            }
        }
    }
}
