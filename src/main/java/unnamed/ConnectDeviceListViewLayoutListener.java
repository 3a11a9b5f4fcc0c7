package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.view.ConnectDeviceListView;

/**
 * Once the list view is visible and laid out, stops listening and shows it in its hidden state.
 */
public final class ConnectDeviceListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The list view this listener waits on; it is held for the listener's whole life.
     */
    final ConnectDeviceListView view;

    public ConnectDeviceListViewLayoutListener(ConnectDeviceListView uiView) {
        view = uiView;
    }

    @Override
    public final void onGlobalLayout() {
        // Layout passes while the view is not visible are ignored, so the listener stays
        // registered until a pass happens with the view shown.
        if (view.getVisibility() == View.VISIBLE) {
            ViewTreeObserver obs = view.getViewTreeObserver();
            if (obs != null) {
                // Unregisters before acting, so the work below runs once and not on every later
                // layout pass.
                obs.removeGlobalOnLayoutListener(ConnectDeviceListView.getLayoutListener(view));
            }

            ConnectDeviceListView.prepareViewProperties(view);
            // Shows the view in its hidden state without animating it.
            view.showHidden(false);
        }
    }
}
