/*
 * Reports the end of the connect-id collapse animation as onIdHiddenCompleted on the view's
 * interaction listener, the same call the hidden listener makes; nothing happens while no listener
 * is set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.view.ConnectIdView;

public final class ConnectIdViewCollapseAnimationListener extends AnimatorListenerAdapter {

    final ConnectIdView view;

    public ConnectIdViewCollapseAnimationListener(ConnectIdView uiSnapView) {
        view = uiSnapView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (ConnectIdView.getViewInteractionListener(view) != null) {
            ConnectIdView.getViewInteractionListener(view).onIdHiddenCompleted();
        }
    }
}
