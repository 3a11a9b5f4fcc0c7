/*
 * Queued by MainStatusListener.onWiFiApEnabled, this task turns the Wi-Fi access point state into
 * a connect screen event, using the same purchase check as onLinkBroken.
 */
package unnamed;

import com.fenratix.pasteasy.ConnectFragment;
import com.fenratix.pasteasy.MainActivity;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenEvents;

final class WiFiApStateTask implements Runnable {

    final MainStatusListener listener;
    /**
     * Captured when the callback fires, so the task acts on that state even if it has changed by
     * the time the task runs.
     */
    final boolean wifiApEnabled;

    WiFiApStateTask(MainStatusListener listener, boolean wifiApEnabled) {
        this.listener = listener;
        this.wifiApEnabled = wifiApEnabled;
    }

    @Override
    public final void run() {
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(listener.activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            // Access point off gives NetworkBroken. Access point on without the listed purchase
            // also gives NetworkBroken. Access point on with the purchase gives Disconnected, so
            // true plus an owned purchase is the only path that does not report NetworkBroken.
            if (!wifiApEnabled) {
                frag.postEvent(ConnectScreenEvents.NetworkBroken);
            } else {
                if (!MainActivity.getSystemManager(listener.activity).hasPurchase("com.fenratix.pasteasy.iap1002")) {
                    frag.postEvent(ConnectScreenEvents.NetworkBroken);
                } else {
                    frag.postEvent(ConnectScreenEvents.Disconnected);
                }
            }
        }
    }
}
