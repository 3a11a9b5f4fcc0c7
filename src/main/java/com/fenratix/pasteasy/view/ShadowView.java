/*
 * Fades a plain view between a shown and a transparent state. A one-shot global layout listener
 * stores a ViewMode to ViewProperty map in the tag. applyProperties snaps alpha to a mode, and
 * animateToMode either snaps or animates alpha to it with the shared duration and curve. Neither
 * transition changes visibility, so a faded view still takes space and still receives touches.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.BaseInterpolator;
import com.fenratix.pasteasy.view.utility.ViewProperty;

import java.util.HashMap;
import java.util.Map;

public class ShadowView extends View {
    private Interpolator interpolator;
    private int animDuration;

    public ShadowView(Context context) {
        super(context);
        init();
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * With animation the view first jumps to HIDDEN alpha, so the fade always starts from
     * transparent. Both transitions read the tag, which exists only after the first layout.
     */
    public void transitHiddenToPresent(boolean animate) {
        final ViewMode viewMode = ViewMode.PRESENT;

        if (animate) {
            applyProperties(ViewMode.HIDDEN);
        }
        animateToMode(animate, viewMode);
    }

    public void transitPresentToHidden(boolean animate) {
        final ViewMode viewMode = ViewMode.HIDDEN;

        if (animate) {
            applyProperties(ViewMode.PRESENT);
        }
        animateToMode(animate, viewMode);
    }

    private void init() {
        animDuration = getResources().getInteger(R.integer.animation_duration);
        interpolator = new BaseInterpolator();

        // Build the mode properties once layout is done
        final ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    initTagProperties();
                }
            });
        }
    }

    /**
     * Only HIDDEN sets alpha, to 0; PRESENT carries ViewProperty's own alpha, so the shown opacity
     * comes from that class.
     */
    private void initTagProperties() {
        Map<ViewMode, ViewProperty> viewPropertyByViewModeMap;
        ViewProperty viewProperty;

        viewPropertyByViewModeMap = new HashMap<>();

        viewProperty = new ViewProperty();
        viewProperty.setAnimDuration(animDuration);
        viewProperty.setAnimInterpolator(interpolator);
        viewPropertyByViewModeMap.put(ViewMode.PRESENT, viewProperty);

        viewProperty = new ViewProperty();
        viewProperty.setAlpha(0f);
        viewProperty.setAnimDuration(animDuration);
        viewProperty.setAnimInterpolator(interpolator);
        viewPropertyByViewModeMap.put(ViewMode.HIDDEN, viewProperty);

        setTag(viewPropertyByViewModeMap);
    }

    private void applyProperties(ViewMode viewMode) {
        Map<ViewMode, ViewProperty> viewPropertyByViewModeMap = (Map<ViewMode,
                    ViewProperty>) getTag();
        ViewProperty viewProperty = viewPropertyByViewModeMap.get(viewMode);

        setAlpha(viewProperty.getAlpha());
    }

    private void animateToMode(boolean animate, final ViewMode viewMode) {
        ViewProperty viewProperty;

        if (!animate) {
            applyProperties(viewMode);
        } else {
            Map<ViewMode, ViewProperty> viewPropertyByViewModeMap = (Map<ViewMode,
                    ViewProperty>) getTag();
            viewProperty = viewPropertyByViewModeMap.get(viewMode);

            // setStartDelay(0) and setListener(null) clear a delay or listener left on the reused
            // animator by an earlier call.
            animate()
                .alpha(viewProperty.getAlpha())
                .setDuration(viewProperty.getAnimDuration())
                .setStartDelay(0)
                .setInterpolator(viewProperty.getAnimInterpolator())
                .setListener(null);
        }
    }
}
