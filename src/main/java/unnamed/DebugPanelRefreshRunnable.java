/*
 * Fills the debug panel's text fields from its interaction listener: this device's code and info,
 * the remote and persisted remote device lists, and the passkey. It then reposts the panel's
 * stored refresh runnable on the panel's handler for 1500 ms later. The cycle continues while a
 * listener is set; the first run that finds none neither updates nor reposts, which ends the loop.
 */
package unnamed;

import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.view.DebugPanel;

public final class DebugPanelRefreshRunnable implements Runnable {

    final DebugPanel panel;

    public DebugPanelRefreshRunnable(DebugPanel uiPanel) {
        panel = uiPanel;
    }

    @Override
    public final void run() {
        if (DebugPanel.getViewInteractionListener(panel) != null) {
            DebugPanel.getDeviceTitleText(panel).setText("My code:\n" + DebugPanel.getViewInteractionListener(panel).onQrCodeInfoRequested());
            DebugPanel.getDeviceText(panel).setText("My device info:\n" + DebugPanel.getViewInteractionListener(panel).onDeviceInfoRequsted().toString());

            String txtList = "";
            for (DeviceInfo deviceinfo : DebugPanel.getViewInteractionListener(panel).onRemoteDeviceInfoListRequested()) {
                // Each device becomes one line, and trim then drops the trailing newline; an empty
                // list leaves the field empty.
                txtList += deviceinfo.toString() + "\n";
            }
            DebugPanel.getRemoteDeviceText(panel).setText(txtList.trim());

            String pxtList = "";
            for (DeviceInfo deviceinfo : DebugPanel.getViewInteractionListener(panel).onPersistedRemoteDeviceInfoListRequested()) {
                pxtList += deviceinfo.toString() + "\n";
            }
            DebugPanel.getPersistedRemoteDeviceText(panel).setText(pxtList.trim());

            DebugPanel.getPasskeyText(panel).setText(DebugPanel.getViewInteractionListener(panel).onPasskeyRequested());

            DebugPanel.getHandler(panel).postDelayed(DebugPanel.getRefreshRunnable(panel), 1500);
        }
    }
}
