/*
 * Reports the end of the connect-id expand animation as onIdFullScreenCompleted on the view's
 * interaction listener, the same call the full-screen listener makes; nothing happens while no
 * listener is set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.view.ConnectIdView;

public final class ConnectIdViewExpandAnimationListener extends AnimatorListenerAdapter {

    final ConnectIdView view;

    public ConnectIdViewExpandAnimationListener(ConnectIdView uiSnapView) {
        view = uiSnapView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (ConnectIdView.getViewInteractionListener(view) != null) {
            ConnectIdView.getViewInteractionListener(view).onIdFullScreenCompleted();
        }
    }
}
