package unnamed;

import com.fenratix.pasteasy.view.NavigationBar;

/**
 * Stops the connect icon's spin when connecting has not ended within the bar's timeout.
 */
public final class NavigationBarConnectTimeoutTask implements Runnable {

    final NavigationBar bar;

    public NavigationBarConnectTimeoutTask(NavigationBar bar) {
        this.bar = bar;
    }

    /**
     * Only sets the flag and never clears it, so spinning again needs the flag reset.
     */
    @Override
    public final void run() {
        // The running turn finishes; the animator listener then sees the flag and starts no other.
        NavigationBar.setConnectingStopped(bar, true);
    }
}
