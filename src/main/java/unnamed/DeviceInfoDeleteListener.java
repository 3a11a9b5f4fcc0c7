/*
 * Forwards a click to the DeviceInfoAdapter's listener as onDeviceKick, passing the Integer held
 * in the clicked view's tag; any other tag type makes the cast throw.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.adapter.DeviceInfoAdapter;

public final class DeviceInfoDeleteListener implements View.OnClickListener {

    final DeviceInfoAdapter adapter;
    public DeviceInfoDeleteListener(DeviceInfoAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onClick(View v) {
        DeviceInfoAdapter.getListener(adapter).onDeviceKick((Integer) v.getTag());
    }

}
