/*
 * Action that reloads the id view's connected-device list from the fragment's listener and then
 * asks the listener to update the connect count; with no listener attached it does nothing.
 */
package unnamed;

import com.github.oxo42.stateless4j.delegates.Action;
import com.fenratix.pasteasy.ConnectFragment;

public final class ConnectedDevicesUpdateAction implements Action {

    final ConnectFragment fragment;

    public ConnectedDevicesUpdateAction(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doIt() {
        if (ConnectFragment.getListener(fragment) != null) {
            ConnectFragment.getIdView(fragment).updateInfoList(ConnectFragment.getListener(fragment).onConnectedDevicesRequested());
            ConnectFragment.getListener(fragment).onUpdateConnectCount();
        }
    }
}
