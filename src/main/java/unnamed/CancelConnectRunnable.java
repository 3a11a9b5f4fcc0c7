/*
 * Cancels a connection attempt from the UI. It posts Cancel to the connect screen found under the
 * share tab's title, if that fragment exists, and then tells the main activity's navigation bar to
 * stop its connecting display.
 */
package unnamed;

import com.fenratix.pasteasy.ConnectFragment;
import com.fenratix.pasteasy.MainActivity;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenEvents;

public final class CancelConnectRunnable implements Runnable {
    final MainActivity activity;

    public CancelConnectRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        ConnectFragment connectFragment = (ConnectFragment) MainActivity.findTabFragment(this.activity, MainActivity.getShareTabTitle());
        if(connectFragment != null) {
            connectFragment.postEvent(ConnectScreenEvents.Cancel);
        }

        // This runs even when no connect fragment is found, so the bar leaves its connecting
        // display in every case.
        MainActivity.getNavigationBar(this.activity).cancelConnecting();
    }
}
