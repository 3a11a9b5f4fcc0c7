/*
 * Runnable that MainStatusListener.onAccepted queues on the activity's handler to call
 * cancelConnecting on the navigation bar.
 */
package unnamed;

import com.fenratix.pasteasy.MainActivity;

final class CancelConnectingOnAccepted implements Runnable {

    final MainStatusListener listener;

    CancelConnectingOnAccepted(MainStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        MainActivity.getNavigationBar(listener.activity).cancelConnecting();
    }
}
