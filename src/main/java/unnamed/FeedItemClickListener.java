/*
 * Handles list clicks. It resolves the clicked cache through the list view, whose positions
 * include header rows. It then posts a FeedItemClickRunnable to the fragment's handler instead of
 * acting inside the click callback.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener
{
	final ClipboardFragment fragment;
	
	public FeedItemClickListener(ClipboardFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int i, long id)
	{
		final ClipboardCache item =
				(ClipboardCache) ClipboardFragment.getClipboardListView(fragment).getItemAtPosition(i);

		ClipboardFragment.getHandler(fragment).post(new FeedItemClickRunnable(this, item));
	}
}
