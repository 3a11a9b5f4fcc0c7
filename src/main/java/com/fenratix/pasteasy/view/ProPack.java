/*
 * Shows a tip card with the "more history" title and message, and reports taps on it to a
 * listener. After the first layout with a positive width, the layout listener stores PRESENT and
 * HIDDEN ViewProperty values in the tag and sets presentEnabled. The transit methods then snap to
 * the starting mode and snap or animate to the target mode. Visibility follows the target. present
 * and hidden set the end states directly and need no tag.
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
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.BaseInterpolator;
import com.fenratix.pasteasy.view.utility.ViewProperty;

import java.util.HashMap;
import java.util.Map;

public class ProPack extends RelativeLayout {
    /**
     * Null is allowed; taps are then ignored.
     */
    private OnViewInteractionListener viewInteractionListener;
    private Interpolator interpolator;
    private int animDuration;
    /**
     * Both transit methods do nothing until this is true, which guards their reads of the tag.
     */
    private boolean presentEnabled;
    /**
     * Removes itself on the first layout pass whatever the width, so a zero width then leaves
     * presentEnabled false and the transit methods inert.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        @SuppressWarnings("deprecation")
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            if (getWidth() > 0) {
                initTagProperties();
                presentEnabled = true;
            }
        }
    };

    public interface OnViewInteractionListener {
       void onProPackMoreButtonClick();
    }

    public ProPack(Context context) {
        super(context);
        init(context);
    }

    public ProPack(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProPack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setViewInteractionListener(OnViewInteractionListener listener) {
        viewInteractionListener = listener;
    }

    /**
     * Sets the visible end state at once, without the tag or animation, so it works before the
     * first layout.
     */
    public void present() {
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
     * With animation the card first snaps to HIDDEN values, so it always grows from nothing. The
     * caller's adapter hears only onAnimationEnd, and only on the animated path.
     */
    public void transitHiddenToPresent(boolean animate, final AnimatorListenerAdapter animatorListenerAdapter) {
        final ViewMode viewMode = ViewMode.PRESENT;

        if (presentEnabled) {
            setVisibility(VISIBLE);

            if (animate) {
                applyProperties(ViewMode.HIDDEN);
            }
            animateToMode(animate, viewMode, animatorListenerAdapter);
        }
    }

    public void transitPresentToHidden(boolean animate, final AnimatorListenerAdapter animatorListenerAdapter) {
        final ViewMode viewMode = ViewMode.HIDDEN;

        if (presentEnabled) {
            // Kept visible while it shrinks; GONE is applied when the move ends.
            setVisibility(VISIBLE);

            if (animate) {
                applyProperties(ViewMode.PRESENT);
            }
            animateToMode(animate, viewMode, animatorListenerAdapter);
        }
    }

    private void init(Context context) {
        animDuration = getResources().getInteger(R.integer.animation_duration);
        interpolator = new BaseInterpolator();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tip_card, this, true);

        ((EllipsizeTextView) this.findViewById(R.id.tip_card_title)).setText(R.string.more_history_title);
        ((EllipsizeTextView) this.findViewById(R.id.tip_card_summary)).setText(R.string.more_history_message);

        // A tap on the card is the "more" action the listener is told about.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (viewInteractionListener != null) {
                    viewInteractionListener.onProPackMoreButtonClick();
                }
            }
        });

        // Record the laid-out position once layout is done
        final ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Both modes store the position from getX and getY, which include any translation at the first
     * layout, so transitions change only alpha and scale. HIDDEN shrinks to zero scale and fades
     * out; PRESENT keeps ViewProperty's own alpha and scale values.
     */
    private void initTagProperties() {
        Map<ViewMode, ViewProperty> viewPropertyByViewModeMap;
        ViewProperty viewProperty;

        // proPack
        viewPropertyByViewModeMap = new HashMap<>();

        viewProperty = new ViewProperty();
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

        setTag(viewPropertyByViewModeMap);
    }

    /**
     * The tag must already hold the mode map; the transit methods ensure this through
     * presentEnabled.
     */
    private void applyProperties(ViewMode viewMode) {
        Map<ViewMode, ViewProperty> viewPropertyByViewModeMap = (Map<ViewMode,
                    ViewProperty>) getTag();
        ViewProperty viewProperty = viewPropertyByViewModeMap.get(viewMode);

        setAlpha(viewProperty.getAlpha());
        setX(viewProperty.getX());
        setY(viewProperty.getY());
        setScaleX(viewProperty.getScaleX());
        setScaleY(viewProperty.getScaleY());
    }

    /**
     * Visibility follows the target mode: at once without animation, or in onAnimationEnd with it,
     * so a shrinking card stays drawn until it ends.
     */
    private void animateToMode(boolean animate, final ViewMode viewMode,
                               final AnimatorListenerAdapter animatorListenerAdapter) {
        ViewProperty viewProperty;

        if (!animate) {
            applyProperties(viewMode);
            switch (viewMode) {
                case PRESENT:
                    setVisibility(VISIBLE);
                    break;
                case HIDDEN:
                    setVisibility(GONE);
                    break;
            }
        } else {
            Map<ViewMode, ViewProperty> viewPropertyByViewModeMap = (Map<ViewMode,
                    ViewProperty>) getTag();
            viewProperty = viewPropertyByViewModeMap.get(viewMode);

            // setStartDelay(0) and the new listener replace whatever an earlier call left on this
            // view's reused animator.
            animate()
                .x(viewProperty.getX())
                .y(viewProperty.getY())
                .alpha(viewProperty.getAlpha())
                .scaleX(viewProperty.getScaleX())
                .scaleY(viewProperty.getScaleY())
                .setDuration(viewProperty.getAnimDuration())
                .setStartDelay(0)
                .setInterpolator(viewProperty.getAnimInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);

                        switch (viewMode) {
                            case PRESENT:
                                setVisibility(VISIBLE);
                                break;
                            case HIDDEN:
                                setVisibility(GONE);
                                break;
                        }

                        // Runs after visibility is set, so the caller sees the final state; an
                        // animation ended by cancel also reaches here.
                        if (animatorListenerAdapter != null) {
                            animatorListenerAdapter.onAnimationEnd(animator);
                        }
                    }
                });
        }
    }
}
