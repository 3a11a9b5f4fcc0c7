/*
 * Shows the photos of one clipboard cache in a swipeable pager that opens at a chosen position. A
 * bottom bar's save and share buttons are passed to the host activity along with the page
 * currently shown. The cache and start position travel in the arguments bundle from newInstance
 * and are read in onCreate, before onCreateView builds the adapter from them. The host activity is
 * cast to the listener on attach. The bottom bar fades out in full-screen photo mode and back in
 * otherwise, and page changes go to a separate page listener that reaches the cache and activity
 * listener through the static accessors.
 */
package com.fenratix.pasteasy;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.BottomBar;
import com.fenratix.pasteasy.view.adapter.PhotoFragmentAdapter;
import com.fenratix.pasteasy.view.utility.BaseInterpolator;

import unnamed.SlideShowPageListener;

public class SlideShowFragment extends Fragment implements BottomBar.OnViewInteractionListener {

    // Our interaction listener.
    private SlideShowFragment$OnFragmentInteractionListener listener;
    private int animationDuration;
    private Interpolator interpolator;

    // Key values.
    private static final String ARG_CLIPBOARD_CACHE = "ARG_CLIPBOARD_CACHE";
    private static final String ARG_CLIPBOARD_DATA_POSITION = "ARG_CLIPBOARD_DATA_POSITION";

    // We'll assign these via onCreate() where we can restore the saved instance state.
    private ClipboardCache cache;
    /**
     * Start page for the pager, 0 when no argument was given.
     */
    private int position;

    // Init on inflate.
    private ViewPager pager;
    private BottomBar bottomBar;

    // Accessors for the page listener.
    public static ClipboardCache getCache(SlideShowFragment fragment) {
        // Static accessors expose private state to the page listener class, which is constructed
        // with this fragment.
        return fragment.cache;
    }

    public static SlideShowFragment$OnFragmentInteractionListener getListener(SlideShowFragment fragment) {
        return fragment.listener;
    }

    // Hide controls.
    public void reactOnPhotoFullScreen(boolean fullScreen) {
        // Alpha is 1 when leaving full screen and 0 when entering. The fade uses the interpolator
        // from onCreate and the bar from onCreateView, so both must have run. setListener(null)
        // clears any listener left on the bar's animator by an earlier animation.
        float alpha = !fullScreen ? 1.0f : 0.0f;
        bottomBar.animate().
                alpha(alpha).
                setDuration(100L).
                setInterpolator(interpolator).
                setListener(null);
    }

    // Exit full screen mode.
    public void exitPhotoFullScreen() {
        // Sets alpha directly with no animation, snapping the bar back to fully visible.
        bottomBar.setAlpha(1.0f);
    }

    // Empty constructor on our own.
    public SlideShowFragment() {
        // Empty.
    }

    // Our own instance creation with default Fragment parameters as an option.
    public static SlideShowFragment newInstance(ClipboardCache cache, int data) {
        SlideShowFragment fragment = new SlideShowFragment();
        Bundle bundle = new Bundle();
        // Arguments survive fragment recreation, which is why onCreate reads the cache and
        // position from them rather than relying on fields.
        bundle.putParcelable(ARG_CLIPBOARD_CACHE, cache);
        bundle.putInt(ARG_CLIPBOARD_DATA_POSITION, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Respond to interface attachment by casting strictly to our listener.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time, and the rethrown exception names the interface the
            // activity must implement.
            listener = (SlideShowFragment$OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " +
                    "OnFragmentInteractionListener");
        }
    }

    // Overridden Fragment methods.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get saved state by extracting our relevant arguments.
        Bundle bundle = getArguments();
        // Without arguments, cache stays null and position stays 0, and the null cache is then
        // handed to the adapter.
        if (bundle != null) {
            cache = bundle.getParcelable(ARG_CLIPBOARD_CACHE);
            position = bundle.getInt(ARG_CLIPBOARD_DATA_POSITION, 0);
        }
        // Cache constant.
        Resources resources = getResources();
        animationDuration = resources.getInteger(R.integer.animation_duration);
        interpolator = new BaseInterpolator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slide_show, container, false);
        // Init views.
        pager = (ViewPager) view.findViewById(R.id.slide_show_view_pager);
        // Program your pager.
        PhotoFragmentAdapter adapter = new PhotoFragmentAdapter(getChildFragmentManager(), cache);
        pager.setAdapter(adapter);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.slide_show_page_margin));
        // Called after setAdapter because the pager has no pages to move to before an adapter is
        // set.
        pager.setCurrentItem(position);
        pager.setOnPageChangeListener(new SlideShowPageListener(this));
        // Reference bottom bar.
        bottomBar = (BottomBar) view.findViewById(R.id.slide_show_bottom_bar);
        bottomBar.setViewInteractionListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching both listeners stops the views from calling back into this fragment once its
        // view is gone.
        pager.setOnPageChangeListener(null);
        bottomBar.setViewInteractionListener(null);
    }

    // Invalidate our listener and let go.
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity.
        listener = null;
    }

    // Bottom bar interaction.

    @Override
    public void onBottomBarButtonClick(String text) {
        // Delegate back to Activity and forget the rest.
        if (getString(R.string.context_menu_save_text).equals(text)) {
            // Buttons are matched by comparing their label with string resources, so a label that
            // differs from these strings is ignored. The page reported is the pager's current
            // item, not the start position.
            listener.onPhotoSave(cache, pager.getCurrentItem());
        } else if (getString(R.string.context_menu_share_text).equals(text)) {
            listener.onPhotoShare(cache, pager.getCurrentItem());
        }
    }
}
