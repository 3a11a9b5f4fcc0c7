/*
 * Picks the event to post to the connect fragment from the number of connected devices the
 * listener reports. One or more devices gives Connected, and zero gives Disconnected. With no
 * listener attached, no event is posted.
 */
package unnamed;

import com.github.oxo42.stateless4j.delegates.Action;
import com.fenratix.pasteasy.ConnectFragment;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenEvents;

public final class PostConnectionEventAction implements Action {

    final ConnectFragment fragment;

    public PostConnectionEventAction(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doIt() {
        if (ConnectFragment.getListener(fragment) != null) {
            int size = ConnectFragment.getListener(fragment).onConnectedDevicesRequested().size();
            ConnectScreenEvents event = size > 0 ? ConnectScreenEvents.Connected :
                    ConnectScreenEvents.Disconnected;

            fragment.postEvent(event);
        }
    }
}
