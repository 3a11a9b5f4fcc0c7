/*
 * Action that refreshes the no-network view's instruction with the info supplied by the fragment's
 * listener; nothing happens when no listener is attached.
 */
package unnamed;

import com.github.oxo42.stateless4j.delegates.Action;
import com.fenratix.pasteasy.ConnectFragment;

public final class NoNetworkInstructionAction implements Action {

    final ConnectFragment fragment;

    public NoNetworkInstructionAction(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doIt() {
        if (ConnectFragment.getListener(fragment) != null)
            ConnectFragment.getNoNetworkView(fragment).updateInstruction(ConnectFragment.getListener(fragment).onNoNetworkInfoRequested());
    }
}
