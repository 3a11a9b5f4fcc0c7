/*
 * Runnable that MainStatusListener.onJoinAcceptedError queues on the activity's handler to call
 * cancelConnecting on the navigation bar.
 */
package unnamed;

import com.fenratix.pasteasy.MainActivity;

final class CancelConnectingOnJoinAcceptedError implements Runnable {

    final MainStatusListener listener;

    CancelConnectingOnJoinAcceptedError(MainStatusListener listener) {
        this.listener = listener;
    }
    @Override
    public final void run() {
        MainActivity.getNavigationBar(listener.activity).cancelConnecting();
    }
}
