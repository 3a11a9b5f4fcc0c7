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
        // With no callback set, nothing is refreshed and the refresh is not scheduled again, which
        // ends the periodic loop.
        if (DebugPanel.a(panel) != null) {
            DebugPanel.b(panel).setText("My code:\n" + DebugPanel.a(panel).onQrCodeInfoRequested());
            DebugPanel.c(panel).setText("My device info:\n" + DebugPanel.a(panel).onDeviceInfoRequsted().toString());

            String txtList = "";
            for (DeviceInfo deviceinfo : DebugPanel.a(panel).onRemoteDeviceInfoListRequested()) {
                // One device per line; trim drops the trailing newline, and an empty list leaves
                // the field blank.
                txtList += deviceinfo.toString() + "\n";
            }
            DebugPanel.d(panel).setText(txtList.trim());

            String pxtList = "";
            for (DeviceInfo deviceinfo : DebugPanel.a(panel).onPersistedRemoteDeviceInfoListRequested()) {
                pxtList += deviceinfo.toString() + "\n";
            }
            DebugPanel.e(panel).setText(pxtList.trim());

            DebugPanel.f(panel).setText(DebugPanel.a(panel).onPasskeyRequested());

            // Schedules the next refresh in 1.5 seconds, so the panel keeps updating while a
            // callback is set.
            DebugPanel.h(panel).postDelayed(DebugPanel.g(panel), 1500);
        }
    }
}
