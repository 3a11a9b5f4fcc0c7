/*
 * Shows a list of devices in a panel that switches between a full-screen and a hidden arrangement,
 * with or without animation. init inflates the connect_list layout, finds the five child views and
 * registers a global layout listener; prepareViewProperties then stores in each child's tag a map
 * from ViewMode to target position, scale, alpha and timing taken from the laid-out positions.
 * showHidden and showFullScreen go through applyViewMode, which reads those maps, so they work
 * only after the maps exist. setInfoList installs a new DeviceInfoAdapter, update patches it, and
 * kick requests from the adapter reach the OnViewInteractionListener.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.adapter.DeviceInfoAdapter;
import com.fenratix.pasteasy.view.utility.BaseInterpolator;
import com.fenratix.pasteasy.view.utility.ViewProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConnectDeviceListViewAnimationListener;
import unnamed.ConnectDeviceListViewLayoutListener;

public class ConnectDeviceListView extends RelativeLayout implements DeviceInfoAdapter.OnDeviceInfoAdapterInteractionListener {

    private final Context context;
    private final Map<Long, Integer> itemPositions;
    /**
     * Created once per instance and added to the ViewTreeObserver in init; the static
     * getLayoutListener returns this same instance, which is the one that removing it from the
     * observer needs.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private Handler handler;
    /**
     * Screen width, duration and interpolator are read once in init and copied into every
     * ViewProperty by prepareViewProperties; screenWidth is the x used to move views to the right
     * when hidden.
     */
    private int screenWidth;
    private int animDuration;
    private int parallaxOffset;
    private Interpolator interpolator;

    private RelativeLayout titlePlaceholder;

    private EllipsizeTextView title;

    private ListView connectList;

    private LinearLayout instructionPlaceholder;

    private View divider;

    /**
     * Replaced wholesale by setInfoList and null until then, which makes update do nothing.
     */
    private DeviceInfoAdapter adapter;
    private OnViewInteractionListener viewInteractionListener;

    /**
     * Each constructor sets the final fields before init, because init registers layoutListener
     * and inflates through context.
     */
    public ConnectDeviceListView(final Context context) {
        super(context);

        this.itemPositions = new HashMap<>();
        this.layoutListener = new ConnectDeviceListViewLayoutListener(this);
        this.context = context;

        init();
    }

    public ConnectDeviceListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.itemPositions = new HashMap<>();
        this.layoutListener = new ConnectDeviceListViewLayoutListener(this);
        this.context = context;

        init();
    }

    public ConnectDeviceListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.itemPositions = new HashMap<>();
        this.layoutListener = new ConnectDeviceListViewLayoutListener(this);
        this.context = context;

        init();
    }

    public void setViewInteractionListener(final OnViewInteractionListener listener) {
        viewInteractionListener = listener;
    }

    public void showHidden(final boolean isAnimated) {
        applyViewMode(isAnimated, ViewMode.HIDDEN);
    }

    public void showFullScreen(final boolean isAnimated) {
        applyViewMode(isAnimated, ViewMode.FULLSCREEN);
    }

    /**
     * Synchronized on this view like update, so a list replacement and an incremental update
     * cannot interleave; each call builds a fresh adapter and drops the previous one.
     */
    public synchronized void setInfoList(final List<DeviceInfo> infoList) {
        adapter = new DeviceInfoAdapter(context, R.layout.connect_list_item, infoList, this);
        connectList.setAdapter(adapter);
        connectList.invalidate();
    }

    /**
     * Applies only the size difference between the adapter's list and the fresh one, matching
     * items with DeviceInfo.equals. Example: adapter [A,B,C] with fresh [A,C] removes B; adapter
     * [A,B] with fresh [A,B,D] adds D. Lists of equal size leave the adapter unchanged, as do a
     * null list or a missing adapter.
     */
    public synchronized void update(final List<DeviceInfo> freshDeviceInfos) {
        if (adapter != null && freshDeviceInfos != null) {
            final List<DeviceInfo> originalDeviceInfos = adapter.getAll();
            final int originalSize = originalDeviceInfos.size();
            final int freshSize = freshDeviceInfos.size();

            if (originalSize != freshSize) {
                final List<DeviceInfo> duplicates;

                // Shrinking: keep the adapter items absent from the fresh list and remove each
                // one.
                if (originalSize > freshSize) {
                    duplicates = new ArrayList<>(originalDeviceInfos);
                    duplicates.removeAll(freshDeviceInfos);

                    for (final DeviceInfo info : duplicates) {
                        adapter.removeInfo(info);
                    }
                }
                else {
                    // Growing: keep the fresh items absent from the adapter and add each one.
                    duplicates = new ArrayList<>(freshDeviceInfos);
                    duplicates.removeAll(originalDeviceInfos);

                    for (final DeviceInfo info : duplicates) {
                        adapter.addInfo(info);
                    }
                }
            }
        }
    }

    @Override
    public void onDeviceKick(final int position) {
        if (viewInteractionListener != null) {
            viewInteractionListener.onKick(adapter.getItem(position));
        }
    }

    /**
     * Must run after layout, because every shown position comes from getLeft and getTop, which are
     * zero before the first layout pass. FULLSCREEN entries keep each child where the layout
     * placed it; HIDDEN entries move the title placeholder, instruction placeholder and divider to
     * x equal to screenWidth, shrink the title to scale 0 and fade the list to alpha 0.
     */
    public static void prepareViewProperties(ConnectDeviceListView view) {
        final Map<ViewMode, ViewProperty> titlePlaceholderProperties = new HashMap<>();

        final ViewProperty titlePlaceholderShown = new ViewProperty();
        titlePlaceholderShown.setX(view.titlePlaceholder.getLeft());
        titlePlaceholderShown.setY(view.titlePlaceholder.getTop());
        titlePlaceholderShown.setAnimDuration(view.animDuration);
        // The delay is 30% of the duration: with 300 ms it is (long)(300 * 0.3f) = 90 ms, so this
        // view starts after the title, which sets no delay.
        titlePlaceholderShown.setStartDelay((long)(view.animDuration * 0.3f));
        titlePlaceholderShown.setAnimInterpolator(view.interpolator);

        titlePlaceholderProperties.put(ViewMode.FULLSCREEN, titlePlaceholderShown);

        final ViewProperty titlePlaceholderHidden = new ViewProperty();
        // An x equal to the screen width puts the left edge at the right side of the screen, so
        // the placeholder slides out sideways.
        titlePlaceholderHidden.setX(view.screenWidth);
        titlePlaceholderHidden.setY(view.titlePlaceholder.getTop());
        titlePlaceholderHidden.setAnimDuration(view.animDuration);
        titlePlaceholderHidden.setAnimInterpolator(view.interpolator);

        titlePlaceholderProperties.put(ViewMode.HIDDEN, titlePlaceholderHidden);

        view.titlePlaceholder.setTag(titlePlaceholderProperties);

        final Map<ViewMode, ViewProperty> titleProperties = new HashMap<>();

        final ViewProperty titleShown = new ViewProperty();
        titleShown.setX(view.title.getLeft());
        titleShown.setY(view.title.getTop());
        titleShown.setAnimDuration(view.animDuration);
        titleShown.setAnimInterpolator(view.interpolator);

        titleProperties.put(ViewMode.FULLSCREEN, titleShown);

        final ViewProperty titleHidden = new ViewProperty();
        // Hidden keeps the title where it is and relies on scale 0 alone; applyViewMode only
        // applies scale to the title.
        titleHidden.setX(view.title.getLeft());
        titleHidden.setY(view.title.getTop());
        titleHidden.setScaleX(0);
        titleHidden.setScaleY(0);
        titleHidden.setAnimDuration(view.animDuration);
        titleHidden.setAnimInterpolator(view.interpolator);

        titleProperties.put(ViewMode.HIDDEN, titleHidden);

        view.title.setTag(titleProperties);

        final Map<ViewMode, ViewProperty> connectProperties = new HashMap<>();

        final ViewProperty connectShown = new ViewProperty();
        connectShown.setX(view.connectList.getLeft());
        connectShown.setY(view.connectList.getTop());
        connectShown.setAnimDuration(view.animDuration);
        connectShown.setStartDelay((long)(view.animDuration * 0.3f));
        connectShown.setAnimInterpolator(view.interpolator);

        connectProperties.put(ViewMode.FULLSCREEN, connectShown);

        final ViewProperty connectHidden = new ViewProperty();
        connectHidden.setX(view.connectList.getLeft());
        connectHidden.setY(view.connectList.getTop());
        // 0b0 is binary zero: the list stays in place and only fades out.
        connectHidden.setAlpha(0b0);
        connectHidden.setAnimDuration(view.animDuration);
        connectHidden.setAnimInterpolator(view.interpolator);

        connectProperties.put(ViewMode.HIDDEN, connectHidden);

        view.connectList.setTag(connectProperties);

        final Map<ViewMode, ViewProperty> instructionPlaceholderProperties = new HashMap<>();

        final ViewProperty instructionPlaceholderShown = new ViewProperty();
        instructionPlaceholderShown.setX(view.instructionPlaceholder.getLeft());
        instructionPlaceholderShown.setY(view.instructionPlaceholder.getTop());
        instructionPlaceholderShown.setAnimDuration(view.animDuration);
        // The instruction placeholder waits a full duration, so in full-screen mode it starts as
        // the others end; with 300 ms it runs from 300 to 600 ms and finishes last.
        instructionPlaceholderShown.setStartDelay(view.animDuration);
        instructionPlaceholderShown.setAnimInterpolator(view.interpolator);

        instructionPlaceholderProperties.put(ViewMode.FULLSCREEN, instructionPlaceholderShown);

        final ViewProperty instructionPlaceholderHidden = new ViewProperty();
        instructionPlaceholderHidden.setX(view.screenWidth);
        instructionPlaceholderHidden.setY(view.instructionPlaceholder.getTop());
        instructionPlaceholderHidden.setAnimDuration(view.animDuration);
        instructionPlaceholderHidden.setAnimInterpolator(view.interpolator);

        instructionPlaceholderProperties.put(ViewMode.HIDDEN, instructionPlaceholderHidden);

        view.instructionPlaceholder.setTag(instructionPlaceholderProperties);

        final Map<ViewMode, ViewProperty> dividerProperties = new HashMap<>();

        final ViewProperty dividerShown = new ViewProperty();
        dividerShown.setX(view.divider.getLeft());
        dividerShown.setY(view.divider.getTop());
        dividerShown.setAnimDuration(view.animDuration);
        dividerShown.setStartDelay((long)(view.animDuration * 0.3f));
        dividerShown.setAnimInterpolator(view.interpolator);

        dividerProperties.put(ViewMode.FULLSCREEN, dividerShown);

        final ViewProperty dividerHidden = new ViewProperty();
        dividerHidden.setX(view.screenWidth);
        dividerHidden.setY(view.divider.getTop());
        dividerHidden.setAnimDuration(view.animDuration);
        dividerHidden.setAnimInterpolator(view.interpolator);

        dividerProperties.put(ViewMode.HIDDEN, dividerHidden);

        view.divider.setTag(dividerProperties);
    }

    /**
     * Host callbacks; onKick receives the device looked up in onDeviceKick.
     */
    public static interface OnViewInteractionListener {
        public void onLisHiddenCompleted();
        public void onListFullScreenCompleted();
        public void onKick(final DeviceInfo info);
    }

    private void init() {
        handler = new Handler();
        // Display width in pixels, captured once here.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        animDuration = getResources().getInteger(R.integer.animation_duration);
        parallaxOffset = getResources().getInteger(R.integer.animation_parallax);
        interpolator = new BaseInterpolator();

        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot true makes the inflated views children of this layout, so the findViewById
        // calls below search them.
        layoutInflater.inflate(R.layout.connect_list, this, true);

        titlePlaceholder = (RelativeLayout)findViewById(R.id.group_list_title_placeholder);
        title = (EllipsizeTextView)findViewById(R.id.group_list_title);
        connectList = (ListView)findViewById(R.id.group_list_connect_list);
        instructionPlaceholder = (LinearLayout)findViewById(R.id.group_list_instruction_placeholder);
        divider = findViewById(R.id.group_list_divider);

        final ViewTreeObserver vto = getViewTreeObserver();

        // Registered while child positions are still unknown, so the listener runs on later layout
        // passes.
        if (vto != null) {
            vto.addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Precondition: prepareViewProperties must already have set each child's tag, since the tag
     * map is read and cast with no null check.
     */
    private void applyViewMode(final boolean isAnimated, final ViewMode viewMode) {
        // Immediate path: sets for each view only the property that differs between modes (x,
        // scale or alpha) and attaches no listener, so no completion callback comes from this
        // branch.
        if (!isAnimated) {
            Map<ViewMode, ViewProperty> properties = (Map<ViewMode, ViewProperty>)titlePlaceholder.getTag();
            ViewProperty property = properties.get(viewMode);

            titlePlaceholder.setX(property.getX());

            properties = (Map<ViewMode, ViewProperty>)title.getTag();
            property = properties.get(viewMode);

            title.setScaleX(property.getScaleX());
            title.setScaleY(property.getScaleY());

            properties = (Map<ViewMode, ViewProperty>)connectList.getTag();
            property = properties.get(viewMode);

            connectList.setAlpha(property.getAlpha());

            properties = (Map<ViewMode, ViewProperty>)instructionPlaceholder.getTag();
            property = properties.get(viewMode);

            instructionPlaceholder.setX(property.getX());

            properties = (Map<ViewMode, ViewProperty>)divider.getTag();
            property = properties.get(viewMode);

            divider.setX(property.getX());
        }
        else {
            // Animated path: each animator takes its target, duration, delay and interpolator from
            // the same ViewProperty entry.
            Map<ViewMode, ViewProperty> properties = (Map<ViewMode, ViewProperty>)titlePlaceholder.getTag();
            ViewProperty property = properties.get(viewMode);

            // setListener(null) clears a listener left on this view's animator by an earlier call,
            // since animate() returns the same animator for a view each time.
            titlePlaceholder.animate()
                .x(property.getX())
                .setDuration(property.getAnimDuration())
                .setStartDelay(property.getStartDelay())
                .setInterpolator(property.getAnimInterpolator())
                .setListener(null);

            properties = (Map<ViewMode, ViewProperty>)title.getTag();
            property = properties.get(viewMode);

            title.animate()
                .scaleX(property.getScaleX())
                .scaleY(property.getScaleY())
                .setDuration(property.getAnimDuration())
                .setStartDelay(property.getStartDelay())
                .setInterpolator(property.getAnimInterpolator())
                .setListener(null);

            properties = (Map<ViewMode, ViewProperty>)connectList.getTag();
            property = properties.get(viewMode);

            connectList.animate()
                .alpha(property.getAlpha())
                .setDuration(property.getAnimDuration())
                .setStartDelay(property.getStartDelay())
                .setInterpolator(property.getAnimInterpolator())
                .setListener(null);

            properties = (Map<ViewMode, ViewProperty>)instructionPlaceholder.getTag();
            property = properties.get(viewMode);

            // Only this animation gets a listener, built with the requested mode; in full-screen
            // mode it has the longest delay, so it is the last to end.
            instructionPlaceholder.animate()
                .x(property.getX())
                .setDuration(property.getAnimDuration())
                .setStartDelay(property.getStartDelay())
                .setInterpolator(property.getAnimInterpolator())
                .setListener(new ConnectDeviceListViewAnimationListener(this, viewMode));

            properties = (Map<ViewMode, ViewProperty>)divider.getTag();
            property = properties.get(viewMode);

            divider.animate()
                .x(property.getX())
                .setDuration(property.getAnimDuration())
                .setStartDelay(property.getStartDelay())
                .setInterpolator(property.getAnimInterpolator())
                .setListener(null);
        }
    }

    public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(ConnectDeviceListView view) {
        return view.layoutListener;
    }

    /**
     * Static accessor for the listener, null until setViewInteractionListener is called.
     */
    public static OnViewInteractionListener getViewInteractionListener(ConnectDeviceListView view) {
        return view.viewInteractionListener;
    }
}
