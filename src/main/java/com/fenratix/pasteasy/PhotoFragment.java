/*
 * Shows one clipboard item's image in a zoomable TouchImageView and tracks a full-screen state.
 * newInstance packs a parcelable ClipboardCache and a position into the arguments, and onCreate
 * uses them to pick the ClipboardData and record the display size. onCreateView wires the image
 * view to three listeners: this fragment's zoom callback, a click listener and a global-layout
 * listener. The static getters and setters give code outside the class access to the private
 * fields, including the PhotoLoadTask that onDestroyView cancels before it recycles the shown
 * bitmap. The host activity must implement PhotoFragment$OnFragmentInteractionListener, which
 * receives each zoom change.
 */
package com.fenratix.pasteasy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.TouchImageView;
import com.fenratix.pasteasy.view.TouchImageView$OnViewInteractionListener;

import unnamed.PhotoFullScreenClickListener;
import unnamed.PhotoLayoutListener;
import unnamed.PhotoLoadTask;

public class PhotoFragment extends Fragment implements TouchImageView$OnViewInteractionListener {

    private PhotoFragment$OnFragmentInteractionListener listener;

    private ClipboardData clipboardData;
    private PhotoLoadTask loadTask;

    private TouchImageView imageView;
    /**
     * Built with this fragment at construction; onCreateView registers it on the image view's tree
     * observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new PhotoLayoutListener(this);
    /**
     * Display width and height in pixels, read once in onCreate; they are not refreshed later in
     * this class.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Written by onImageZoomIn and by the static setFullScreen; read through isFullScreen.
     */
    private boolean fullScreen;
    /**
     * Short animation duration in milliseconds, read from android.R.integer.config_shortAnimTime
     * in onCreateView.
     */
    private int animDuration;

    /**
     * Each static accessor takes the fragment explicitly, and each setter returns the value it
     * stored, so a call can be used as an expression.
     */
    public static PhotoLoadTask setLoadTask(PhotoFragment fragment, PhotoLoadTask task) {
        fragment.loadTask = task;
        return task;
    }

    public static TouchImageView getImageView(PhotoFragment fragment) {
        return fragment.imageView;
    }

    public static boolean setFullScreen(PhotoFragment fragment, boolean fullScreen) {
        fragment.fullScreen = fullScreen;
        return fullScreen;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(PhotoFragment fragment) {
        return fragment.layoutListener;
    }

    public static PhotoLoadTask getLoadTask(PhotoFragment fragment) {
        return fragment.loadTask;
    }

    public static boolean isFullScreen(PhotoFragment fragment) {
        return fragment.fullScreen;
    }

    public static PhotoFragment$OnFragmentInteractionListener getListener(PhotoFragment fragment) {
        return fragment.listener;
    }

    public static ClipboardData getClipboardData(PhotoFragment fragment) {
        return fragment.clipboardData;
    }

    public static int getScreenWidth(PhotoFragment fragment) {
        return fragment.screenWidth;
    }

    public static int getScreenHeight(PhotoFragment fragment) {
        return fragment.screenHeight;
    }

    public static int getAnimDuration(PhotoFragment fragment) {
        return fragment.animDuration;
    }

    /**
     * Both values go into the arguments bundle, so they survive re-creation of the fragment;
     * onCreate reads them back with the same two keys, which must match exactly.
     */
    public static PhotoFragment newInstance(ClipboardCache clipboardCache, int position) {
        PhotoFragment f = new PhotoFragment();

        Bundle args = new Bundle();
        args.putParcelable("pasteasy.detailsfragment.ARG_CLIPBOARD_CACHE", clipboardCache);
        args.putInt("pasteasy.detailsfragment.ARG_CLIPBOARD_DATA_POSITION", position);

        f.setArguments(args);
        return f;
    }

    public PhotoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // A fragment built without arguments keeps clipboardData null.
        if (args != null) {
            // The cache must be present and the position must be in range of getAllData(); a
            // missing position falls back to 0, so an item at index 0 is used.
            ClipboardCache clipboardCache = args.getParcelable("pasteasy.detailsfragment.ARG_CLIPBOARD_CACHE");
            int position = args.getInt("pasteasy.detailsfragment.ARG_CLIPBOARD_DATA_POSITION", 0);
            clipboardData = (ClipboardData) clipboardCache.getAllData().get(position);
        }

        // Get the screen metrics
        DisplayMetrics display = getActivity().getResources().getDisplayMetrics();
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);

        imageView = (TouchImageView) view.findViewById(R.id.photo_image_content);
        // Zoom changes come back to onImageZoomIn, which keeps fullScreen in step with the view.
        imageView.setViewInteractionListener(this);

        imageView.setOnClickListener(new PhotoFullScreenClickListener(this));

        animDuration =
                getResources().getInteger(android.R.integer.config_shortAnimTime);

        ViewTreeObserver observer = imageView.getViewTreeObserver();
        // The observer is checked for null before use, so no layout listener is added when it is
        // absent.
        if (observer != null) {
            observer.addOnGlobalLayoutListener(layoutListener);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels with interruption allowed and clears the field, so getLoadTask returns null once
        // the view is gone.
        if (loadTask != null) {
            /*
             * Cancel unfinished load tasks (if any)
             */
            loadTask.cancel(true);
            loadTask = null;
        }

        /*
         * Release the bitmap shown by the image view.
         */
        BitmapDrawable drawable = (BitmapDrawable)imageView.getDrawable();
        if (drawable != null) {
            Bitmap map = drawable.getBitmap();
            if (map != null) {
                map.recycle();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the interface fails at attach time, with a message
            // that names the activity.
            listener = (PhotoFragment$OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means onImageZoomIn must not run after detach, since it calls the
        // listener without a null check.
        listener = null;
    }

    @Override
    public void onImageZoomIn(boolean zoomed) {
        // Stores the new state first, so isFullScreen agrees with what the host is told.
        fullScreen = zoomed;
        listener.onPhotoFullScreen(fullScreen);
    }
}
