/*
 * A card inflated from tip_card that shows getting-started text and reports taps to its listener.
 * It moves between two modes, PRESENT and HIDDEN, whose end values are kept as a map in the view's
 * tag. That map is built only once a layout pass gives the view a width, since it records the
 * laid-out x and y. Until then presentEnabled stays false and both transits jump straight to their
 * end state; afterwards they can animate through the view's ViewPropertyAnimator. The chained
 * AnimatorListenerAdapter is called at once with a null animator when nothing animates, or handed
 * to GettingStartedAnimationListener when it does.
 */
package com.fenratix.pasteasy.view;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.BaseInterpolator;
import com.fenratix.pasteasy.view.utility.ViewProperty;

import java.util.HashMap;
import java.util.Map;

import unnamed.GettingStartedAnimationListener;
import unnamed.GettingStartedLayoutListener;

/**
 * Card shown above an empty clipboard feed. Like ProPack, it switches between PRESENT and HIDDEN
 * by fading and scaling from the position recorded after the first layout.
 */
public class GettingStartedView extends RelativeLayout {
    /**
     * Null until set; taps on the card are then ignored.
     */
    private GettingStartedView$OnViewInteractionListener viewInteractionListener;
    private Interpolator interpolator;
    private int animDuration;
    /**
     * Becomes true only after initTagProperties has stored the tag map, so applyProperties and
     * animateToMode can rely on it.
     */
    private boolean presentEnabled;
    /**
     * Created once and final, so the same instance can be added to the tree observer and later
     * removed by itself.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GettingStartedLayoutListener(this);

    /**
     * The layout listener, so that it can remove itself.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(GettingStartedView view) {
        return view.layoutListener;
    }

    /**
     * Records the laid-out position and enables the animated transits. While the width is 0 (not
     * laid out yet, or GONE) the listener waits for a later layout pass.
     */
    public static void initAfterLayout(GettingStartedView view) {
        // A width of 0 means the recorded position would be meaningless, so the mode map is only
        // built once the view has really been laid out.
        if (view.getWidth() > 0) {
            view.initTagProperties();
            view.presentEnabled = true;
        } else if (view.getViewTreeObserver() != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(view.layoutListener);
        }
    }

    public GettingStartedView(Context context) {
        super(context);
        init(context);
    }

    public GettingStartedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GettingStartedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setViewInteractionListener(GettingStartedView$OnViewInteractionListener listener) {
        viewInteractionListener = listener;
    }

    public void present() {
        // Sets the PRESENT end values directly, without the recorded position, for use before the
        // first layout.
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
        setVisibility(VISIBLE);
    }

    public void hidden() {
        setAlpha(0f);
        setScaleX(0f);
        setScaleY(0f);
        setVisibility(GONE);
    }

    /**
     * Before the first layout with a width there is no recorded position, so the end state is set
     * at once; the chained listener runs either way, since the feed insert continues from it.
     */
    public void transitHiddenToPresent(boolean animate, final AnimatorListenerAdapter animatorListenerAdapter) {
        if (presentEnabled) {
            // The view must be visible before animating, or the grow from HIDDEN would not be
            // seen.
            setVisibility(VISIBLE);

            if (animate) {
                // Starting from the HIDDEN values makes the card grow from zero scale and alpha to
                // its recorded place; without animation, animateToMode applies the end values
                // directly.
                applyProperties(ViewMode.HIDDEN);
            }
            animateToMode(animate, ViewMode.PRESENT, animatorListenerAdapter);
        } else {
            present();
            if (animatorListenerAdapter != null) {
                // Called with a null animator, so a chained listener must not use its argument.
                animatorListenerAdapter.onAnimationEnd(null);
            }
        }
    }

    public void transitPresentToHidden(boolean animate, final AnimatorListenerAdapter animatorListenerAdapter) {
        if (presentEnabled) {
            // Visible even when hiding, so the shrink is drawn; the non-animated path sets GONE in
            // animateToMode.
            setVisibility(VISIBLE);

            if (animate) {
                applyProperties(ViewMode.PRESENT);
            }
            animateToMode(animate, ViewMode.HIDDEN, animatorListenerAdapter);
        } else {
            hidden();
            if (animatorListenerAdapter != null) {
                animatorListenerAdapter.onAnimationEnd(null);
            }
        }
    }

    private void init(Context context) {
        // Shared by both modes' ViewProperty entries.
        animDuration = getResources().getInteger(R.integer.animation_duration);
        interpolator = new BaseInterpolator();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the card's children are added directly to this view.
        inflater.inflate(R.layout.tip_card, this, true);

        ((EllipsizeTextView) this.findViewById(R.id.tip_card_title)).setText(R.string.getting_started_title);
        ((EllipsizeTextView) this.findViewById(R.id.tip_card_summary)).setText(R.string.getting_started_message);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewInteractionListener != null) {
                    viewInteractionListener.onGettingStartedMoreButtonClick();
                }
            }
        });

        // Registered at construction so the first layout pass reaches layoutListener.
        final ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void initTagProperties() {
        // A new map replaces any earlier one, and the positions are taken at the time of this
        // call.
        Map<ViewMode, ViewProperty> viewPropertyByViewModeMap = new HashMap<>();

        // PRESENT records only position and timing; alpha and scale keep ViewProperty's own
        // starting values.
        ViewProperty viewProperty = new ViewProperty();
        viewProperty.setX(getX());
        viewProperty.setY(getY());
        viewProperty.setAnimDuration(animDuration);
        viewProperty.setAnimInterpolator(interpolator);
        viewPropertyByViewModeMap.put(ViewMode.PRESENT, viewProperty);

        viewProperty = new ViewProperty();
        viewProperty.setAlpha(0f);
        viewProperty.setX(getX());
        viewProperty.setY(getY());
        viewProperty.setScaleX(0f);
        viewProperty.setScaleY(0f);
        viewProperty.setAnimDuration(animDuration);
        viewProperty.setAnimInterpolator(interpolator);
        viewPropertyByViewModeMap.put(ViewMode.HIDDEN, viewProperty);

        // The tag is reserved for this map; anything else stored there would break the casts in
        // applyProperties and animateToMode.
        setTag(viewPropertyByViewModeMap);
    }

    private void applyProperties(ViewMode viewMode) {
        // Precondition: the map exists, which the callers ensure by checking presentEnabled first.
        Map<ViewMode, ViewProperty> viewPropertyByViewModeMap = (Map<ViewMode, ViewProperty>) getTag();
        ViewProperty viewProperty = viewPropertyByViewModeMap.get(viewMode);

        setAlpha(viewProperty.getAlpha());
        setX(viewProperty.getX());
        setY(viewProperty.getY());
        setScaleX(viewProperty.getScaleX());
        setScaleY(viewProperty.getScaleY());
    }

    private void animateToMode(boolean animate, final ViewMode viewMode,
                               final AnimatorListenerAdapter animatorListenerAdapter) {
        // The end state is set at once: the mode's values, then VISIBLE for PRESENT or GONE for
        // HIDDEN.
        if (!animate) {
            applyProperties(viewMode);
            setVisibility(viewMode == ViewMode.PRESENT ? VISIBLE : GONE);
            // The chained listener still runs, so a caller waiting for the end goes on.
            if (animatorListenerAdapter != null) {
                animatorListenerAdapter.onAnimationEnd(null);
            }
        } else {
            Map<ViewMode, ViewProperty> viewPropertyByViewModeMap = (Map<ViewMode, ViewProperty>) getTag();
            ViewProperty viewProperty = viewPropertyByViewModeMap.get(viewMode);

            // The view's single animator is reused, so the start delay is reset to 0 and the
            // listener replaced on each call.
            animate()
                .x(viewProperty.getX())
                .y(viewProperty.getY())
                .alpha(viewProperty.getAlpha())
                .scaleX(viewProperty.getScaleX())
                .scaleY(viewProperty.getScaleY())
                .setDuration(viewProperty.getAnimDuration())
                .setStartDelay(0)
                .setInterpolator(viewProperty.getAnimInterpolator())
                .setListener(new GettingStartedAnimationListener(this, viewMode, animatorListenerAdapter));
        }
    }
}
