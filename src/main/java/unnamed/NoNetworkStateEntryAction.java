/*
 * Entry action for the NoNetwork state. With a listener attached it refreshes the no-network
 * instruction, hides the toolbar and shows the no-network view full screen. It then asks the
 * listener to update the connect count. Without a listener nothing changes.
 */
package unnamed;

import com.github.oxo42.stateless4j.delegates.Action1;
import com.fenratix.pasteasy.ConnectFragment;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenStates;

public final class NoNetworkStateEntryAction implements Action1 {

    final ConnectFragment fragment;

    public NoNetworkStateEntryAction(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doIt(Object o) {
        ConnectScreenStates source = (ConnectScreenStates) o;
        new StringBuilder("NoNetwork state onEntry from ").append(source);

        if (ConnectFragment.getListener(fragment) != null) {
            ConnectFragment.getNoNetworkView(fragment).updateInstruction(ConnectFragment.getListener(fragment).onNoNetworkInfoRequested());

            // Only entry from Init makes these changes instantly; entry from any other state
            // animates them.
            switch (source) {
                case Init:
                    ConnectFragment.getToolBar(fragment).transitPresentToHidden(false);
                    ConnectFragment.getNoNetworkView(fragment).showFullScreen(false);
                    break;
                default:
                    ConnectFragment.getToolBar(fragment).transitPresentToHidden(true);
                    ConnectFragment.getNoNetworkView(fragment).showFullScreen(true);
                    break;
            }

            ConnectFragment.getListener(fragment).onUpdateConnectCount();
        }
    }
}
