/*
 * Starts the delete animation once the floating trash image has been laid out. The image is pinned
 * at its start point and pops to 1.2 scale, while the feed row shrinks to nothing around the given
 * pivot. Both animations use the fragment's duration and interpolator, and ShakeAnimationStarter
 * takes over when the pop ends.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.fenratix.pasteasy.ClipboardFragment;

final class DeleteAnimationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final DeleteAnimationStarter owner;
	final ImageView image;
	final float startX;
	final float startY;
	final float centerX;
	final float centerY;
	
	DeleteAnimationLayoutListener(final DeleteAnimationStarter owner,
								  final ImageView image,
								  final float startX,
								  final float startY,
								  final float centerX,
								  final float centerY)
	{
		this.owner = owner;
		this.image = image;
		this.startX = startX;
		this.startY = startY;
		this.centerX = centerX;
		this.centerY = centerY;
	}
	
	
	@Override
	public final void onGlobalLayout()
	{
		// The listener removes itself first, so later layout passes, including those the
		// animations below cause, cannot start the sequence again.
		final ViewTreeObserver obs = image.getViewTreeObserver();
		if (obs != null)
		{
			obs.removeGlobalOnLayoutListener(this);
		}
									
		image.setX(startX);
		image.setY(startY);
		// Pop the trash icon while the feed item shrinks away
		image.animate().scaleX(1.2f)
			 .scaleY(1.2f)
			 .setDuration(ClipboardFragment.getAnimationDuration(owner.fragment))
			 .setInterpolator(ClipboardFragment.getInterpolator(owner.fragment))
			 .setListener(new ShakeAnimationStarter(this));

		owner.rootView.setPivotX(centerX);
		owner.rootView.setPivotY(centerY);
		owner.rootView.animate().scaleX(0)
				 .scaleY(0)
				 .setDuration(ClipboardFragment.getAnimationDuration(owner.fragment))
						 .setInterpolator(ClipboardFragment.getInterpolator(owner.fragment))
				 .setListener(null);
	}
}
