/*
 * Startup sequence that rejoins when a network is present and sets up DNS-SD with the source id,
 * the current IP and the link controller's local port. It then marks every stored clipboard cache
 * whose file is not ready as ready and writes it back to history. Last, it asks billing to
 * validate the purchase for the source id.
 */
package unnamed;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.core.utility.Utils;

public final class StartupTask implements Runnable {
    private final SystemManager manager;

    public StartupTask(SystemManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // rejoin when a network is present.
        if (!manager.isNetworkNotPresent()) {
            manager.rejoin();
        }
        // DNS-SD is set up after the rejoin attempt whether or not a network was found, using the
        // IP as read at this moment.
        SystemManager.getDnsSdHelper(manager).initialize(SystemManager.getIdGeneration(manager).sourceId(),
                Utils.getIpAddress(SystemManager.contextOf(manager)), SystemManager.getLinkController(manager).getLocalPort());
        // mark all the file caches ready.
        for (ClipboardCache cache: SystemManager.getClipboardHistory(manager).getAll()) {
            // Only caches not yet ready are changed, so history is written once for each such
            // entry and not for all of them.
            if (!cache.isFileReady()) {
                cache.markFileReady();
                SystemManager.getClipboardHistory(manager).update(cache);
            }
        }
        // force IAB check.
        SystemManager.getInappBilling(manager).validatePurchase("YOUR_PRODUCT_SKU", SystemManager.getIdGeneration(manager).sourceId());
    }
}
