package com.fenratix.pasteasy.view.utility;

import android.graphics.Bitmap;

import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.view.adapter.FeedAdapter;
import com.fenratix.pasteasy.view.adapter.ImageAdapter;

import java.lang.ref.WeakReference;

/**
 * Loads one thumbnail and reports it with the holder it was asked for, and with its path for a feed
 * row or its position for an image item. View holders are held weakly so a pending load does not
 * keep recycled views alive.
 */
public class ThumbnailLoader implements Runnable
{
	//region Fields
	private String path;

	private WeakReference<FeedAdapter.ViewHolder> feedViewHolder;
	private WeakReference<ImageAdapter.ViewHolder> imageViewHolder;

	private int position;

	private final OnThumbnailStatusListener listener;
	//endregion

	//region Constructor
	public ThumbnailLoader(String path, FeedAdapter.ViewHolder viewHolder,
							int position, OnThumbnailStatusListener listener)
	{
		this.path = path;
		this.feedViewHolder = new WeakReference<FeedAdapter.ViewHolder>(viewHolder);
		this.position = position;
		this.listener = listener;
	}

	public ThumbnailLoader(String path, ImageAdapter.ViewHolder viewHolder,
							int position, OnThumbnailStatusListener listener)
	{
		this.path = path;
		this.imageViewHolder = new WeakReference<ImageAdapter.ViewHolder>(viewHolder);
		this.position = position;
		this.listener = listener;
	}
	//endregion

	//region Methods
	public void reuse(String path, FeedAdapter.ViewHolder viewHolder, int position)
	{
		this.path = path;
		// Only the feed holder is replaced; a loader built for the image adapter keeps its image
		// holder, and run checks the feed holder first.
		this.feedViewHolder = new java.lang.ref.WeakReference<>(viewHolder);
		this.position = position;
	}

	public void reuse(String path, ImageAdapter.ViewHolder viewHolder, int position)
	{
		this.path = path;
		this.imageViewHolder = new java.lang.ref.WeakReference<>(viewHolder);
		this.position = position;
	}

	@Override
	public void run() {
		// The holder from get() may be null if collected; listeners must check it and compare
		// the path or position against the holder's current item before using the bitmap.
		if(feedViewHolder != null) {
			listener.onThumbnailLoaded(feedViewHolder.get(), path, Utils.getThumbnail(path));
		} else if(imageViewHolder != null) {
			listener.onThumbnailLoaded(imageViewHolder.get(), position, Utils.getThumbnail(path));
		}
	}
	//endregion

	//region Interface
	public interface OnThumbnailStatusListener
	{
		void onThumbnailLoaded(FeedAdapter.ViewHolder viewHolder, String path, Bitmap thumbnail);
		void onThumbnailLoaded(ImageAdapter.ViewHolder viewHolder, int position, Bitmap thumbnail);
	}
	//endregion
}
