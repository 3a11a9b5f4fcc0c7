/*
 * Runnable that MainStatusListener.onJoined queues on the activity's handler to call
 * cancelConnecting on the navigation bar.
 */
package unnamed;

import com.fenratix.pasteasy.MainActivity;

final class CancelConnectingOnJoin implements Runnable {

    final MainStatusListener listener;

    CancelConnectingOnJoin(MainStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        MainActivity.getNavigationBar(listener.activity).cancelConnecting();
    }
}
