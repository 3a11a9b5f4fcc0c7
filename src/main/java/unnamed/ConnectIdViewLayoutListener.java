/*
 * Runs once after the connect-id view is laid out and unregisters the view's stored layout
 * listener. It takes the view's width as the anchor x and its height as the open offset. It pins
 * the QR image's scale pivot to its top-left corner and places the side instruction at the anchor.
 * Only then does it build the view properties, which can use those values.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.view.ConnectIdView;

public final class ConnectIdViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ConnectIdView view;

    public ConnectIdViewLayoutListener(ConnectIdView uiView) {
        view = uiView;
    }

    @Override
    public final void onGlobalLayout() {
        ViewTreeObserver obs = view.getViewTreeObserver();
        if (obs != null) {
            obs.removeGlobalOnLayoutListener(ConnectIdView.getGlobalLayoutListener(view));
        }

        ConnectIdView.setAnchorX(view, view.getWidth());
        ConnectIdView.setOpenOffset(view, view.getHeight());

        ConnectIdView.getQrImage(view).setPivotX(0);
        ConnectIdView.getQrImage(view).setPivotY(0);

        ConnectIdView.getSideInstruction(view).setX(ConnectIdView.getAnchorX(view));
        ConnectIdView.buildViewProperties(view);
    }
}
