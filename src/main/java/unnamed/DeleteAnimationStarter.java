/*
 * Begins removing a feed row. It disables the list and adds a copy of the row's delete icon to the
 * fragment's container layout, so the icon can be animated on its own.
 * DeleteAnimationLayoutListener then starts the animation once that copy is laid out. Both the
 * shrink pivot and the copy's start point are built from the delete button's position inside its
 * RelativeLayout parent.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.v2.R;

public final class DeleteAnimationStarter implements Runnable
{
	final ClipboardFragment fragment;
	final View rootView;
	final ClipboardCache cache;
	
	
	public DeleteAnimationStarter(ClipboardFragment fragment,
								  View rootView,
								  ClipboardCache cache)
	{
		this.fragment = fragment;
		this.rootView = rootView;
		this.cache = cache;
	}


	@Override
	public final void run()
	{
		// Disable list while animating
		ClipboardFragment.getClipboardListView(fragment).setEnabled(false);


		// The view with this id must be an ImageButton whose direct parent is a RelativeLayout, or
		// the casts below throw.
		final View deleteItem = rootView.findViewById(R.id.feed_item_action_delete);
			
		final float buttonX = deleteItem.getX();
		final float buttonY = deleteItem.getY();

		final RelativeLayout parent = (RelativeLayout) deleteItem.getParent();
		final float parentX = parent.getX();
		final float parentY = parent.getY();

		// The size is halved with integer division. For example, a 48 px button at x 40, in a
		// parent at x 600, gives a pivot of 600 + 40 + 24 = 664.
		final float pivotX = parentX + buttonX + deleteItem.getWidth() / 2;
		final float pivotY = parentY + buttonY + deleteItem.getHeight() / 2;
		final ImageView trash = new ImageView(fragment.getActivity());
				
		trash.setImageDrawable(((ImageButton) deleteItem).getDrawable());
		float trashX = rootView.getX() + parentX + buttonX + deleteItem.getPaddingLeft();
		float trashY = rootView.getY() + parentY + buttonY + fragment.getResources().getDimension(R.dimen.navigation_bar_height);

		final RelativeLayout.LayoutParams trashParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
												RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The listener is registered before addView so that it sees the copy's first layout.
		trash.getViewTreeObserver().addOnGlobalLayoutListener(new DeleteAnimationLayoutListener(this, trash, trashX, trashY, pivotX, pivotY));


		ClipboardFragment.getContainerLayout(fragment).addView(trash, trashParams);
	}
}
