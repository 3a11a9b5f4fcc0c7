/*
 * Entry action for the Disconnected state, given the previous state. With a listener attached it
 * first disables the snap view's preview callback and refreshes the QR image in the id view. It
 * then returns the id view and toolbar to the normal layout along a path chosen by the source.
 * Last, it asks the listener to update the connect count.
 */
package unnamed;

import com.github.oxo42.stateless4j.delegates.Action1;
import com.fenratix.pasteasy.ConnectFragment;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenStates;

public final class DisconnectedStateEntryAction implements Action1 {

    final ConnectFragment fragment;

    public DisconnectedStateEntryAction(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doIt(Object o) {
        ConnectScreenStates source = (ConnectScreenStates) o;
        new StringBuilder("Disconnected state onEntry from ").append(source);

        if (ConnectFragment.getListener(fragment) != null) {
            ConnectFragment.getSnapView(fragment).disablePreviewCallback();
            ConnectFragment.getIdView(fragment).update(ConnectFragment.getListener(fragment).onQRImageRequested());

            // Connected sources animate from the connected layout, and Transit animates from the
            // open layout.
            switch (source) {
                case ConnectionStatus:
                case Connected:
                    ConnectFragment.getIdView(fragment).transitConnectedToNormal(true);
                    ConnectFragment.getToolBar(fragment).transitConnectedToNormal(true);
                    break;
                case Transit:
                    ConnectFragment.getIdView(fragment).transitOpenToNormal(true);
                    ConnectFragment.getToolBar(fragment).transitOpenToNormal(true);
                    break;
                // From the no-network states the move is instant, the hidden toolbar is made
                // present, and showHidden(true) is called on the no-network view.
                case NoNetwork:
                case NoNetworkStatus:
                    ConnectFragment.getIdView(fragment).transitOpenToNormal(false);
                    ConnectFragment.getToolBar(fragment).transitOpenToNormal(false);
                    ConnectFragment.getToolBar(fragment).transitHiddenToPresent(false);
                    ConnectFragment.getNoNetworkView(fragment).showHidden(true);
                    break;
                // Other sources, such as Init, also snap to normal without animation and make the
                // toolbar present, but leave the no-network view alone.
                default:
                    ConnectFragment.getIdView(fragment).transitOpenToNormal(false);
                    ConnectFragment.getToolBar(fragment).transitOpenToNormal(false);
                    ConnectFragment.getToolBar(fragment).transitHiddenToPresent(false);
                    break;
            }

            ConnectFragment.getListener(fragment).onUpdateConnectCount();
        }
    }
}
