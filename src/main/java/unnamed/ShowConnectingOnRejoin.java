/*
 * Runnable that MainStatusListener.onRejoining queues to call showConnecting on the navigation
 * bar.
 */
package unnamed;

import com.fenratix.pasteasy.MainActivity;

final class ShowConnectingOnRejoin implements Runnable {

    final MainStatusListener listener;

    ShowConnectingOnRejoin(MainStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        MainActivity.getNavigationBar(listener.activity).showConnecting();
    }
}
