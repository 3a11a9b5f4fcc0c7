/*
 * Cleans up after the transition image's animation. The image view is removed from the container,
 * its bitmap is recycled when the drawable is a BitmapDrawable that holds one, and the clipboard
 * list is enabled again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.fenratix.pasteasy.ClipboardFragment;

public final class ThumbnailRemoveListener extends AnimatorListenerAdapter
{
	final ClipboardFragment fragment;
	
	public ThumbnailRemoveListener(ClipboardFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation)
	{
		ClipboardFragment.getContainerLayout(fragment).removeView(ClipboardFragment.getTransitionImageView(fragment));
		// The cast needs a BitmapDrawable or null. Recycling waits until the view is out of the
		// layout.
		final BitmapDrawable d = (BitmapDrawable) ClipboardFragment.getTransitionImageView(fragment).getDrawable();
		if (d != null)
		{
			final Bitmap b = d.getBitmap();
			if (b != null)
			{
				b.recycle();
			}
		}
		
		// Re-enable the clipboard list once the transition image is gone
		ClipboardFragment.getClipboardListView(fragment).setEnabled(true);
	}
}
