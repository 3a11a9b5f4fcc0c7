/*
 * Slides a full-size "no network" panel between covering its parent (y 0) and sitting its own
 * height above that. The panel also moves its icon, title and instruction children with a parallax
 * lag. Each constructor inflates the no_network layout and registers layoutListener. On the first
 * layout with a positive height, that listener records the height and calls initTagProperties,
 * which stores a per-child map of ViewMode to ViewProperty in each child's tag. showFullScreen and
 * showHidden then read those maps to place or animate the container and its children. Only the
 * animated paths report completion to the OnViewInteractionListener.
 */
package com.fenratix.pasteasy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.ViewProperty;

import java.util.HashMap;
import java.util.Map;

public class NoNetworkView extends RelativeLayout {
    /**
     * Kept for the inflater lookup in init, which also receives the same context as a parameter.
     */
    private final Context context;
    /**
     * Called without a null check when an animated show ends, so it must be set before
     * showFullScreen(true) or showHidden(true).
     */
    private OnViewInteractionListener viewInteractionListener;
    private FrameLayout iconPlaceholder;
    private TextView titleView;
    private TextView instructionView;
    /**
     * Used for the container slide and stored in every child's ViewProperty, so all parts move in
     * step.
     */
    private int animDuration;
    private Interpolator interpolator;
    /**
     * Height from the first measured layout; the hidden state moves the container up by exactly
     * this amount.
     */
    private int slideDistance;
    /**
     * Used as a pixel offset in the hidden child positions; see initTagProperties for how it
     * creates the lag.
     */
    private int parallaxOffset;
    /**
     * Stays attached through layout passes until one reports a positive height, so the stored
     * positions are computed once, from real sizes.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver
        .OnGlobalLayoutListener() {

        @Override
        @SuppressWarnings("deprecation")
        public void onGlobalLayout() {
            // A zero height keeps the listener registered until a later layout measures the view.
            if (getHeight() <= 0) {
                return;
            }
            // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older releases only
            // have the deprecated spelling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            // The height must be set before initTagProperties, because every hidden child position
            // adds it.
            slideDistance = getHeight();
            initTagProperties();
        }
    };

    /**
     * Called only from the animated paths, when the container's own slide ends.
     */
    public interface OnViewInteractionListener {
        void onNoNetworkFullScreenCompleted();

        void onNoNetworkHiddenCompleted();
    }

    public NoNetworkView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public NoNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public NoNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    public void setViewInteractionListener(OnViewInteractionListener listener) {
        viewInteractionListener = listener;
    }

    /**
     * Changes only the text; the stored child positions stay as measured at the first layout.
     */
    public void updateInstruction(String text) {
        instructionView.setText(text);
    }

    /**
     * Both show methods read the children's tags, so they may only be called after the first
     * layout with a positive height has run initTagProperties.
     */
    public void showFullScreen(boolean animate) {
        ViewProperty viewProperty;

        // Set first so the slide is seen from its start, even when the panel was hidden by
        // visibility.
        setVisibility(VISIBLE);
        if (!animate) {
            // The immediate path places everything at once and calls no listener.
            setY(0f);

            viewProperty =  (((Map<ViewMode, ViewProperty>) iconPlaceholder.getTag())
                    .get(ViewMode.FULLSCREEN));
            iconPlaceholder.setY(viewProperty.getY());

            viewProperty =  (((Map<ViewMode, ViewProperty>) titleView.getTag())
                    .get(ViewMode.FULLSCREEN));
            titleView.setY(viewProperty.getY());

            viewProperty =  (((Map<ViewMode, ViewProperty>) instructionView.getTag())
                    .get(ViewMode.FULLSCREEN));
            instructionView.setY(viewProperty.getY());
        } else {
            // Only the container's animator carries the end callback, so the listener hears once
            // per call rather than once per child.
            animate()
                .y(0f)
                .setDuration(animDuration)
                .setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        viewInteractionListener.onNoNetworkFullScreenCompleted();
                    }
                });

            viewProperty =  (((Map<ViewMode, ViewProperty>) iconPlaceholder.getTag())
                    .get(ViewMode.FULLSCREEN));
            // setListener(null) clears any listener left on this child's reused
            // ViewPropertyAnimator; duration and curve come from the child's stored ViewProperty.
            iconPlaceholder.animate()
                    .y(viewProperty.getY())
                    .setDuration(viewProperty.getAnimDuration())
                    .setInterpolator(viewProperty.getAnimInterpolator())
                    .setListener(null);

            viewProperty =  (((Map<ViewMode, ViewProperty>) titleView.getTag())
                    .get(ViewMode.FULLSCREEN));
            titleView.animate()
                    .y(viewProperty.getY())
                    .setDuration(viewProperty.getAnimDuration())
                    .setInterpolator(viewProperty.getAnimInterpolator())
                    .setListener(null);

            viewProperty =  (((Map<ViewMode, ViewProperty>) instructionView.getTag())
                    .get(ViewMode.FULLSCREEN));
            instructionView.animate()
                    .y(viewProperty.getY())
                    .setDuration(viewProperty.getAnimDuration())
                    .setInterpolator(viewProperty.getAnimInterpolator())
                    .setListener(null);
        }
    }

    /**
     * Moves the container up by its own height and each child to its stored hidden y; visibility
     * stays VISIBLE.
     */
    public void showHidden(boolean animate) {
        ViewProperty viewProperty;

        setVisibility(VISIBLE);
        if (!animate) {
            setY(-slideDistance);

            viewProperty =  (((Map<ViewMode, ViewProperty>) iconPlaceholder.getTag())
                    .get(ViewMode.HIDDEN));
            iconPlaceholder.setY(viewProperty.getY());

            viewProperty =  (((Map<ViewMode, ViewProperty>) titleView.getTag())
                    .get(ViewMode.HIDDEN));
            titleView.setY(viewProperty.getY());

            viewProperty =  (((Map<ViewMode, ViewProperty>) instructionView.getTag())
                    .get(ViewMode.HIDDEN));
            instructionView.setY(viewProperty.getY());
        } else {
            animate()
                .y(-slideDistance)
                .setDuration(animDuration)
                .setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        viewInteractionListener.onNoNetworkHiddenCompleted();
                    }
                });

            viewProperty =  (((Map<ViewMode, ViewProperty>) iconPlaceholder.getTag())
                    .get(ViewMode.HIDDEN));
            // Each child moves down inside the container while the container moves up, so on
            // screen a child travels only parallaxOffset.
            iconPlaceholder.animate()
                    .y(viewProperty.getY())
                    .setDuration(viewProperty.getAnimDuration())
                    .setInterpolator(viewProperty.getAnimInterpolator())
                    .setListener(null);

            viewProperty =  (((Map<ViewMode, ViewProperty>) titleView.getTag())
                    .get(ViewMode.HIDDEN));
            titleView.animate()
                    .y(viewProperty.getY())
                    .setDuration(viewProperty.getAnimDuration())
                    .setInterpolator(viewProperty.getAnimInterpolator())
                    .setListener(null);

            viewProperty =  (((Map<ViewMode, ViewProperty>) instructionView.getTag())
                    .get(ViewMode.HIDDEN));
            instructionView.animate()
                    .y(viewProperty.getY())
                    .setDuration(viewProperty.getAnimDuration())
                    .setInterpolator(viewProperty.getAnimInterpolator())
                    .setListener(null);
        }
    }

    /**
     * Runs from every constructor: reads the timing resources, builds the curve shared by all
     * moves, inflates the layout and waits for a measured size.
     */
    private void init(Context context) {
        animDuration = context.getResources().getInteger(R.integer.animation_duration);
        parallaxOffset = context.getResources().getInteger(R.integer.animation_parallax);
        // Decelerating curve: f(v) = 1.683v / (0.683v + 1), so f(0.5) ≈ 0.63 and f(1) = 1. Inputs
        // of 1 or more return exactly 1, so the final position is still exact.
        interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                if (v < 1f) {
                    return (v * 1.683f) / ((v * 0.683f) + 1f);
                } else {
                    return 1f;
                }
            }
        };

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the inflated views children of this layout, so the findViewById
        // calls below can reach them.
        inflater.inflate(R.layout.no_network, this, true);

        iconPlaceholder = (FrameLayout) findViewById(R.id.no_network_icon_placeholder);
        titleView = (TextView) findViewById(R.id.no_network_title);
        instructionView = (TextView) findViewById(R.id.no_network_instruction);

        // Get the height of the view
        final ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * getTop gives each child's laid-out position inside this view, without any translation
     * applied so far, so full screen restores the layout position.
     */
    private void initTagProperties() {
        // icon
        Map<ViewMode, ViewProperty> viewPropertyByViewModeMap;
        ViewProperty viewProperty;

        viewPropertyByViewModeMap = new HashMap<>();

        viewProperty = new ViewProperty();
        viewProperty.setX(iconPlaceholder.getLeft());
        viewProperty.setY(iconPlaceholder.getTop());
        viewProperty.setAnimDuration(animDuration);
        viewProperty.setAnimInterpolator(interpolator);
        viewPropertyByViewModeMap.put(ViewMode.FULLSCREEN, viewProperty);

        viewProperty = new ViewProperty();
        viewProperty.setX(iconPlaceholder.getLeft());
        // Hidden y = top + slideDistance - parallaxOffset. With height 800, parallax 100 and top
        // 200 this gives 900. With the container at -800, the icon then shows at 100, only 100
        // pixels above its full-screen place.
        viewProperty.setY(iconPlaceholder.getTop() + slideDistance - parallaxOffset);
        viewProperty.setAnimDuration(animDuration);
        viewProperty.setAnimInterpolator(interpolator);
        viewPropertyByViewModeMap.put(ViewMode.HIDDEN, viewProperty);

        iconPlaceholder.setTag(viewPropertyByViewModeMap);

        // title
        viewPropertyByViewModeMap = new HashMap<>();

        viewProperty = new ViewProperty();
        viewProperty.setX(titleView.getLeft());
        viewProperty.setY(titleView.getTop());
        viewProperty.setAnimDuration(animDuration);
        viewProperty.setAnimInterpolator(interpolator);
        viewPropertyByViewModeMap.put(ViewMode.FULLSCREEN, viewProperty);

        viewProperty = new ViewProperty();
        viewProperty.setX(titleView.getLeft());
        viewProperty.setY(titleView.getTop() + slideDistance - parallaxOffset);
        viewProperty.setAnimDuration(animDuration);
        viewProperty.setAnimInterpolator(interpolator);
        viewPropertyByViewModeMap.put(ViewMode.HIDDEN, viewProperty);

        titleView.setTag(viewPropertyByViewModeMap);

        // instruction
        viewPropertyByViewModeMap = new HashMap<>();

        viewProperty = new ViewProperty();
        viewProperty.setX(instructionView.getLeft());
        viewProperty.setY(instructionView.getTop());
        viewProperty.setAnimDuration(animDuration);
        viewProperty.setAnimInterpolator(interpolator);
        viewPropertyByViewModeMap.put(ViewMode.FULLSCREEN, viewProperty);

        viewProperty = new ViewProperty();
        viewProperty.setX(instructionView.getLeft());
        viewProperty.setY(instructionView.getTop() + slideDistance - parallaxOffset);
        viewProperty.setAnimDuration(animDuration);
        viewProperty.setAnimInterpolator(interpolator);
        viewPropertyByViewModeMap.put(ViewMode.HIDDEN, viewProperty);

        instructionView.setTag(viewPropertyByViewModeMap);
    }
}
