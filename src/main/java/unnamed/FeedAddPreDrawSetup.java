/*
 * Adds a feed to the adapter and sets up its insertion animation. Before the add, it records the
 * top of each visible row, keyed by item id. Afterwards it hooks a FeedReorderPreDrawListener,
 * which compares those tops with the new layout on the next draw. The recording has to come before
 * addFeed, because the add shifts the rows.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public final class FeedAddPreDrawSetup implements Runnable
{
	final ClipboardFragment fragment;
	final ClipboardCache cache;


	public FeedAddPreDrawSetup(ClipboardFragment fragment, ClipboardCache cache)
	{
		this.fragment = fragment;
		this.cache = cache;
	}


	@Override
	public final void run()
	{
		final int firstVisiblePosition = ClipboardFragment.getClipboardListView(fragment).getFirstVisiblePosition();
		// Any header count above zero is treated as a single header. For example, with first
		// visible 5, child 2 and a header, the position is 6.
		final int offset = ClipboardFragment.getClipboardListView(fragment).getHeaderViewsCount() > 0 ? 1 : 0;
		for (int i = 0; i < ClipboardFragment.getClipboardListView(fragment).getChildCount(); ++i)
		{
			long itemId = 0;
			final View child = ClipboardFragment.getClipboardListView(fragment).getChildAt(i);

			if (child != ClipboardFragment.getHeaderLayout(fragment))
			{
				if (child == ClipboardFragment.getFooterLayout(fragment))
				{
					itemId = 1; // Footer
				}
				else
				{
					final int position = firstVisiblePosition + i - offset;
					itemId = ClipboardFragment.getFeedAdapter(fragment).getItemId(position);
				}

				ClipboardFragment.getSavedItemTops(fragment).put(itemId, child.getTop());
			}
		}
		ClipboardFragment.getFeedAdapter(fragment).addFeed(cache);

		final ViewTreeObserver observer = ClipboardFragment.getClipboardListView(fragment).getViewTreeObserver();

		observer.addOnPreDrawListener(new FeedReorderPreDrawListener(this, observer));
	}
}
