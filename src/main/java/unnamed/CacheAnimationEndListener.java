/*
 * When the animation this listener is attached to ends, it passes the held fragment and cache to
 * ClipboardFragment.insertFeedAtTop, so the insert waits for the animation to finish.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public final class CacheAnimationEndListener extends AnimatorListenerAdapter
{
	final ClipboardFragment fragment;
	final ClipboardCache cache;
	
	public CacheAnimationEndListener(ClipboardFragment fragment, ClipboardCache cache)
	{
		this.fragment = fragment;
		this.cache = cache;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation)
	{
		ClipboardFragment.insertFeedAtTop(fragment, cache);
	}
}
