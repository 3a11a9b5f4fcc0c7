/*
 * Sends a click on the debug panel's passkey renew control to onPasskeyRenew on the panel's
 * interaction listener; clicks made while no listener is set are dropped.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.DebugPanel;

public final class DebugPanelPasskeyRenewClickListener implements View.OnClickListener {

    final DebugPanel panel;

    public DebugPanelPasskeyRenewClickListener(DebugPanel uiPanel) {
        panel = uiPanel;
    }

    @Override
    public final void onClick(View v) {
        if (DebugPanel.getViewInteractionListener(panel) != null) {
            DebugPanel.getViewInteractionListener(panel).onPasskeyRenew();
        }
    }
}
