/*
 * Has the adapter redraw the row showing the item at the stored adapter position, into that row's
 * existing child view. It stops when the position is not below the count, or when no visible
 * position holds that same object.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public final class ItemViewRefresherAlt implements Runnable
{
	final ClipboardFragment fragment;
	final int position;
	
	public ItemViewRefresherAlt(ClipboardFragment fragment, int position)
	{
		this.fragment = fragment;
		this.position = position;
	}
	
	@Override
	public final void run()
	{
		if (position < ClipboardFragment.getFeedAdapter(fragment).getCount())
		{
			final ClipboardCache item = ClipboardFragment.getFeedAdapter(fragment).getItem(position);
			final int firstVisible = ClipboardFragment.getClipboardListView(fragment)
											  .getFirstVisiblePosition();
			final int lastVisible = ClipboardFragment.getClipboardListView(fragment)
											 .getLastVisiblePosition();

			for (int i = firstVisible; i <= lastVisible; ++i)
			{
				if (item == (ClipboardCache) ClipboardFragment.getClipboardListView(fragment)
											   .getItemAtPosition(i))
				{
					// The child index counts from the first visible row, and the adapter index
					// leaves out header rows. For example, with rows visible from 2 and one
					// header, a hit at 4 is child 2 and adapter item 3.
					final int wantViewIndex = i - firstVisible;
					final View coveredView = ClipboardFragment.getClipboardListView(fragment)
															 .getChildAt(wantViewIndex);
					ClipboardFragment.getFeedAdapter(fragment).getView(i - ClipboardFragment.getClipboardListView(fragment).getHeaderViewsCount(),
											  coveredView,
											  ClipboardFragment.getClipboardListView(fragment));
					break;
				}
			}
		}
	}
}
