/*
 * Passes a hotspot click to the fragment's interaction listener with the product the fragment
 * holds at that moment; ProPackProductLoadTask sets it only after a successful load.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.ProPackFragment;

public final class ProPackHotspotClickListener implements View.OnClickListener
{
    final ProPackFragment fragment;

    public ProPackHotspotClickListener(ProPackFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v)
    {
        ProPackFragment.getInteractionListener(fragment).onPortableHotspotClick(ProPackFragment.getProduct(fragment));
    }
}
