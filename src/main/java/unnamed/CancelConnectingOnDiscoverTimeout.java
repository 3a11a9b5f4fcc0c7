/*
 * Runnable that MainStatusListener.onDiscoverTimeout queues on the activity's handler to call
 * cancelConnecting on the navigation bar.
 */
package unnamed;

import com.fenratix.pasteasy.MainActivity;

final class CancelConnectingOnDiscoverTimeout implements Runnable {

    final MainStatusListener listener;

    CancelConnectingOnDiscoverTimeout(MainStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        MainActivity.getNavigationBar(listener.activity).cancelConnecting();
    }
}
