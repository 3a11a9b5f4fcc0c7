/*
 * When an animation started from FeedReorderPreDrawListener ends, re-enables the clipboard list.
 * If history is LIMIT and the feed count has reached the size limit, it also shows the pro pack
 * with animation. It reaches the fragment through the holder's owner.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardHistoryLimitType;

final class HistoryLimitAnimationListener extends AnimatorListenerAdapter {

    final FeedReorderPreDrawListener holder;

    HistoryLimitAnimationListener (FeedReorderPreDrawListener viewHolder) {
        super();

        holder = viewHolder;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {

        ClipboardFragment.getClipboardListView(holder.owner.fragment).setEnabled(true);

        // With a limit of 5, a count of 5 shows the pro pack and 4 does not.
        if (ClipboardFragment.getHistoryLimitType(holder.owner.fragment) == ClipboardHistoryLimitType.LIMIT &&
                ClipboardFragment.getFeedAdapter(holder.owner.fragment).getCount() >= ClipboardFragment.getHistorySizeLimit(holder.owner.fragment))
            ClipboardFragment.getProPack(holder.owner.fragment).transitHiddenToPresent(true, null);
    }
}
