/*
 * At the end of a getting-started animation, makes the view visible when the target mode is
 * PRESENT and gone for every other mode. It then forwards the end event to the wrapped adapter, if
 * one was given.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.fenratix.pasteasy.view.GettingStartedView;
import com.fenratix.pasteasy.view.ViewMode;

public final class GettingStartedAnimationListener extends AnimatorListenerAdapter {

    final GettingStartedView view;
    final ViewMode mode;
    final AnimatorListenerAdapter adapter;

    public GettingStartedAnimationListener(GettingStartedView uiView, ViewMode animTarget, AnimatorListenerAdapter listener) {
        view = uiView;
        mode = animTarget;
        adapter = listener;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            case PRESENT:
                // Visibility is set before the wrapped adapter runs, so that adapter already sees
                // the final state.
                view.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.onAnimationEnd(animation);
                }
            break;

            default:
                view.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.onAnimationEnd(animation);
                }
            break;
        }
    }
}
