package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.view.ConnectSnapView;

/**
 * Records the on-screen bounds once the view is visible and laid out.
 */
public final class ConnectSnapViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ConnectSnapView view;

    public ConnectSnapViewLayoutListener(ConnectSnapView uiSnapView) {
        view = uiSnapView;
    }

    /**
     * Runs once, on the first layout pass where the view is visible.
     */
    @Override
    public final void onGlobalLayout() {
        if (view.getVisibility() == View.VISIBLE) {
            ViewTreeObserver obs = view.getViewTreeObserver();
            if (obs != null) {
                // Unregisters first, so the bounds are recorded only once.
                obs.removeGlobalOnLayoutListener(ConnectSnapView.g(view));
            }

            // get the safe screen bounds
            int[] loc = new int[2];
            // Screen coordinates give the absolute left and top of the view, not its position
            // inside the parent.
            ConnectSnapView.h(view).getLocationOnScreen(loc);
            ConnectSnapView.a(view, loc[0]); // left
            ConnectSnapView.b(view, loc[1]); // top
            // Right and bottom come from width and height added to the left and top already
            // stored; for example, left 40 and width 600 give right 640.
            ConnectSnapView.c(view, ConnectSnapView.h(view).getWidth() + ConnectSnapView.i(view));
            ConnectSnapView.d(view, ConnectSnapView.h(view).getHeight() + ConnectSnapView.j(view));

            // The summary string is built here but never written anywhere.
            StringBuilder sb = new StringBuilder();
            sb.append("onGlobalLayout: ");
            sb.append("screen width=").append(ConnectSnapView.k(view));
            sb.append(" screen height=").append(ConnectSnapView.l(view));
            sb.append(" bound left=").append(ConnectSnapView.i(view));
            sb.append(" top=").append(ConnectSnapView.j(view));
            sb.append(" right=").append(ConnectSnapView.m(view));
            sb.append(" bottom=").append(ConnectSnapView.n(view));
        }
    }
}
