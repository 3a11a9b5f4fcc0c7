/*
 * Runnable that switches the main activity's navigation bar to its connecting display;
 * CancelConnectRunnable ends that display.
 */
package unnamed;

import com.fenratix.pasteasy.MainActivity;

public final class ShowConnectingRunnable implements Runnable {
    final MainActivity activity;

    public ShowConnectingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        MainActivity.getNavigationBar(this.activity).showConnecting();
    }
}
