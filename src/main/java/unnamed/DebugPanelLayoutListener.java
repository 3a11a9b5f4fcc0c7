/*
 * Once the debug panel is laid out and not gone, unregisters the panel's stored layout listener.
 * It records the root view's height as the panel's hidden y and moves the panel's top to that y.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.view.DebugPanel;

public final class DebugPanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DebugPanel panel;

    public DebugPanelLayoutListener(DebugPanel uiPanel) {
        panel = uiPanel;
    }

    @Override
    public final void onGlobalLayout() {
        if (panel.getVisibility() != View.GONE) {
            ViewTreeObserver obs = panel.getViewTreeObserver();
            if (obs != null) {
                obs.removeGlobalOnLayoutListener(DebugPanel.getLayoutListener(panel));
            }

            DebugPanel.setHiddenY(panel, panel.getRootView().getHeight());
            panel.setY(DebugPanel.getHiddenY(panel));
        }
    }
}
