/*
 * Runnable that MainStatusListener.onJoinError queues on the activity's handler to call
 * cancelConnecting on the navigation bar.
 */
package unnamed;

import com.fenratix.pasteasy.MainActivity;

final class CancelConnectingOnJoinError implements Runnable {

    final MainStatusListener listener;

    CancelConnectingOnJoinError(MainStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        MainActivity.getNavigationBar(listener.activity).cancelConnecting();
    }
}
