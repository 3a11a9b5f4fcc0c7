/*
 * Connects the billing activity to the service. It stores the system manager and registers the
 * activity for purchase status updates. It then sets the bound flag and starts an
 * InventoryLoadTask with that manager to load products in the background. On disconnect, it clears
 * the manager and the flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenratix.pasteasy.IabActivity;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemManager;

public final class IabServiceConnection implements ServiceConnection {

    final IabActivity activity;

    public IabServiceConnection(IabActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        PasteasyService.PasteasyServiceBinder serviceBinder = (PasteasyService.PasteasyServiceBinder)iBinder;
        IabActivity.setSystemManager(this.activity, serviceBinder.getSystemManager());
        // The activity is registered as the purchase listener before the inventory load starts.
        IabActivity.getSystemManager(this.activity).setPurchaseStatusListener(this.activity);
        IabActivity.setServiceBound(this.activity, true);
        IabActivity.setPurchaseTask(this.activity, new InventoryLoadTask(this.activity));
        // The manager is passed as the task's first parameter, which InventoryLoadTask reads as
        // its data source.
        IabActivity.getPurchaseTask(this.activity).execute(new SystemManager[]{IabActivity.getSystemManager(this.activity)});
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        IabActivity.setSystemManager(this.activity, (SystemManager)null);
        IabActivity.setServiceBound(this.activity, false);
    }
}
