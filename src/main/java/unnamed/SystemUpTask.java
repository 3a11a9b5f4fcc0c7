package unnamed;

import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.core.system.SystemStatusListenerAdapter;

/**
 * Tells each status listener, in list order, that the system is up, on whatever thread runs this
 * task.
 */
public final class SystemUpTask implements Runnable {
    private final SystemManager manager;

    public SystemUpTask(SystemManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for(SystemStatusListenerAdapter listener: SystemManager.getStatusListeners(manager)) {
            listener.onSystemUp();
        }
    }
}
