/*
 * When the list view scraps a feed row, this destroys the ImageAdapter of the row's nested image
 * list. The tag, when present, must be a FeedAdapter ViewHolder, and a missing tag or adapter is
 * skipped.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.view.adapter.FeedAdapter.ViewHolder;
import com.fenratix.pasteasy.view.adapter.ImageAdapter;

public final class ScrapViewRecycler implements AbsListView.RecyclerListener
{
	final ClipboardFragment fragment;
	
	public ScrapViewRecycler(ClipboardFragment fragment)
	{
		this.fragment = fragment;
	}
	
	
	@Override
	public final void onMovedToScrapHeap(View v)
	{
		final ViewHolder h = (ViewHolder) v.getTag();
		if (h != null)
		{
			final ImageAdapter adapter =
					(ImageAdapter) h.mImageList.getAdapter();
			if (adapter != null)
			{
				adapter.destroy();
			}
		}
	}
}
