/*
 * After every autofocus attempt, whether it succeeded or not, posts the view's resume-preview
 * runnable on the view's handler to run 1000 ms later.
 */
package unnamed;

import android.hardware.Camera;

import com.fenratix.pasteasy.view.ConnectSnapView;

public final class ConnectSnapViewAutoFocusCallback implements Camera.AutoFocusCallback {

    final ConnectSnapView view;

    public ConnectSnapViewAutoFocusCallback(ConnectSnapView uiSnapView) {
        view = uiSnapView;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        ConnectSnapView.getHandler(view).postDelayed(ConnectSnapView.getResumePreviewRunnable(view), 1000);
    }
}
