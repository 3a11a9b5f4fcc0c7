/*
 * Runs when the connect screen's stateless4j machine enters the Camera state, and receives the
 * previous state as its argument. In every case it makes the snap view visible and starts its
 * preview. It then animates the id view and the toolbar into the open layout, starting from the
 * layout that the source state left them in.
 */
package unnamed;

import android.view.View;

import com.github.oxo42.stateless4j.delegates.Action1;
import com.fenratix.pasteasy.ConnectFragment;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenStates;

public final class CameraStateEntryAction implements Action1 {

    final ConnectFragment fragment;

    public CameraStateEntryAction(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doIt(Object o) {
        // The argument must be a ConnectScreenStates, or the cast throws ClassCastException.
        ConnectScreenStates source = (ConnectScreenStates) o;
        new StringBuilder("Camera state onEntry from ").append(source);

        // ConnectionStatus and Connected leave the views in the connected layout, so they animate
        // from there; every other source animates from the normal layout.
        switch (source) {
            case ConnectionStatus:
            case Connected:
                ConnectFragment.getSnapView(fragment).setVisibility(View.VISIBLE);
                ConnectFragment.getSnapView(fragment).startPreview();
                ConnectFragment.getIdView(fragment).transitConnectedToOpen(true);
                ConnectFragment.getToolBar(fragment).transitConnectedToOpen(true);
                break;
            default:
                ConnectFragment.getSnapView(fragment).setVisibility(View.VISIBLE);
                ConnectFragment.getSnapView(fragment).startPreview();
                ConnectFragment.getIdView(fragment).transitNormalToOpen(true);
                ConnectFragment.getToolBar(fragment).transitNormalToOpen(true);
                break;
        }

    }
}
