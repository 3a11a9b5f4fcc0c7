/*
 * A bar of icons (settings, connect, clipboard and a clipboard brand image) and a details title
 * that slide, scale and fade in step with a four-page swipe. Through the ViewPagerBar methods,
 * onSwipe blends the views between two neighbouring pages, showBarItem snaps them to one page, and
 * onSwipeStateChanged removes click handling while a swipe runs. The connect icon spins while a
 * timeout task is pending, and the connectingStopped flag is shared with other classes through
 * static accessors. Many static getters and setters expose private fields to objects that are
 * constructed with this bar.
 */
package com.fenratix.pasteasy.view;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.BaseInterpolator;

import unnamed.NavigationBarClipboardClickListener;
import unnamed.NavigationBarClipboardLongClickListener;
import unnamed.NavigationBarConnectAnimatorListener;
import unnamed.NavigationBarConnectClickListener;
import unnamed.NavigationBarConnectTimeoutTask;
import unnamed.NavigationBarLayoutListener;
import unnamed.NavigationBarSettingsClickListener;
import unnamed.NavigationBarSettingsLongClickListener;

public class NavigationBar extends RelativeLayout implements ViewPagerBar {

    // Drawable positions.
    private static final int INDEX_SETTINGS     = 0;
    /**
     * These values serve as the direction in onSwipe, the position in showBarItem and the range
     * 0..3 accepted by setCurrentBarItem. onSwipe has no case for INDEX_CLIPBOARD, so direction 3
     * changes nothing.
     */
    private static final int INDEX_CONNECT      = 1;
    private static final int INDEX_CLIPBOARD_BRAND = 2;
    private static final int INDEX_CLIPBOARD = 3;

    // Animation constants.
    private static final int CONNECT_BAR_TIMEOUT = 10000;

    /************************** Member Variables **************************/

    private ViewPagerBar.OnBarInteractionListener interactionListener;

    /**
     * Used only for the fade in updateVisibility.
     */
    private Interpolator interpolator;
    /**
     * Created on the constructing thread's Looper; it posts and cancels connectTimeoutTask.
     */
    private Handler handler;

    /**
     * The alpha of icons that are not selected; both values come from dimen resources in
     * setupScaleValues.
     */
    private float unselectedAlpha;
    /**
     * Added to 1.0 to get the scale of a selected item; with 0.2, a selected item is drawn at 1.2.
     */
    private float selectedScale;

    /**
     * Fixed at 1000 ms in setupTransitionAnimators; used for the connect spin and exposed through
     * getAnimationDuration.
     */
    private int animationDuration;
    /**
     * Index of the shown page, written by showBarItem, setCurrentBarItem and the static
     * setCurrentIndex.
     */
    private int currentItem;
    private float settingsBaseX;
    private float connectBaseX;
    private float clipboardBrandBaseX;
    private float clipboardBaseX;
    /**
     * Set to screenWidth by prepareDetailsTitle, so the details start just past the right edge.
     */
    private float detailsBaseX;
    private float itemSpacing;
    /**
     * How far the clipboard icon moves between the connect page and the clipboard brand page; the
     * extra fields add the further move to the last page.
     */
    private float clipboardOffset;
    private float clipboardBrandOffset;
    private float detailsOffset;
    private float clipboardExtra;
    private float clipboardBrandExtra;

    /**
     * Cleared by showConnecting and set by cancelConnecting; others read it through
     * isConnectingStopped.
     */
    private boolean connectingStopped;
    /**
     * When true, the background and shadow fade out as the bar moves to the last page.
     */
    private boolean detailsTitleCentered;
    /**
     * Read once from the display metrics at construction; prepareDetailsTitle uses it to place the
     * details.
     */
    private int screenWidth;

    /**
     * Only read and written through the static accessors at the end of the class.
     */
    private boolean swipingRight;
    private boolean swipingLeft;

    /************************** Compound views **************************/

    private View backgroundView;
    private ShadowView shadowView;

    private ImageView settingsIcon;
    private ImageView connectIcon;
    private ImageView clipboardIcon;
    private ImageView clipboardBrandIcon;
    private ImageView noWifiIcon;

    private FrameLayout settingsContainer;
    private FrameLayout connectContainer;
    private FrameLayout detailsContainer;

    private EllipsizeTextView detailsText;
    private EllipsizeTextView connectCountText;

    /************************** Listeners **************************/

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new NavigationBarLayoutListener(this);

    /**
     * Receives the connect icon's spin animation events.
     */
    private final AnimatorListenerAdapter animatorListener =
            new NavigationBarConnectAnimatorListener(this);

    private final Runnable connectTimeoutTask = new NavigationBarConnectTimeoutTask(this);

    /************************** View click listeners **************************/

    private final View.OnClickListener settingsClickListener = new NavigationBarSettingsClickListener(this);

    private final View.OnClickListener connectClickListener = new NavigationBarConnectClickListener(this);

    private final View.OnClickListener clipboardClickListener = new NavigationBarClipboardClickListener(this);

    /************************** Functions **************************/

    public NavigationBar(Context context) {
        super(context);
        initViews(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Enable the shadow.
     * @param enabled Whether the shadow should be enabled or not.
     */
    public void setShadowEnabled(boolean enabled) {
        // INVISIBLE hides the shadow but keeps its space in the layout.
        int visibility = enabled ? View.VISIBLE : View.INVISIBLE;
        shadowView.setVisibility(visibility);
    }

    /**
     * Fades the bar in or out.
     * @param visible Whether the bar should be visible or not.
     */
    public void updateVisibility(boolean visible) {
        float alpha = visible ? 1.0f : 0.0f;
        // The view's property animator is reused. Clearing its listener stops a listener left by
        // an earlier animation from firing on this fade.
        animate()
                .alpha(alpha)
                .setDuration(100)
                .setInterpolator(interpolator)
                .setListener(null);
    }

    /**
     * Makes the bar fully opaque.
     */
    public void visible() {
        setAlpha(1.0f);
    }

    /**
     * Starts spinning the connect icon and schedules the connect timeout task.
     */
    public void showConnecting() {
        // The flag is cleared before the spin starts. The icon rotates to an absolute 360 degrees
        // with linear timing, and the timeout task is posted ten seconds later. Each call posts
        // one more copy of the task.
        connectingStopped = false;
        connectIcon.animate()
                .rotation(360.0f)
                .setDuration(animationDuration)
                .setInterpolator(new LinearInterpolator())
                .setListener(animatorListener);
        handler.postDelayed(connectTimeoutTask, CONNECT_BAR_TIMEOUT);
    }

    /**
     * Marks connecting as stopped and removes the pending timeout task.
     */
    public void cancelConnecting() {
        // removeCallbacks drops every pending copy of the task. The running spin is not cancelled
        // here, only flagged.
        connectingStopped = true;
        handler.removeCallbacks(connectTimeoutTask);
    }

    /**
     * Show the indicator that we don't have a valid network connection,
     */
    public void showNoNetwork() {
        // Changing alpha rather than visibility keeps the icon's place in the layout.
        noWifiIcon.setAlpha(1.0f);
    }

    /**
     * Hide the no network connection indicator.
     */
    public void hideNoNetwork() {
        noWifiIcon.setAlpha(0.0f);
    }

    /**
     * Updates the connections count text view based on a new number of available
     *  devices.
     * @param connectCount An integer representing the new number of available
     *                     connection devices.
     */
    public void updateConnectCount(int connectCount) {
        // Example: 0 or a negative count hides the badge, 3 shows "3", and 12 shows "9+", so the
        // badge never holds more than two characters.
        if (connectCount <= 0) {
            connectCountText.setVisibility(View.INVISIBLE);
        } else {
            if (connectCount >= 10) {
                connectCountText.setText("9+");
            } else {
                connectCountText.setText(String.valueOf(connectCount));
            }
            connectCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prepares the details container be updating the text and calculating the
     * new X value based on the width of the text view.
     * @param title The title text to be shown.
     * @param centered Whether or not the title should be centered.
     */
    public void prepareDetailsTitle(String title, boolean centered) {
        // measure(0, 0) is UNSPECIFIED on both axes, so the width is the full unwrapped text.
        // Example: screen 1080 and text 200 give an offset of 100+540=640, so the container slides
        // from x=1080 to 440 on the last page. The text starts fully transparent.
        detailsTitleCentered = centered;
        detailsText.setText(title);
        detailsText.measure(0, 0);
        int detailsTextWidth = detailsText.getMeasuredWidth();
        int middleOfScreen = screenWidth / 2;
        detailsOffset = detailsTextWidth / 2 + middleOfScreen;
        detailsContainer.setX(screenWidth);
        detailsBaseX = screenWidth;
        detailsText.setAlpha(0.0f);
        detailsText.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the details container's title.
     * @param title The title text to be shown.
     */
    public void updateDetailsTitle(String title) {
        detailsText.setText(title);
    }

    /**
     * State 1 removes the click and long-click listeners so taps do nothing during a swipe. State
     * 0 binds them again. Any other state leaves them as they are.
     */
    @Override
    public void onSwipeStateChanged(int state) {
        switch (state) {
            case 1: {
                settingsContainer.setOnClickListener(null);
                connectContainer.setOnClickListener(null);
                clipboardIcon.setOnClickListener(null);

                settingsContainer.setOnLongClickListener(null);
                clipboardIcon.setOnLongClickListener(null);
                break;
            }
            case 0: {
                bindClickListeners();
                break;
            }
        }
    }

    @Override
    public void onSwipe(int position, float positionOffset, int direction) {
        // Direction d blends from page d at offset 0 to page d+1 at offset 1, and the position
        // argument is not used. Example: for INDEX_CONNECT, offset 0 gives exactly what
        // showBarItem(INDEX_CONNECT) sets, and offset 1 gives what
        // showBarItem(INDEX_CLIPBOARD_BRAND) sets.
        switch (direction) {
            case INDEX_SETTINGS: {
                settingsContainer.setX(settingsBaseX + itemSpacing * (1.0f - positionOffset));
                connectContainer.setX(connectBaseX + itemSpacing * (1.0f - positionOffset));
                clipboardIcon.setX(clipboardBaseX + itemSpacing * (1.0f - positionOffset));
                clipboardBrandIcon.setX(clipboardBrandBaseX + itemSpacing * (1.0f - positionOffset));

                // float times float plus the double 1.0 gives a double, hence the casts back to
                // float.
                settingsContainer.setScaleX((float)(selectedScale * (1.0f - positionOffset) + 1.0));
                settingsContainer.setScaleY((float)(selectedScale * (1.0f - positionOffset) + 1.0));
                connectContainer.setScaleX((float)(selectedScale * positionOffset + 1.0));
                connectContainer.setScaleY((float)(selectedScale * positionOffset + 1.0));

                // Example: with unselectedAlpha 0.4 at offset 0.5, both icons get 0.4+0.6*0.5=0.7.
                settingsIcon.setAlpha(unselectedAlpha + (1.0f - unselectedAlpha) * (1.0f - positionOffset));
                connectIcon.setAlpha(unselectedAlpha + (1.0f - unselectedAlpha) * positionOffset);
                break;
            }
            case INDEX_CONNECT: {
                settingsContainer.setX(settingsBaseX - itemSpacing * positionOffset);
                connectContainer.setX(connectBaseX - itemSpacing * positionOffset);
                clipboardIcon.setX(clipboardBaseX - clipboardOffset * positionOffset);
                clipboardBrandIcon.setX(clipboardBrandBaseX - clipboardBrandOffset * positionOffset);

                connectContainer.setScaleX((float)(selectedScale * (1.0f - positionOffset) + 1.0));
                connectContainer.setScaleY((float)(selectedScale * (1.0f - positionOffset) + 1.0));
                clipboardIcon.setScaleX((float)(selectedScale * positionOffset + 1.0));
                clipboardIcon.setScaleY((float)(selectedScale * positionOffset + 1.0));
                clipboardBrandIcon.setScaleX((float)(selectedScale * positionOffset + 1.0));
                clipboardBrandIcon.setScaleY((float)(selectedScale * positionOffset + 1.0));

                connectIcon.setAlpha(unselectedAlpha + (1.0f - unselectedAlpha) * (1.0f - positionOffset));
                clipboardIcon.setAlpha(unselectedAlpha + (1.0f - unselectedAlpha) * positionOffset);
                // The brand icon fades straight from 0 to 1, not from unselectedAlpha.
                clipboardBrandIcon.setAlpha(positionOffset);
                break;
            }
            case INDEX_CLIPBOARD_BRAND: {
                // Resets the whole bar to full alpha on every step of this transition.
                setAlpha(1.0f);
                settingsContainer.setX(settingsBaseX - itemSpacing - itemSpacing * positionOffset);
                connectContainer.setX(connectBaseX - itemSpacing - itemSpacing * positionOffset);
                clipboardIcon.setX(clipboardBaseX - clipboardOffset - clipboardExtra * positionOffset);
                clipboardBrandIcon.setX(clipboardBrandBaseX - clipboardBrandOffset - clipboardBrandExtra * positionOffset);

                // The details slide in from detailsBaseX and reach detailsBaseX-detailsOffset as
                // the offset reaches 1.
                detailsContainer.setX(detailsBaseX - detailsOffset * positionOffset);

                clipboardIcon.setScaleX((float)(selectedScale * (1.0f - positionOffset) + 1.0));
                clipboardIcon.setScaleY((float)(selectedScale * (1.0f - positionOffset) + 1.0));
                clipboardBrandIcon.setScaleX((float)(selectedScale * (1.0f - positionOffset) + 1.0));
                clipboardBrandIcon.setScaleY((float)(selectedScale * (1.0f - positionOffset) + 1.0));

                if (detailsTitleCentered) {
                    backgroundView.setAlpha(1.0f - positionOffset);
                    shadowView.setAlpha(1.0f - positionOffset);
                }

                clipboardIcon.setAlpha(unselectedAlpha + (1.0f - unselectedAlpha) * (1.0f - positionOffset));
                clipboardBrandIcon.setAlpha(1.0f - positionOffset);
                detailsText.setAlpha(positionOffset);
                break;
            }
        }
    }

    /**
     * Passes the event to onTouchEvent without intercepting it.
     * @param event The event being passed down.
     * @return Always false.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Each event heading to a child also runs through this view's own onTouchEvent. Returning
        // false means the children still receive it.
        onTouchEvent(event);
        return false;
    }

    /************************** Getters/Setters **************************/

    @Override
    public void setBarInteractionListener(OnBarInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public synchronized void setCurrentBarItem(int item) {
        if (item >= INDEX_SETTINGS && item <= INDEX_CLIPBOARD) {
            currentItem = item;
        }
    }

    @Override
    public synchronized int getCurrentBarItem() {
        return currentItem;
    }

    @Override
    public void showBarItem(int position) {
        switch (position) {
            case INDEX_SETTINGS: {
                settingsContainer.setX(settingsBaseX + itemSpacing);
                connectContainer.setX(connectBaseX + itemSpacing);
                clipboardIcon.setX(clipboardBaseX + itemSpacing);
                clipboardBrandIcon.setX(clipboardBrandBaseX + itemSpacing);

                settingsContainer.setScaleX(selectedScale + 1.0f);
                settingsContainer.setScaleY(selectedScale + 1.0f);
                connectContainer.setScaleX(1.0f);
                connectContainer.setScaleY(1.0f);
                clipboardIcon.setScaleX(1.0f);
                clipboardIcon.setScaleY(1.0f);

                settingsIcon.setAlpha(1.0f);
                connectIcon.setAlpha(unselectedAlpha);
                clipboardIcon.setAlpha(unselectedAlpha);
                clipboardBrandIcon.setAlpha(0.0f);

                currentItem = INDEX_SETTINGS;
                break;
            }
            case INDEX_CONNECT: {
                settingsContainer.setX(settingsBaseX);
                connectContainer.setX(connectBaseX);
                clipboardIcon.setX(clipboardBaseX);
                clipboardBrandIcon.setX(clipboardBrandBaseX);

                connectContainer.setScaleX(selectedScale + 1.0f);
                connectContainer.setScaleY(selectedScale + 1.0f);
                clipboardIcon.setScaleX(1.0f);
                clipboardIcon.setScaleY(1.0f);
                settingsContainer.setScaleX(1.0f);
                settingsContainer.setScaleY(1.0f);

                settingsIcon.setAlpha(unselectedAlpha);
                connectIcon.setAlpha(1.0f);
                clipboardIcon.setAlpha(unselectedAlpha);
                clipboardBrandIcon.setAlpha(0.0f);

                currentItem = INDEX_CONNECT;
                break;
            }
            case INDEX_CLIPBOARD_BRAND: {
                settingsContainer.setX(settingsBaseX - itemSpacing);
                connectContainer.setX(connectBaseX - itemSpacing);
                clipboardIcon.setX(clipboardBaseX - clipboardOffset);
                clipboardBrandIcon.setX(clipboardBrandBaseX - clipboardBrandOffset);

                clipboardIcon.setScaleX(selectedScale + 1.0f);
                clipboardIcon.setScaleY(selectedScale + 1.0f);
                clipboardBrandIcon.setScaleX(selectedScale + 1.0f);
                clipboardBrandIcon.setScaleY(selectedScale + 1.0f);
                connectContainer.setScaleX(1.0f);
                connectContainer.setScaleY(1.0f);
                settingsContainer.setScaleX(1.0f);
                settingsContainer.setScaleY(1.0f);

                settingsIcon.setAlpha(unselectedAlpha);
                connectIcon.setAlpha(unselectedAlpha);
                clipboardIcon.setAlpha(1.0f);
                clipboardBrandIcon.setAlpha(1.0f);

                currentItem = INDEX_CLIPBOARD_BRAND;
                break;
            }
            case INDEX_CLIPBOARD: {
                settingsContainer.setX(settingsBaseX - itemSpacing * 2);
                connectContainer.setX(connectBaseX - itemSpacing * 2);
                clipboardIcon.setX(clipboardBaseX - clipboardOffset - clipboardExtra);
                clipboardBrandIcon.setX(clipboardBrandBaseX - clipboardBrandOffset - clipboardBrandExtra);

                detailsContainer.setX(detailsBaseX - detailsOffset);

                clipboardIcon.setScaleX(1.0f);
                clipboardIcon.setScaleY(1.0f);
                clipboardBrandIcon.setScaleX(1.0f);
                clipboardBrandIcon.setScaleY(1.0f);
                connectContainer.setScaleX(1.0f);
                connectContainer.setScaleY(1.0f);
                settingsContainer.setScaleX(1.0f);
                settingsContainer.setScaleY(1.0f);

                if (detailsTitleCentered) {
                    backgroundView.setAlpha(0.0f);
                    shadowView.setAlpha(0.0f);
                }

                settingsIcon.setAlpha(unselectedAlpha);
                connectIcon.setAlpha(unselectedAlpha);
                clipboardIcon.setAlpha(unselectedAlpha);
                clipboardBrandIcon.setAlpha(0.0f);
                detailsText.setAlpha(1.0f);

                currentItem = INDEX_CLIPBOARD;
                break;
            }
        }
    }

    /************************** Helpper Functions **************************/

    /**
     * Initializes the views with all the create time operations including
     *  setting up animators and dimension values.
     * @param context The context to inflate with.
     */
    private void initViews(Context context) {
        // The handler, interpolator and scale values need only resources, so they are set up
        // before inflation. screenWidth is ready before prepareDetailsTitle can use it.
        setupTransitionAnimators();
        setupScaleValues();

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // attachToRoot true adds the layout's children to this RelativeLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.navigation_bar, this, true);

        settingsIcon = (ImageView) findViewById(R.id.navigation_bar_settings);
        connectIcon = (ImageView) findViewById(R.id.navigation_bar_connect);
        clipboardIcon = (ImageView) findViewById(R.id.navigation_bar_clipboard);
        clipboardBrandIcon = (ImageView) findViewById(R.id.navigation_bar_clipboard_brand);
        noWifiIcon = (ImageView) findViewById(R.id.navigation_bar_no_wifi);

        settingsContainer = (FrameLayout) findViewById(R.id.navigation_bar_settings_container);
        connectContainer = (FrameLayout) findViewById(R.id.navigation_bar_connect_container);
        detailsText = (EllipsizeTextView) findViewById(R.id.navigation_bar_details);
        detailsContainer = (FrameLayout) findViewById(R.id.navigation_bar_details_container);
        connectCountText = (EllipsizeTextView) findViewById(R.id.navigation_bar_connect_count);
        backgroundView = findViewById(R.id.navigation_bar_background);
        shadowView = (ShadowView) findViewById(R.id.navigation_bar_shadow);

        // Must follow the lookups, because bindClickListeners uses settingsContainer,
        // connectContainer and clipboardIcon.
        bindClickListeners();

        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            // Base positions and spacings are filled in by this listener through the
            // static setters once the layout is measured; until then they stay 0.
            observer.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Hooks up all the listeners to the views.
     */
    private void bindClickListeners() {
        // Click listeners are reused from the final fields. New long-click listeners are created
        // on each call, including each rebind at the end of a swipe. connectContainer gets no
        // long-click listener.
        settingsContainer.setOnClickListener(settingsClickListener);
        connectContainer.setOnClickListener(connectClickListener);
        clipboardIcon.setOnClickListener(clipboardClickListener);

        settingsContainer.setOnLongClickListener(new NavigationBarSettingsLongClickListener(this));
        clipboardIcon.setOnLongClickListener(new NavigationBarClipboardLongClickListener(this));
    }

    /**
     * Sets up the handler, the animation duration and the interpolator.
     */
    private void setupTransitionAnimators() {
        handler = new Handler();

        animationDuration = 1000;
        interpolator = new BaseInterpolator();
    }

    /**
     * Retrieve the dimension values for scaling and opacity.
     */
    private void setupScaleValues() {
        TypedValue temp = new TypedValue();
        // One TypedValue is reused for both lookups. getFloat reads the raw data as a float, so
        // both dimen entries must be plain float values.
        getResources().getValue(R.dimen.navigation_bar_selected_scale, temp, true);
        selectedScale = temp.getFloat();

        getResources().getValue(R.dimen.navigation_bar_unselected_opacity, temp, true);
        unselectedAlpha = temp.getFloat();
    }

/************************** Accessors **************************/

    public static float setSettingsBaseX(NavigationBar bar, float settingsBaseX) {
        // Like the setters below, it returns the value it stores, so it can be used inside an
        // expression.
        bar.settingsBaseX = settingsBaseX;
        return settingsBaseX;
    }

    public static float setConnectBaseX(NavigationBar bar, float connectBaseX) {
        bar.connectBaseX = connectBaseX;
        return connectBaseX;
    }

    public static float setClipboardBrandBaseX(NavigationBar bar, float clipboardBrandBaseX) {
        bar.clipboardBrandBaseX = clipboardBrandBaseX;
        return clipboardBrandBaseX;
    }

    public static float setClipboardBaseX(NavigationBar bar, float clipboardBaseX) {
        bar.clipboardBaseX = clipboardBaseX;
        return clipboardBaseX;
    }

    public static int setCurrentIndex(NavigationBar bar, int currentIndex) {
        bar.currentItem = currentIndex;
        return currentIndex;
    }

    public static float setClipboardOffset(NavigationBar bar, float clipboardOffset) {
        bar.clipboardOffset = clipboardOffset;
        return clipboardOffset;
    }

    public static float setClipboardBrandOffset(NavigationBar bar, float clipboardBrandOffset) {
        bar.clipboardBrandOffset = clipboardBrandOffset;
        return clipboardBrandOffset;
    }

    public static float setItemSpacing(NavigationBar bar, float itemSpacing) {
        bar.itemSpacing = itemSpacing;
        return itemSpacing;
    }

    public static float setClipboardExtra(NavigationBar bar, float clipboardExtra) {
        bar.clipboardExtra = clipboardExtra;
        return clipboardExtra;
    }

    public static float setClipboardBrandExtra(NavigationBar bar, float clipboardBrandExtra) {
        bar.clipboardBrandExtra = clipboardBrandExtra;
        return clipboardBrandExtra;
    }

    /**
     * Exposes the layout listener so other code can refer to it, for example to remove it from the
     * view tree observer.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(NavigationBar bar) {
        return bar.globalLayoutListener;
    }

    public static int getScreenWidth(NavigationBar bar) {
        return bar.screenWidth;
    }

    public static ViewPagerBar.OnBarInteractionListener getInteractionListener(NavigationBar bar) {
        return bar.interactionListener;
    }

    public static float getSettingsBaseX(NavigationBar bar) {
        return bar.settingsBaseX;
    }

    public static float getConnectBaseX(NavigationBar bar) {
        return bar.connectBaseX;
    }

    public static float getClipboardBrandBaseX(NavigationBar bar) {
        return bar.clipboardBrandBaseX;
    }

    public static float getClipboardBaseX(NavigationBar bar) {
        return bar.clipboardBaseX;
    }

    public static int getAnimationDuration(NavigationBar bar) {
        return bar.animationDuration;
    }

    public static ImageView getConnectIcon(NavigationBar bar) {
        return bar.connectIcon;
    }

    public static ImageView getNoWifiIcon(NavigationBar bar) {
        return bar.noWifiIcon;
    }

    public static float getClipboardBrandOffset(NavigationBar bar) {
        return bar.clipboardBrandOffset;
    }

    public static float getClipboardOffset(NavigationBar bar) {
        return bar.clipboardOffset;
    }

    public static FrameLayout getSettingsContainer(NavigationBar bar) {
        return bar.settingsContainer;
    }

    public static FrameLayout getConnectContainer(NavigationBar bar) {
        return bar.connectContainer;
    }

    /**
     * Lets other code change the flag that showConnecting and cancelConnecting otherwise control.
     */
    public static boolean setConnectingStopped(NavigationBar bar, boolean connectingStopped) {
        bar.connectingStopped = connectingStopped;
        return connectingStopped;
    }

    public static boolean isConnectingStopped(NavigationBar bar) {
        return bar.connectingStopped;
    }

    public static ImageView getClipboardIcon(NavigationBar bar) {
        return bar.clipboardIcon;
    }

    public static ImageView getClipboardBrandIcon(NavigationBar bar) {
        return bar.clipboardBrandIcon;
    }

    public static boolean isSwipingLeft(NavigationBar bar) {
        return bar.swipingLeft;
    }

    public static boolean setSwipingLeft(NavigationBar bar, boolean swipingLeft) {
        bar.swipingLeft = swipingLeft;
        return swipingLeft;
    }

    public static boolean isSwipingRight(NavigationBar bar) {
        return bar.swipingRight;
    }

    public static boolean setSwipingRight(NavigationBar bar, boolean swipingRight) {
        bar.swipingRight = swipingRight;
        return swipingRight;
    }
}
