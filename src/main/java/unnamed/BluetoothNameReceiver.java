/*
 * Listens for changes to the local Bluetooth adapter name and passes the new name to the service's
 * system manager so the device entry is updated; other actions are ignored.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenratix.pasteasy.core.system.PasteasyService;

public final class BluetoothNameReceiver extends BroadcastReceiver {
    private final PasteasyService service;

    public BluetoothNameReceiver(PasteasyService s) {
        service = s;
    }

    // the byte argument is unused; it only marks the constructor the service calls
    public BluetoothNameReceiver(PasteasyService s, byte unused) {
        this(s);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action;

        action = intent.getAction();
        if (BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED.equals(action)) {
            // The action variable is reused to hold the new name, which is null if the broadcast
            // carries no name extra.
            action = intent.getStringExtra(BluetoothAdapter.EXTRA_LOCAL_NAME);
            PasteasyService.getSystemManager(service).updateDevice(action);
        }
    }

}
