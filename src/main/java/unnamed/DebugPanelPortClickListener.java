/*
 * Reads the port field on click and passes its value to onPortChanged only when it parses as an
 * int above zero.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import com.fenratix.pasteasy.view.DebugPanel;

public final class DebugPanelPortClickListener implements View.OnClickListener {

    final DebugPanel panel;

    public DebugPanelPortClickListener(DebugPanel uiPanel) {
        panel = uiPanel;
    }

    @Override
    public final void onClick(View v) {
        if (DebugPanel.getViewInteractionListener(panel) != null) {
            Editable ed = DebugPanel.getPortEdit(panel).getText();
            try {
                // "8080" is passed on, while "0" or "-1" is dropped. Text that is empty, not
                // numeric, or beyond int range throws NumberFormatException, which is caught and
                // printed.
                int port = Integer.valueOf(ed.toString());
                if (port > 0) {
                    DebugPanel.getViewInteractionListener(panel).onPortChanged(port);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
