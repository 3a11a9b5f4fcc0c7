/*
 * Tells each status listener that the system has shut down, but only when no remote devices remain
 * and no network is present; otherwise it does nothing.
 */
package unnamed;

import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.core.system.SystemStatusListenerAdapter;

public final class ShutdownTask implements Runnable {
    private final SystemManager manager;

    public ShutdownTask(SystemManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Both conditions are checked each time the task runs, so the same task can be posted
        // again and fire only once the last device and the network are gone.
        if ((SystemManager.getRemoteDeviceManager(manager).size() <= 0) &&  manager
                .isNetworkNotPresent()) {
            for(SystemStatusListenerAdapter listener:
                    SystemManager.getStatusListeners(manager)) {
                listener.onSystemShutDown();
            }
        }
    }

}
