/*
 * Routes a click on the debug panel's close control to onDebugPanelClose on the panel's
 * interaction listener, ignoring it when none is set.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.DebugPanel;

public final class DebugPanelCloseClickListener implements View.OnClickListener {

    final DebugPanel panel;

    public DebugPanelCloseClickListener(DebugPanel uiPanel) {
        panel = uiPanel;
    }

    @Override
    public final void onClick(View v) {
        if (DebugPanel.getViewInteractionListener(panel) != null) {
            DebugPanel.getViewInteractionListener(panel).onDebugPanelClose();
        }
    }
}
