/*
 * Reports the end of the connect-id hide animation as onIdHiddenCompleted on the view's
 * interaction listener, a call the collapse listener also sends; without a listener the event is
 * dropped.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.view.ConnectIdView;

public final class ConnectIdViewHiddenAnimationListener extends AnimatorListenerAdapter {

    final ConnectIdView view;

    public ConnectIdViewHiddenAnimationListener(ConnectIdView uiSnapView) {
        view = uiSnapView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (ConnectIdView.getViewInteractionListener(view) != null) {
            ConnectIdView.getViewInteractionListener(view).onIdHiddenCompleted();
        }
    }
}
