/*
 * Routes a tap in the product list to one of two listener callbacks on the fragment, chosen by the
 * tapped product's SKU.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fenratix.pasteasy.IabFragment;
import com.fenratix.pasteasy.core.inappbilling.Product;

public final class IabItemClickListener implements AdapterView.OnItemClickListener {
    final IabFragment fragment;

    public IabItemClickListener(IabFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The tapped position indexes the fragment's adapter directly, so the list must be backed
        // by that same adapter.
        Product item = IabFragment.getAdapter(this.fragment).getItem(i);
        String sku = item.getDetails().getSku();

        // Only these two SKUs are matched, and a tap on any other product has no effect. The
        // constant goes first in each equals call, so a null SKU matches neither branch.
        if ("com.fenratix.pasteasy.iap0100".equals(sku)) {
            IabFragment.getListener(this.fragment).onStarterPackClick(item);
        } else if ("com.fenratix.pasteasy.iap1002".equals(sku)) {
            IabFragment.getListener(this.fragment).onPortableHotspotClick(item);
        }
    }
}
