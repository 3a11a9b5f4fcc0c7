/*
 * Waits for the snap view to be visible, then unregisters the view's stored layout listener. It
 * derives the scan rectangle from the focus image's screen position and size and stores left, top,
 * right and bottom on the view. Layout passes while the view is not visible change nothing, and
 * the listener stays registered for the next pass.
 */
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

    @Override
    public final void onGlobalLayout() {
        if (view.getVisibility() == View.VISIBLE) {
            ViewTreeObserver obs = view.getViewTreeObserver();
            if (obs != null) {
                obs.removeGlobalOnLayoutListener(ConnectSnapView.getLayoutListener(view));
            }

            // get the safe screen bounds
            int[] loc = new int[2];
            ConnectSnapView.getFocusImage(view).getLocationOnScreen(loc);
            // loc receives x at index 0 and y at index 1, measured against the whole screen rather
            // than the parent.
            ConnectSnapView.setScanLeft(view, loc[0]); // left
            ConnectSnapView.setScanTop(view, loc[1]); // top
            // Right and bottom are the origin plus the image size; for example, an image at (100,
            // 300) measuring 400 by 400 gives right 500 and bottom 700.
            ConnectSnapView.setScanRight(view, ConnectSnapView.getFocusImage(view).getWidth() + ConnectSnapView.getScanLeft(view));
            ConnectSnapView.setScanBottom(view, ConnectSnapView.getFocusImage(view).getHeight() + ConnectSnapView.getScanTop(view));

            StringBuilder sb = new StringBuilder();
            sb.append("onGlobalLayout: ");
            sb.append("screen width=").append(ConnectSnapView.getScreenWidth(view));
            sb.append(" screen height=").append(ConnectSnapView.getScreenHeight(view));
            sb.append(" bound left=").append(ConnectSnapView.getScanLeft(view));
            sb.append(" top=").append(ConnectSnapView.getScanTop(view));
            sb.append(" right=").append(ConnectSnapView.getScanRight(view));
            sb.append(" bottom=").append(ConnectSnapView.getScanBottom(view));
        }
    }
}
