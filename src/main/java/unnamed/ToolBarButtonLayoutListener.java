/*
 * Waits for a global layout pass in which the ToolBarButton is VISIBLE. It then unregisters the
 * listener that getGlobalLayoutListener returns and runs initViewProperties.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.view.ToolBarButton;

public final class ToolBarButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ToolBarButton button;

    public ToolBarButtonLayoutListener(ToolBarButton button) {
        this.button = button;
    }

    @Override
    public final void onGlobalLayout() {
        // A pass that finds the button hidden does nothing, so setup waits for the first layout in
        // which the button is visible.
        if (button.getVisibility() == View.VISIBLE) {
            ViewTreeObserver obs = button.getViewTreeObserver();
            if (obs != null) {
                obs.removeGlobalOnLayoutListener(ToolBarButton.getGlobalLayoutListener(button));
            }

            ToolBarButton.initViewProperties(button);
        }
    }

}
