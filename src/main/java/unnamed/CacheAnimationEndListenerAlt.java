/*
 * When its animation ends, this listener hands the stored fragment and cache to
 * ClipboardFragment.insertCopiedFeedAtTop. It differs from CacheAnimationEndListener only in which
 * method it calls.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public final class CacheAnimationEndListenerAlt extends AnimatorListenerAdapter
{
	final ClipboardFragment fragment;
	final ClipboardCache cache;
	
	public CacheAnimationEndListenerAlt(ClipboardFragment fragment, ClipboardCache cache)
	{
		this.fragment = fragment;
		this.cache = cache;
	}
	
	@Override
	public final void onAnimationEnd(Animator animation)
	{
		ClipboardFragment.insertCopiedFeedAtTop(fragment, cache);
	}
}
