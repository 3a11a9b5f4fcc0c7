/*
 * Sets a loaded bitmap on an image-list row's view holder. If either the holder or the bitmap is
 * null, it logs an error under the ClipboardFragment tag instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import com.fenratix.pasteasy.ClipboardFragment;
import com.fenratix.pasteasy.view.adapter.ImageAdapter;

public final class ImageThumbnailUpdater implements Runnable
{
	final ClipboardFragment fragment;
	final ImageAdapter.ViewHolder holder;
	final Bitmap bitmap;
	
	public ImageThumbnailUpdater(ClipboardFragment fragment,
								 ImageAdapter.ViewHolder holder,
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
				holder.mImage.setImageBitmap(bitmap);
			}
			else
			{
				// The holder keeps whatever image it showed before.
				Log.e("ClipboardFragment", "onFeedThumbnailListLoaded: missing bitmap");
			}
		}
		else
		{
			Log.e("ClipboardFragment", "onFeedThumbnailListLoaded: View holder was garbage collected");
		}
	}
}
