/*
 * Posted by FeedItemClickListener, this runnable chooses the interaction callback by cache type.
 * Text and text-file caches go to onClipboardTextFeedClick, and every other type goes to
 * onClipboardImageFeedClick with 0 as the second argument.
 */
package unnamed;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.CacheType;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

final class FeedItemClickRunnable implements Runnable
{
	final FeedItemClickListener parent;
	final ClipboardCache cache;
	
	FeedItemClickRunnable(FeedItemClickListener parent, ClipboardCache cache)
	{
		this.parent = parent;
		this.cache = cache;
	}
	
	@Override
	public final void run()
	{
		final CacheType type = cache.getType();
		if (type == CacheType.TEXT_CACHE || type == CacheType.TEXT_FILE_CACHE)
		{
			ClipboardFragment.getInteractionListener(parent.fragment).onClipboardTextFeedClick(cache);
		}
		else
		{
			ClipboardFragment.getInteractionListener(parent.fragment).onClipboardImageFeedClick(cache, 0);
		}
	}
}
