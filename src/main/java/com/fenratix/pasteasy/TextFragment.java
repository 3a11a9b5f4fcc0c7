package com.fenratix.pasteasy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenratix.pasteasy.core.clipboard.CacheType;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.BottomBar;
import com.fenratix.pasteasy.view.EllipsizeTextView;

import java.io.File;

import unnamed.TextLoadRunnable;
import unnamed.TextLoadTask;

/**
 * This class shows saved clipboard data that is of pure text.
 */
public class TextFragment extends Fragment implements BottomBar.OnViewInteractionListener {

    /**
     * Shows the first data item of a clipboard cache as text, with a bottom bar whose copy and
     * share buttons go to the host activity.
     */
    private static final String ARG_CLIPBOARD_CACHE = "pasteasy.previewfragment.ARG_CLIPBOARD_CACHE";

    // Currently selected data.
    private ClipboardCache cache;
    private TextFragment$OnFragmentInteractionListener listener;

    // Text loading.
    private TextLoadTask loadTask;
    private Handler handler;
    private int animationDuration;

    // Views.
    private EllipsizeTextView textView;
    private ProgressBar progressBar;
    private BottomBar bottomBar;

    // Delayed runnable launched only once.
    private final Runnable delayedRunnable =  new TextLoadRunnable(this);

    // Getters for our runnable.
    public static TextLoadTask getLoadTask(TextFragment fragment) {
        return fragment.loadTask;
    }

    /**
     * Returns the task passed in, so the caller can assign and use it in one expression.
     */
    public static TextLoadTask setLoadTask(TextFragment fragment, TextLoadTask task) {
        fragment.loadTask = task;
        return task;
    }

    /**
     * Only the first data item is read. An empty data list makes get(0) throw.
     */
    public static String readTextContent(TextFragment fragment) {
        String text;
        ClipboardData data = fragment.cache.getAllData().get(0);
        // We need to check if we are dealing with text or file specific to this cache type.
        if (data.getFileName() != null) {
            File file = new File(data.getContent());
            // Fall back to empty text when the file is missing.
            text = file.exists() ? Utils.readSmallFile(file, false) : "";
        } else {
            text = data.getContent();
        }
        return text;
    }

    public static ProgressBar getProgressView(TextFragment fragment) {
        return fragment.progressBar;
    }

    public static EllipsizeTextView getTextView(TextFragment fragment) {
        return fragment.textView;
    }

    // Use this factory method to create a new instance of this
    // fragment using the provided parameters.
    public static TextFragment newInstance(ClipboardCache cache) {
        TextFragment fragment = new TextFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CLIPBOARD_CACHE, cache);
        fragment.setArguments(args);
        return fragment;
    }

    // Ensure that we are attached to our interaction listener.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (TextFragment$OnFragmentInteractionListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " +
                    "OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ensure base
        if (getArguments() != null) {
            cache = getArguments().getParcelable(ARG_CLIPBOARD_CACHE);
        }
        animationDuration = getResources().getInteger(R.integer.animation_duration);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        // Our views.
        textView = (EllipsizeTextView) view.findViewById(R.id.fragment_text_content);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_text_progress);
        bottomBar = (BottomBar) view.findViewById(R.id.fragment_text_bottom_bar);
        bottomBar.setViewInteractionListener(this);
        // Text caches are loaded off the UI thread.
        if (cache.getType() == CacheType.TEXT_CACHE) {
            loadTask = new TextLoadTask(this, (byte) 0);
            loadTask.execute();
        } else {
            // Show progress while waiting.
            progressBar.setVisibility(View.VISIBLE);
            // Set a timer.
            handler = new Handler();
            handler.postDelayed(delayedRunnable, animationDuration);
        }
        return view;
    }

    // On destruction.

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clean up runnable.
        if (handler != null) {
            handler.removeCallbacks(delayedRunnable);
            handler = null;
        }
        // Clean up task.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // Throw away the listener.
        bottomBar.setViewInteractionListener(null);
    }

    // Drop the listener.
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    // Bottom bar interaction.

    @Override
    public void onBottomBarButtonClick(String text) {
        // Delegate back to Activity and forget the rest.
        if (getString(R.string.context_menu_copy_text).equals(text)) {
            listener.onTextCopy(cache);
        } else if (getString(R.string.context_menu_share_text).equals(text)) {
            listener.onTextShare(cache);
        }
    }

}
