/*
 * Rebinds the on-screen row for the adapter item at the stored position, passing the existing
 * child to getView as the view to reuse. A position that is out of range, or an item that is not
 * currently visible, changes nothing.
 */
package unnamed;

import android.view.View;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public final class ItemViewRefresher implements Runnable
{
	final ClipboardFragment fragment;
	final int position;
	
	public ItemViewRefresher(ClipboardFragment fragment, int position)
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
					// Matching is by object identity. List positions include the header, but
					// adapter positions do not. For example, with first visible 3 and one header,
					// a match at 5 is child 2 and adapter position 4.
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
