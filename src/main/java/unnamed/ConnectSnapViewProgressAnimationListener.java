/*
 * When a progress animation on the snap view ends, calls onProgressAnimationComplete on the
 * listener the view holds at that moment; with no listener set, the end is ignored.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.view.ConnectSnapView;

public final class ConnectSnapViewProgressAnimationListener extends AnimatorListenerAdapter {

    final ConnectSnapView view;

    public ConnectSnapViewProgressAnimationListener(ConnectSnapView uiSnapView) {
        view = uiSnapView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (ConnectSnapView.getViewInteractionListener(view) != null) {
            ConnectSnapView.getViewInteractionListener(view).onProgressAnimationComplete();
        }
    }
}
