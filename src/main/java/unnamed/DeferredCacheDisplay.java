/*
 * Runnable that delays a call to ClipboardFragment.animateFeedImage, with the stored fragment and
 * cache and the flag set to false, until the runnable is run.
 */
package unnamed;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public final class DeferredCacheDisplay implements Runnable
{
	final ClipboardFragment fragment;
	final ClipboardCache cache;
	
	public DeferredCacheDisplay(ClipboardFragment fragment, ClipboardCache cache)
	{
		this.fragment = fragment;
		this.cache = cache;
	}
	
	@Override
	public final void run()
	{
		ClipboardFragment.animateFeedImage(fragment, cache, false);
	}
}
