/*
 * Entry action for the Connecting state, chosen by the previous state. From Init it sets the id
 * view and toolbar to normal without animation and makes the toolbar present. It also calls
 * showHidden(false) on the no-network view and starts the snap view's progress and preview. From
 * Camera it only shows progress over the fragment's QR bitmap. Any other source resets the layout
 * to normal without animation and restarts preview and progress.
 */
package unnamed;

import com.github.oxo42.stateless4j.delegates.Action1;
import com.fenratix.pasteasy.ConnectFragment;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenStates;

public final class ConnectingStateEntryAction implements Action1 {

    final ConnectFragment fragment;

    public ConnectingStateEntryAction(ConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doIt(Object o) {
        ConnectScreenStates source = (ConnectScreenStates) o;
        new StringBuilder("Connecting state onEntry from ").append(source);

        switch (source) {
            case Init:
                ConnectFragment.getIdView(fragment).transitOpenToNormal(false);
                ConnectFragment.getToolBar(fragment).transitHiddenToPresent(false);
                ConnectFragment.getToolBar(fragment).transitOpenToNormal(false);
                ConnectFragment.getNoNetworkView(fragment).showHidden(false);

                ConnectFragment.getSnapView(fragment).showProgress();
                ConnectFragment.getSnapView(fragment).startPreview();
                break;
            case Camera:
                // Camera entry has already started the preview, so only the progress with the QR
                // bitmap is added.
                ConnectFragment.getSnapView(fragment).showProgress(ConnectFragment.getQrBitmap(fragment));
                break;
            default:
                ConnectFragment.getIdView(fragment).transitOpenToNormal(false);
                ConnectFragment.getToolBar(fragment).transitOpenToNormal(false);
                ConnectFragment.getSnapView(fragment).startPreview();
                ConnectFragment.getSnapView(fragment).showProgress();
                ConnectFragment.getNoNetworkView(fragment).showHidden(true);
                break;
        }
    }
}
