/*
 * Ends a feed-insertion move. It re-enables the clipboard list. If the history limit type is LIMIT
 * and the adapter count has reached the history size limit, it also calls
 * transitHiddenToPresent(true, null) on the pro pack; a limit of 20 with 20 items makes that call.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardHistoryLimitType;

final class ReorderEndListener extends AnimatorListenerAdapter
{
	final FeedReorderPreDrawListener owner;

	ReorderEndListener(FeedReorderPreDrawListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		ClipboardFragment.getClipboardListView(owner.owner.fragment).setEnabled(true);
		if (ClipboardFragment.getHistoryLimitType(owner.owner.fragment) == ClipboardHistoryLimitType.LIMIT &&
			ClipboardFragment.getFeedAdapter(owner.owner.fragment).getCount() >= ClipboardFragment.getHistorySizeLimit(owner.owner.fragment))
		{
			ClipboardFragment.getProPack(owner.owner.fragment).transitHiddenToPresent(true, null);
		}
	}
}
