/*
 * Last step of the delete animation. When the shake ends, the feed row is put back to full scale
 * with a centered pivot and its animator's listener is cleared. The floating trash icon is then
 * removed from the container, and ClipboardFragment.removeFeedAnimated is given the row and its
 * cache.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.ClipboardFragment;

final class ShakeEndListener extends AnimatorListenerAdapter
{
	final ShakeAnimationStarter owner;
	
	ShakeEndListener(ShakeAnimationStarter owner)
	{
		this.owner = owner; 
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		// Reset the feed item view
		owner.owner.owner.rootView.setScaleX(1);
		owner.owner.owner.rootView.setScaleY(1);
		// The pivot uses integer halves, so a 721 px wide row gets a pivot of 360.
		owner.owner.owner.rootView.setPivotX(owner.owner.owner.rootView.getWidth() / 2);
		owner.owner.owner.rootView.setPivotY(owner.owner.owner.rootView.getHeight() / 2);

		owner.owner.owner.rootView.animate().setListener(null);

		ClipboardFragment.getContainerLayout(owner.owner.owner.fragment).removeView(owner.owner.image);
		ClipboardFragment.removeFeedAnimated(owner.owner.owner.fragment, ClipboardFragment.getClipboardListView(owner.owner.owner.fragment), owner.owner.owner.rootView, owner.owner.owner.cache);
	}
}
