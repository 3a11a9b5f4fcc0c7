package unnamed;

import android.view.View;

import com.fenratix.pasteasy.view.adapter.ImageAdapter;

/**
 * Reports a click on an image cell, whose tag is its ImageAdapter holder, with the parent feed
 * position and the image position.
 */
public final class ImageItemClickListener implements View.OnClickListener {
    final ImageAdapter adapter;

    public ImageItemClickListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The cell's tag has to be its ViewHolder, or the cast throws.
        ImageAdapter.ViewHolder holder = (ImageAdapter.ViewHolder) v.getTag();
        // There is no null check: the adapter's listener must already be set.
        ImageAdapter.getListener(adapter).onImageClick(holder.mParentPosition, holder.mDataPosition);
    }
}
