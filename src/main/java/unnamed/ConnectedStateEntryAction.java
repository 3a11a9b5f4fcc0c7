/*
 * Entry action for the Connected state, given the previous state. With a listener attached it
 * loads the current QR image and the connected-device list into the id view. It then moves the id
 * view and toolbar into the connected layout, animated or not depending on the source. Finally it
 * asks the listener to update the connect count. With no listener nothing happens.
 */
package unnamed;

import com.github.oxo42.stateless4j.delegates.Action1;
import com.fenratix.pasteasy.ConnectFragment;
import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenStates;

import java.util.List;

public final class ConnectedStateEntryAction implements Action1 {

    final ConnectFragment fragment;

    public ConnectedStateEntryAction(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doIt(Object o) {
        ConnectScreenStates source = (ConnectScreenStates) o;
        new StringBuilder("Connected state onEntry from ").append(source);

        if (ConnectFragment.getListener(fragment) != null) {
            // The device list is requested once here and reused by setInfoList below.
            List<DeviceInfo> infoList = ConnectFragment.getListener(fragment).onConnectedDevicesRequested();

            ConnectFragment.getIdView(fragment).update(ConnectFragment.getListener(fragment).onQRImageRequested());
            ConnectFragment.getIdView(fragment).setInfoList(infoList);

            // Transit, Connecting and Camera leave the views open, so they animate
            // open-to-connected; Disconnected animates from the normal layout.
            switch (source) {
                case Transit:
                case Connecting:
                case Camera:
                    ConnectFragment.getIdView(fragment).transitOpenToConnected(true);
                    ConnectFragment.getToolBar(fragment).transitOpenToConnected(true);
                    break;
                case Disconnected:
                    ConnectFragment.getIdView(fragment).transitNormalToConnected(true);
                    ConnectFragment.getToolBar(fragment).transitNormalToConnected(true);
                    break;
                // The no-network states had the toolbar hidden, so it is made present first; all
                // of these moves are instant, and showHidden(true) is called on the no-network
                // view.
                case NoNetwork:
                case NoNetworkStatus:
                    ConnectFragment.getIdView(fragment).transitNormalToConnected(false);
                    ConnectFragment.getToolBar(fragment).transitHiddenToPresent(false);
                    ConnectFragment.getToolBar(fragment).transitNormalToConnected(false);
                    ConnectFragment.getNoNetworkView(fragment).showHidden(true);
                    break;
                // Any other source, such as Init, jumps to the connected layout without animation.
                default:
                    ConnectFragment.getIdView(fragment).transitNormalToConnected(false);
                    ConnectFragment.getToolBar(fragment).transitNormalToConnected(false);
                    break;
            }

            ConnectFragment.getListener(fragment).onUpdateConnectCount();
        }
    }
}
