/*
 * Applies a loaded thumbnail to a feed row's view holder, and does nothing when the holder is
 * null. A bitmap is shown center-cropped with the progress indicator hidden. Without a bitmap, a
 * cache holding exactly one item of MIME type application/json gets the fixed thumbnail drawable.
 * Any other cache is passed back to the adapter's refreshFeedComplete.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.adapter.FeedAdapter.ViewHolder;

public final class FeedThumbnailUpdater implements Runnable
{
	final ClipboardFragment fragment;
	final ViewHolder holder;
	final Bitmap bitmap;
	
	public FeedThumbnailUpdater(ClipboardFragment fragment,
								ViewHolder holder,
								Bitmap bitmap)
	{
		this.fragment = fragment;
		this.holder = holder;
		this.bitmap = bitmap;
	}
	
	@Override
	public final void run()
	{
		if (holder != null)
		{
			if (bitmap != null)
			{
				// INVISIBLE, rather than GONE, keeps the progress view's space in the layout.
				holder.mProgress.setVisibility(View.INVISIBLE);
				holder.mImageContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.mImageContent.setImageBitmap(bitmap);
			}
			else
			{
				if (holder.mCache.getDataCount() == 1 &&
					"application/json".equals(((ClipboardData) holder.mCache.getAllData().get(0)).getMimeType()))
				{
					holder.mProgress.setVisibility(View.INVISIBLE);
					holder.mImageContent.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					holder.mImageContent.setImageResource(R.drawable.ic_thumbnail);
				}
				else
				{
					// Let the adapter redraw this feed item itself
					ClipboardFragment.getFeedAdapter(fragment).refreshFeedComplete(holder.mCache);
				}
			}
		}
	}
}
