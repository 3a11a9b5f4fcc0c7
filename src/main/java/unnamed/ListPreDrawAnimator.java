/*
 * Animates a list from its previous layout to the new one just before drawing. Saved tops are
 * keyed 0 for the header, 1 for the footer and the item id for all other rows. Each moved row is
 * offset back by the difference and animated to zero translation, and rows with no saved top start
 * one row height away. The first animation re-enables the list, and the saved tops are cleared at
 * the end.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.fenratix.pasteasy.ClipboardFragment;

public final class ListPreDrawAnimator implements ViewTreeObserver.OnPreDrawListener
{
	final ClipboardFragment fragment;
	final ViewTreeObserver observer;
	final ListView listView;
	
	public ListPreDrawAnimator(ClipboardFragment fragment,
							   ViewTreeObserver observer,
							   ListView lv)
	{
		this.fragment = fragment;
		this.observer = observer;
		this.listView = lv;
	}
	
	@Override
	public final boolean onPreDraw()
	{
		// The listener is detached first, so it sets up the animation for one draw only.
		observer.removeOnPreDrawListener(this);
		final int firstVisiblePosition = listView.getFirstVisiblePosition();
		final int offset = listView.getHeaderViewsCount() > 0 ? 1 : 0;
		boolean firstAnimation = true;

		for (int i = 0; i < listView.getChildCount(); ++i)
		{
			Integer startTop;
			View child = listView.getChildAt(i);
			if (child == ClipboardFragment.getHeaderLayout(fragment))
			{
				startTop = ClipboardFragment.getSavedItemTops(fragment).get(0L); // Header
			}
			else if (child == ClipboardFragment.getFooterLayout(fragment))
			{
				startTop = ClipboardFragment.getSavedItemTops(fragment).get(1L); // Footer
			}
			else
			{
				int position = firstVisiblePosition + i - offset;
				long itemId = ClipboardFragment.getFeedAdapter(fragment).getItemId(position);
				startTop = ClipboardFragment.getSavedItemTops(fragment).get(itemId);
			}
			
			int top = child.getTop();
			if (startTop != null) {
				
				if (startTop != top) {
					
					// For example, a row saved at 300 and now at 200 gets a translation of 100 and
					// slides up into place.
					int delta = startTop - top;
					child.setTranslationY(delta);
					child.animate().setDuration(ClipboardFragment.getAnimationDuration(fragment)).translationY(0);
					if (firstAnimation)
					{
						child.animate().setListener(new EnableListOnAnimEnd(this));
						firstAnimation = false;
					}
				}
			} 
			else {
				
				// Animate new views along with the others. The catch is that they did not
				// exist in the start state, so we must calculate their starting position
				// based on neighboring views.
				int childHeight = child.getHeight() + listView.getDividerHeight();
				// The offset is row height plus divider, for example 100 + 2 = 102. A new row at
				// index 3 with top 306 starts at 408, while a new first row starts 102 above its
				// top.
				startTop = top + (i > 0 ? childHeight : -childHeight);
				int delta = startTop - top;
				child.setTranslationY(delta);
				child.animate().setDuration(ClipboardFragment.getAnimationDuration(fragment)).translationY(0);
				if (firstAnimation) 
				{
					child.animate().setListener(new EnableListOnAnimEndAlt(this));
					firstAnimation = false;
				}
			}
		}
		
		ClipboardFragment.getSavedItemTops(fragment).clear();
		return true;
	}	
}
