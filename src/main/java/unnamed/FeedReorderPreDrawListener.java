/*
 * Finishes the feed-insertion animation that FeedAddPreDrawSetup started, just before the list
 * draws its new layout. Each row with a saved top is put back at that top and animated to its new
 * one. Rows with no saved top slide in from one screen width to the left. The first animation gets
 * ReorderEndListener if it is a move, or HistoryLimitAnimationListener if it is a slide-in. The
 * saved tops are cleared afterwards.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.ClipboardFragment;

final class FeedReorderPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	final FeedAddPreDrawSetup owner;
	final ViewTreeObserver observer;


	FeedReorderPreDrawListener(FeedAddPreDrawSetup owner, ViewTreeObserver observer)
	{

		this.owner = owner;
		this.observer = observer;
	}


	@Override
	public final boolean onPreDraw()
	{
		// The listener is removed at once so that it acts on one frame only.
		observer.removeOnPreDrawListener(this);
		boolean firstAnimation = true;

		final int firstVisiblePosition = ClipboardFragment.getClipboardListView(owner.fragment).getFirstVisiblePosition();
		final int offset = ClipboardFragment.getClipboardListView(owner.fragment).getHeaderViewsCount() > 0 ? 1 : 0;
		for (int i = 0; i < ClipboardFragment.getClipboardListView(owner.fragment).getChildCount(); ++i)
		{
			long itemId = 0;
			final View child = ClipboardFragment.getClipboardListView(owner.fragment).getChildAt(i);

			if (child != ClipboardFragment.getHeaderLayout(owner.fragment))
			{
				if (child == ClipboardFragment.getFooterLayout(owner.fragment))
				{
					itemId = 1; // Footer
				}
				else
				{
					final int position = firstVisiblePosition + i - offset;
					itemId = ClipboardFragment.getFeedAdapter(owner.fragment).getItemId(position);
				}

				Integer startTop = ClipboardFragment.getSavedItemTops(owner.fragment).get(itemId);
				final int top = child.getTop();

				if (startTop != null)
				{
					if (startTop != top)
					{
						// The row jumps back to where it sat before the add. For example, a row
						// saved at 0 and now laid out at 120 starts at 0 and glides down to 120.
						child.setY(startTop);

						child.animate().y(top)
							 .setDuration(ClipboardFragment.getAnimationDuration(owner.fragment))
							 .setInterpolator(ClipboardFragment.getInterpolator(owner.fragment));
						if (firstAnimation)
						{
							child.animate().setListener(new ReorderEndListener(this));
							firstAnimation = false;
						}
					}
				}
				else
				{
					final float startX = child.getX();
					child.setX(-ClipboardFragment.getScreenWidth(owner.fragment));
					child.animate().x(startX)
						 .setDuration(ClipboardFragment.getAnimationDuration(owner.fragment))
						 .setInterpolator(ClipboardFragment.getInterpolator(owner.fragment));
					if (firstAnimation)
					{
						child.animate().setListener(new HistoryLimitAnimationListener(this));
						firstAnimation = false;
					}
				}
			}
		}

		ClipboardFragment.getSavedItemTops(owner.fragment).clear();

		return true;
	}
}
