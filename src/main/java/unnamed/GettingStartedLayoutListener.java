/*
 * Waits for the getting-started view's layout pass and unregisters the view's stored layout
 * listener so this runs once. It then hands off to initAfterLayout, which runs after the view has
 * its laid-out size.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.view.GettingStartedView;

public final class GettingStartedLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GettingStartedView view;

    public GettingStartedLayoutListener(GettingStartedView uiView) {
        view = uiView;
    }

    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver obs = view.getViewTreeObserver();
        if (obs != null) {
            obs.removeGlobalOnLayoutListener(GettingStartedView.getLayoutListener(view));
        }
        GettingStartedView.initAfterLayout(view);
    }
}
