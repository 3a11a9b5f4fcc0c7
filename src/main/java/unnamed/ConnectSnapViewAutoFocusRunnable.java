/*
 * Starts an autofocus cycle on the snap view's camera, using the view's autofocus callback. This
 * happens only when a camera exists and both preview and autofocus are enabled; otherwise it does
 * nothing.
 */
package unnamed;

import com.fenratix.pasteasy.view.ConnectSnapView;

public final class ConnectSnapViewAutoFocusRunnable implements Runnable {

    final ConnectSnapView view;

    public ConnectSnapViewAutoFocusRunnable(ConnectSnapView uiSnapView) {
        view = uiSnapView;
    }

    @Override
    public final void run() {
        if (ConnectSnapView.getCamera(view) != null && ConnectSnapView.isPreviewEnabled(view) && ConnectSnapView.isAutoFocusEnabled(view)) {
            ConnectSnapView.getCamera(view).autoFocus(ConnectSnapView.getAutoFocusCallback(view));
        }
    }
}
