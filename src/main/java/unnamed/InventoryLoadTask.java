/*
 * Loads the billing inventory from a SystemManager on a background thread, then passes the
 * resulting map to the activity on the main thread to show the products.
 */
package unnamed;

import android.os.AsyncTask;

import com.fenratix.pasteasy.IabActivity;
import com.fenratix.pasteasy.core.system.SystemManager;

import java.util.Map;

public final class InventoryLoadTask extends AsyncTask {
    final IabActivity activity;

    public InventoryLoadTask(IabActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object[] params) {
        // Only the first parameter is read, so execute must be given a SystemManager array with at
        // least one element.
        return ((SystemManager[])params)[0].getInventory();
    }

    protected final void onPostExecute(Object result) {
        Map inventory = (Map)result;
        IabActivity.showProducts(this.activity, inventory);
    }
}
