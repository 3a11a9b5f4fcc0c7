/*
 * Drives a composite toolbar view whose five fading parts (the bar itself, its background and
 * three button placeholders) move between the modes NORMAL, OPEN, CONNECTED, PRESENT and HIDDEN.
 * Construction runs init, which inflates the layout, finds the children, makes this bar the
 * listener of each ToolBarButton and registers a global layout listener. The per-mode alpha maps
 * that initViewProperties stores in each view's tag must exist before any transit method runs,
 * because those methods read them through getTag and would throw on a null tag. Each transit sets
 * child visibility, snaps to the start mode, cross-fades the buttons, then fades every part to the
 * target mode. Button clicks come back through onToolBarButtonClick and are turned into one of
 * four listener callbacks.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.BaseInterpolator;
import com.fenratix.pasteasy.view.utility.ViewProperty;

import java.util.HashMap;
import java.util.Map;

import unnamed.ToolBarHideListener;
import unnamed.ToolBarLayoutListener;

/**
 * The view controller responsible for initializing and controlling the ToolBar according to
 * the selected mode.
 */

public class ToolBar extends RelativeLayout implements ToolBarButton$OnViewInteractionListener {

    /**
     * Its alpha is driven per mode like the bar's own, through the map initViewProperties stores
     * in its tag.
     */
    private View toolbarBackground;
    /**
     * The three placeholders are faded as whole groups by applyMode and animateToMode, while the
     * buttons inside them are faded by their own transit methods.
     */
    private LinearLayout idButtonPlaceholder;
    private LinearLayout snapButtonPlaceholder;
    private LinearLayout listButtonPlaceholder;
    /**
     * These are looked up in init, and each button gets this bar as its click listener there.
     */
    private ToolBarButton idButton;
    private ToolBarButton snapButton;
    private ToolBarButton listDisconnectButton;
    private ToolBarButton listAddButton;

    /**
     * Read from an integer resource in init and copied into every ViewProperty that
     * initViewProperties builds, so changing it later has no effect until those maps are rebuilt.
     */
    private int animDuration;
    private Interpolator interpolator;
    /**
     * May be null, in which case onToolBarButtonClick drops every click.
     */
    private OnViewInteractionListener viewInteractionListener;

    /**
     * Interface implemented by the ToolBar parent class to get the notification of the performed
     * actions inside the ToolBar view.
     */
    public interface OnViewInteractionListener {

        /**
         * onToolBarButtonClick fires this for the name matching the connect string and
         * onSnapCancel for the snap cancel string.
         */
        void onSnapClick();

        void onSnapCancel();

        void onDisconnect();

        void onAdd();
    }

    /**
     * Returns the global layout listener registered by the given ToolBar.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(ToolBar bar) {
        // Hands out the same listener instance that init registered with the view tree observer.
        return bar.globalLayoutListener;
    }

    /**
     * Builds the per-mode view properties of the ToolBar and its background and placeholders,
     * storing them as the tag of each view.
     */
    public static void initViewProperties(ToolBar bar) {
        /* ToolBar view */
        Map<ViewMode, ViewProperty> toolbarProperties = new HashMap<>();
        // Each mode gets its own new ViewProperty, and all of them share the bar's animDuration
        // and interpolator, so only alpha differs between modes; where setAlpha is not called,
        // alpha keeps whatever ViewProperty holds by default. The method reads fields set by init,
        // so it only works on a constructed bar.
        ViewProperty property = new ViewProperty();
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        toolbarProperties.put(ViewMode.NORMAL, property);
        property = new ViewProperty();
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        toolbarProperties.put(ViewMode.CONNECTED, property);
        property = new ViewProperty();
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        toolbarProperties.put(ViewMode.OPEN, property);
        property = new ViewProperty();
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        toolbarProperties.put(ViewMode.PRESENT, property);
        property = new ViewProperty();
        // Only HIDDEN sets the bar's own alpha, to 0, so transitHiddenToPresent fades from 0 to
        // the default alpha kept by PRESENT.
        property.setAlpha(0.0F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        toolbarProperties.put(ViewMode.HIDDEN, property);
        // setTag replaces any earlier tag, so calling this again rebuilds all five maps from the
        // current duration and interpolator.
        bar.setTag(toolbarProperties);

        /* Background view */
        Map<ViewMode, ViewProperty> backgroundProperties = new HashMap<>();
        property = new ViewProperty();
        // The background sits at 0.05 in NORMAL, CONNECTED and PRESENT, rises to 0.5 in OPEN and
        // drops to 0 in HIDDEN; for example NORMAL to OPEN fades it from 0.05 to 0.5.
        property.setAlpha(0.05F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        backgroundProperties.put(ViewMode.NORMAL, property);
        property = new ViewProperty();
        property.setAlpha(0.05F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        backgroundProperties.put(ViewMode.CONNECTED, property);
        property = new ViewProperty();
        property.setAlpha(0.5F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        backgroundProperties.put(ViewMode.OPEN, property);
        property = new ViewProperty();
        property.setAlpha(0.05F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        backgroundProperties.put(ViewMode.PRESENT, property);
        property = new ViewProperty();
        property.setAlpha(0.0F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        backgroundProperties.put(ViewMode.HIDDEN, property);
        bar.toolbarBackground.setTag(backgroundProperties);

        /* ID button placeholder */
        Map<ViewMode, ViewProperty> idProperties = new HashMap<>();
        // The id placeholder keeps the default alpha only in NORMAL and PRESENT. Across the three
        // placeholders, NORMAL, OPEN and CONNECTED each leave exactly one at the default (id, snap
        // and list), and PRESENT leaves all three.
        property = new ViewProperty();
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        idProperties.put(ViewMode.NORMAL, property);
        property = new ViewProperty();
        property.setAlpha(0.0F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        idProperties.put(ViewMode.CONNECTED, property);
        property = new ViewProperty();
        property.setAlpha(0.0F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        idProperties.put(ViewMode.OPEN, property);
        property = new ViewProperty();
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        idProperties.put(ViewMode.PRESENT, property);
        property = new ViewProperty();
        property.setAlpha(0.0F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        idProperties.put(ViewMode.HIDDEN, property);
        bar.idButtonPlaceholder.setTag(idProperties);

        /* Snap button placeholder */
        Map<ViewMode, ViewProperty> snapProperties = new HashMap<>();
        // The snap placeholder keeps the default alpha only in OPEN and PRESENT.
        property = new ViewProperty();
        property.setAlpha(0.0F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        snapProperties.put(ViewMode.NORMAL, property);
        property = new ViewProperty();
        property.setAlpha(0.0F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        snapProperties.put(ViewMode.CONNECTED, property);
        property = new ViewProperty();
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        snapProperties.put(ViewMode.OPEN, property);
        property = new ViewProperty();
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        snapProperties.put(ViewMode.PRESENT, property);
        property = new ViewProperty();
        property.setAlpha(0.0F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        snapProperties.put(ViewMode.HIDDEN, property);
        bar.snapButtonPlaceholder.setTag(snapProperties);

        /* List button placeholder */
        Map<ViewMode, ViewProperty> listProperties = new HashMap<>();
        // The list placeholder keeps the default alpha only in CONNECTED and PRESENT.
        property = new ViewProperty();
        property.setAlpha(0.0F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        listProperties.put(ViewMode.NORMAL, property);
        property = new ViewProperty();
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        listProperties.put(ViewMode.CONNECTED, property);
        property = new ViewProperty();
        property.setAlpha(0.0F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        listProperties.put(ViewMode.OPEN, property);
        property = new ViewProperty();
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        listProperties.put(ViewMode.PRESENT, property);
        property = new ViewProperty();
        property.setAlpha(0.0F);
        property.setAnimDuration(bar.animDuration);
        property.setAnimInterpolator(bar.interpolator);
        listProperties.put(ViewMode.HIDDEN, property);
        bar.listButtonPlaceholder.setTag(listProperties);
    }

    /**
     * These static accessors expose the placeholder layouts to code outside the class.
     */
    public static LinearLayout getSnapButtonPlaceholder(ToolBar bar) {
        return bar.snapButtonPlaceholder;
    }

    public static LinearLayout getListButtonPlaceholder(ToolBar bar) {
        return bar.listButtonPlaceholder;
    }

    public static LinearLayout getIdButtonPlaceholder(ToolBar bar) {
        return bar.idButtonPlaceholder;
    }

    /**
     * Constructors
     */

    public ToolBar(Context context) {
        // Each constructor runs init after super, so the children and buttons exist; the per-mode
        // tag maps are not built here.
        super(context);
        init(context);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets the listener responsible for receiving the notifications about the performed actions
     * in the ToolBar instance.
     *
     * @param listener The listener implementation
     */

    public void setViewInteractionListener(final OnViewInteractionListener listener) {
        // Passing null turns off all callbacks.
        viewInteractionListener = listener;
    }

    /**
     * Transits the ToolBar from HIDDEN to PRESENT state
     *
     * @param isAnimated Whether the transit should be performed with animations or not
     */

    public void transitHiddenToPresent(final boolean isAnimated) {
        // The animated path first jumps to the HIDDEN alpha so the fade always starts there, then
        // animates to the PRESENT alpha with PRESENT's duration and interpolator.
        // setListener(null) clears a listener left on this view's animator, since View.animate()
        // reuses one animator per view.
        if (isAnimated) {
            setAlpha(((ViewProperty)((Map)getTag()).get(ViewMode.HIDDEN)).getAlpha());
            ViewProperty presentProperty = (ViewProperty)((Map)getTag()).get(ViewMode.PRESENT);
            animate().alpha(presentProperty.getAlpha())
                    .setDuration(presentProperty.getAnimDuration())
                    .setInterpolator(presentProperty.getAnimInterpolator())
                    .setListener(null);
        }
        else {
            // Without animation the PRESENT alpha is written directly.
            setAlpha(((ViewProperty)((Map)getTag()).get(ViewMode.PRESENT)).getAlpha());
        }
    }

    /**
     * Transits the ToolBar from PRESENT to HIDDEN state
     *
     * @param isAnimated Whether the transit should be performed with animations or not
     */

    public void transitPresentToHidden(final boolean isAnimated) {
        // The mirror of transitHiddenToPresent: the animated path jumps to the PRESENT alpha, then
        // fades to the HIDDEN alpha of 0.
        if (isAnimated) {
            setAlpha(((ViewProperty)((Map)getTag()).get(ViewMode.PRESENT)).getAlpha());
            ViewProperty hiddenProperty = (ViewProperty) ((Map)getTag()).get(ViewMode.HIDDEN);
            animate().alpha(hiddenProperty.getAlpha())
                    .setDuration(hiddenProperty.getAnimDuration())
                    .setInterpolator(hiddenProperty.getAnimInterpolator())
                    .setListener(null);
        }
        else {
            // Without animation the HIDDEN alpha is written directly.
            setAlpha(((ViewProperty)((Map)getTag()).get(ViewMode.HIDDEN)).getAlpha());
        }
    }

    /**
     * Transits the ToolBar from OPEN to NORMAL state
     *
     * @param isAnimated Whether the transit should be performed with animations or not
     */

    public void transitOpenToNormal(final boolean isAnimated) {
        // The list placeholder is used in neither OPEN nor NORMAL, so it is made INVISIBLE; as
        // with any INVISIBLE view it is not drawn and receives no touches, whatever its alpha.
        toolbarBackground.setVisibility(VISIBLE);
        idButtonPlaceholder.setVisibility(VISIBLE);
        snapButtonPlaceholder.setVisibility(VISIBLE);
        listButtonPlaceholder.setVisibility(INVISIBLE);

        // applyMode(OPEN) writes the start alphas to all five views, so the fade begins from OPEN
        // values even if an earlier fade stopped midway. The buttons are first set to their OPEN
        // states without animation (id hidden, snap present), then faded the other way. If that
        // order is swapped, the fades start from wrong values.
        if (isAnimated) {
            /* First we set the icons to what they were before animating */
            applyMode(ViewMode.OPEN);

            /* Then we make the transition between the 2 icons */
            idButton.transitPresentToHidden(false);
            snapButton.transitHiddenToPresent(false);
            idButton.transitHiddenToPresent(true);
            snapButton.transitPresentToHidden(true);

            /* Now we start the animation process */
            animateToMode(true, ViewMode.NORMAL);
        }
        else {
            // The buttons jump straight to their NORMAL states and the parts take NORMAL alphas at
            // once; no ToolBarHideListener is attached on this path.
            idButton.transitHiddenToPresent(false);
            snapButton.transitPresentToHidden(false);
            animateToMode(false, ViewMode.NORMAL);
        }
    }

    /**
     * Transits the ToolBar from NORMAL to OPEN state
     *
     * @param isAnimated Whether the transit should be performed with animations or not
     */

    public void transitNormalToOpen(final boolean isAnimated) {
        // The same visibility set as transitOpenToNormal, since both modes use the id and snap
        // placeholders.
        toolbarBackground.setVisibility(VISIBLE);
        idButtonPlaceholder.setVisibility(VISIBLE);
        snapButtonPlaceholder.setVisibility(VISIBLE);
        listButtonPlaceholder.setVisibility(INVISIBLE);

        // Snaps to NORMAL, sets id present and snap hidden, then fades id out and snap in while
        // the parts animate to OPEN: the background goes from 0.05 to 0.5, the id placeholder to 0
        // and the snap placeholder from 0 to its default.
        if (isAnimated) {
            /* First we set the icons to what they were before animating */
            applyMode(ViewMode.NORMAL);

            /* Then we make the transition between the 2 icons */
            idButton.transitHiddenToPresent(false);
            snapButton.transitPresentToHidden(false);
            idButton.transitPresentToHidden(true);
            snapButton.transitHiddenToPresent(true);

            /* Now we start the animation process */
            animateToMode(true, ViewMode.OPEN);
        }
        else {
            // The buttons jump to their OPEN states and the parts take OPEN alphas directly.
            idButton.transitPresentToHidden(false);
            snapButton.transitHiddenToPresent(false);
            animateToMode(false, ViewMode.OPEN);
        }
    }

    /**
     * Transits the ToolBar from CONNECTED to NORMAL state
     *
     * @param isAnimated Whether the transit should be performed with animations or not
     */

    public void transitConnectedToNormal(final boolean isAnimated) {
        // NORMAL and CONNECTED use the id and list placeholders, so the snap placeholder is
        // hidden.
        toolbarBackground.setVisibility(VISIBLE);
        idButtonPlaceholder.setVisibility(VISIBLE);
        snapButtonPlaceholder.setVisibility(INVISIBLE);
        listButtonPlaceholder.setVisibility(VISIBLE);

        // Snaps to CONNECTED, which puts the id placeholder at 0 and the list placeholder at its
        // default. Then id is set hidden and both list buttons present before the animated calls
        // fade the list buttons out and id in.
        if (isAnimated) {
            /* First we set the icons to what they were before animating */
            applyMode(ViewMode.CONNECTED);

            /* Then we make the transition between the 3 icons */
            idButton.transitPresentToHidden(false);
            listDisconnectButton.transitHiddenToPresent(false);
            listAddButton.transitHiddenToPresent(false);
            listAddButton.transitPresentToHidden(true);
            listDisconnectButton.transitPresentToHidden(true);
            idButton.transitHiddenToPresent(true);

            /* Now we start the animation process */
            animateToMode(true, ViewMode.NORMAL);
        }
        else {
            // The buttons jump to their NORMAL states: both list buttons hidden and id present.
            listDisconnectButton.transitPresentToHidden(false);
            listAddButton.transitPresentToHidden(false);
            idButton.transitHiddenToPresent(false);
            animateToMode(false, ViewMode.NORMAL);
        }
    }

    /**
     * Transits the ToolBar from NORMAL to CONNECTED state
     *
     * @param isAnimated Whether the transit should be performed with animations or not
     */

    public void transitNormalToConnected(final boolean isAnimated) {
        // The same visibility set as transitConnectedToNormal.
        toolbarBackground.setVisibility(VISIBLE);
        idButtonPlaceholder.setVisibility(VISIBLE);
        snapButtonPlaceholder.setVisibility(INVISIBLE);
        listButtonPlaceholder.setVisibility(VISIBLE);

        // Snaps to NORMAL and sets the starting button states (id present, list buttons hidden),
        // then fades id out and both list buttons in while the parts animate to CONNECTED; the
        // background stays at 0.05 in both modes.
        if (isAnimated) {
            /* First we set the icons to what they were before animating */
            applyMode(ViewMode.NORMAL);

            /* Then we make the transition between the 3 icons */
            idButton.transitHiddenToPresent(false);
            listDisconnectButton.transitPresentToHidden(false);
            listAddButton.transitPresentToHidden(false);
            idButton.transitPresentToHidden(true);
            listDisconnectButton.transitHiddenToPresent(true);
            listAddButton.transitHiddenToPresent(true);

            /* Now we start the animation process */
            animateToMode(true, ViewMode.CONNECTED);
        }
        else {
            // The buttons jump to their CONNECTED states and the parts take CONNECTED alphas
            // directly.
            idButton.transitPresentToHidden(false);
            listDisconnectButton.transitHiddenToPresent(false);
            listAddButton.transitHiddenToPresent(false);
            animateToMode(false, ViewMode.CONNECTED);
        }
    }

    /**
     * Transits the ToolBar from OPEN to CONNECTED state
     *
     * @param isAnimated Whether the transit should be performed with animations or not
     */

    public void transitOpenToConnected(final boolean isAnimated) {
        // OPEN and CONNECTED use the snap and list placeholders, so the id placeholder is hidden.
        toolbarBackground.setVisibility(VISIBLE);
        idButtonPlaceholder.setVisibility(INVISIBLE);
        snapButtonPlaceholder.setVisibility(VISIBLE);
        listButtonPlaceholder.setVisibility(VISIBLE);

        // Snaps to OPEN, where the background is 0.5, so the fade to CONNECTED brings it down to
        // 0.05 while snap fades out and both list buttons fade in.
        if (isAnimated) {
            /* First we set the icons to what they were before animating */
            applyMode(ViewMode.OPEN);

            /* Then we make the transition between the 3 icons */
            snapButton.transitHiddenToPresent(false);
            listDisconnectButton.transitPresentToHidden(false);
            listAddButton.transitPresentToHidden(false);
            snapButton.transitPresentToHidden(true);
            listAddButton.transitHiddenToPresent(true);
            listDisconnectButton.transitHiddenToPresent(true);

            /* Now we start the animation process */
            animateToMode(true, ViewMode.CONNECTED);
        }
        else {
            // The buttons jump to their CONNECTED states: snap hidden, both list buttons present.
            snapButton.transitPresentToHidden(false);
            listAddButton.transitHiddenToPresent(false);
            listDisconnectButton.transitHiddenToPresent(false);
            animateToMode(false, ViewMode.CONNECTED);
        }
    }

    /**
     * Transits the ToolBar from CONNECTED to OPEN state
     *
     * @param isAnimated Whether the transit should be performed with animations or not
     */

    public void transitConnectedToOpen(final boolean isAnimated) {
        // The same visibility set as transitOpenToConnected.
        toolbarBackground.setVisibility(VISIBLE);
        idButtonPlaceholder.setVisibility(INVISIBLE);
        snapButtonPlaceholder.setVisibility(VISIBLE);
        listButtonPlaceholder.setVisibility(VISIBLE);

        // Snaps to CONNECTED, sets both list buttons present and snap hidden, then fades them the
        // other way while the background rises from 0.05 to 0.5.
        if (isAnimated) {
            /* First we set the icons to what they were before animating */
            applyMode(ViewMode.CONNECTED);

            /* Then we make the transition between the 3 icons */
            listDisconnectButton.transitHiddenToPresent(false);
            listAddButton.transitHiddenToPresent(false);
            snapButton.transitPresentToHidden(false);
            listDisconnectButton.transitPresentToHidden(true);
            listAddButton.transitPresentToHidden(true);
            snapButton.transitHiddenToPresent(true);

            /* Now we start the animation process */
            animateToMode(true, ViewMode.OPEN);
        }
        else {
            // The buttons jump to their OPEN states: both list buttons hidden and snap present.
            listDisconnectButton.transitPresentToHidden(false);
            listAddButton.transitPresentToHidden(false);
            snapButton.transitHiddenToPresent(false);
            animateToMode(false, ViewMode.OPEN);
        }
    }

    /**
     * Methods implemented from ToolBarButton.OnViewInteractionListener interface
     */

    @Override
    public void onToolBarButtonClick(final String clickedName) {
        // Clicks are dropped while no listener is set. The name is compared with four string
        // resources in a fixed order; the first match picks the callback, and a name matching none
        // is ignored. clickedName must be non-null, since equals is called on it.
        if (viewInteractionListener != null) {
            if (clickedName.equals(getResources().getString(R.string.group_id_button_connect))) {
                viewInteractionListener.onSnapClick();
            } else if (clickedName.equals(getResources().getString(R.string.group_snap_button_cancel))) {
                viewInteractionListener.onSnapCancel();
            } else if (clickedName.equals(getResources().getString(R.string.group_id_button_disconnect))) {
                viewInteractionListener.onDisconnect();
            } else if (clickedName.equals(getResources().getString(R.string.group_id_button_add))) {
                viewInteractionListener.onAdd();
            }
        }
    }

    /**
     * Reads animDuration and interpolator first, because initViewProperties copies them into every
     * ViewProperty.
     */
    private void init(final Context context) {
        animDuration = getResources().getInteger(R.integer.animation_duration);
        interpolator = new BaseInterpolator();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this RelativeLayout and
        // the findViewById calls below can find them.
        inflater.inflate(R.layout.tool_bar, this, true);

        toolbarBackground = findViewById(R.id.toolbar_background);
        idButtonPlaceholder = (LinearLayout) findViewById(R.id.toolbar_id_button_placeholder);
        snapButtonPlaceholder = (LinearLayout) findViewById(R.id.toolbar_snap_button_placeholder);
        listButtonPlaceholder = (LinearLayout) findViewById(R.id.toolbar_list_button_placeholder);
        idButton = (ToolBarButton) findViewById(R.id.toolbar_id_button);
        snapButton = (ToolBarButton) findViewById(R.id.toolbar_snap_button);
        listDisconnectButton = (ToolBarButton) findViewById(R.id.toolbar_list_button_disconnect);
        listAddButton = (ToolBarButton) findViewById(R.id.toolbar_list_add_button);
        // Each button reports clicks back to onToolBarButtonClick here.
        idButton.setViewInteractionListener(this);
        snapButton.setViewInteractionListener(this);
        listDisconnectButton.setViewInteractionListener(this);
        listAddButton.setViewInteractionListener(this);

        // globalLayoutListener is already set at this point, because Java runs field initialisers
        // right after super() and before the constructor body calls init.
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Writes the alphas stored for the given mode straight onto all five views, with no animation,
     * to fix the starting point of an animated transit.
     */
    private void applyMode(final ViewMode applied) {
        /* View current alpha */
        setAlpha(((ViewProperty)((Map)getTag()).get(applied)).getAlpha());
        ViewProperty beforeMoveProperty = (ViewProperty)((Map)toolbarBackground.getTag()).get(applied);
        toolbarBackground.setAlpha(beforeMoveProperty.getAlpha());
        /* Button id placeholder alpha */
        ViewProperty moveProperty = (ViewProperty)((Map)idButtonPlaceholder.getTag()).get(applied);
        idButtonPlaceholder.setAlpha(moveProperty.getAlpha());
        /* Button snap placeholder alpha */
        moveProperty = (ViewProperty)((Map)snapButtonPlaceholder.getTag()).get(applied);
        snapButtonPlaceholder.setAlpha(moveProperty.getAlpha());
        /* Button list placeholder alpha */
        moveProperty = (ViewProperty)((Map)listButtonPlaceholder.getTag()).get(applied);
        listButtonPlaceholder.setAlpha(moveProperty.getAlpha());
    }

    /**
     * Without animation, the target mode's alphas are written at once to all five views. With
     * animation, all five fades start together, with setStartDelay(0) clearing any delay left on
     * the reused animators. Only the list placeholder's fade gets a ToolBarHideListener, built
     * with this bar and the target mode; the others clear their listener. Since every ViewProperty
     * carries the same duration and interpolator, all five fades run for the same time.
     */
    private void animateToMode(final boolean isAnimated, final ViewMode mode) {
        if (!isAnimated) {
            setAlpha(((ViewProperty)((Map)getTag()).get(mode)).getAlpha());
            ViewProperty beforeMoveProperty = (ViewProperty)((Map)toolbarBackground.getTag()).get(mode);
            toolbarBackground.setAlpha(beforeMoveProperty.getAlpha());
            ViewProperty moveProperty = (ViewProperty)((Map)idButtonPlaceholder.getTag()).get(mode);
            idButtonPlaceholder.setAlpha(moveProperty.getAlpha());
            moveProperty = (ViewProperty)((Map)snapButtonPlaceholder.getTag()).get(mode);
            snapButtonPlaceholder.setAlpha(moveProperty.getAlpha());
            moveProperty = (ViewProperty)((Map)listButtonPlaceholder.getTag()).get(mode);
            listButtonPlaceholder.setAlpha(moveProperty.getAlpha());
        } else {
            /* Animate ToolBar View */
            ViewProperty beforeMoveProperty = (ViewProperty)((Map)getTag()).get(mode);
            animate().alpha(beforeMoveProperty.getAlpha())
                    .setDuration(beforeMoveProperty.getAnimDuration())
                    .setStartDelay(0)
                    .setInterpolator(beforeMoveProperty.getAnimInterpolator())
                    .setListener(null);
            /* Animate Background View */
            beforeMoveProperty = (ViewProperty)((Map)toolbarBackground.getTag()).get(mode);
            toolbarBackground.animate().alpha(beforeMoveProperty.getAlpha())
                    .setDuration(beforeMoveProperty.getAnimDuration())
                    .setStartDelay(0)
                    .setInterpolator(beforeMoveProperty.getAnimInterpolator())
                    .setListener(null);
            /* Animate ID Button Placeholder */
            beforeMoveProperty = (ViewProperty)((Map)idButtonPlaceholder.getTag()).get(mode);
            idButtonPlaceholder.animate().alpha(beforeMoveProperty.getAlpha())
                    .setDuration(beforeMoveProperty.getAnimDuration())
                    .setStartDelay(0)
                    .setInterpolator(beforeMoveProperty.getAnimInterpolator())
                    .setListener(null);
            /* Animate Snap Button Placeholder */
            beforeMoveProperty = (ViewProperty)((Map)snapButtonPlaceholder.getTag()).get(mode);
            snapButtonPlaceholder.animate().alpha(beforeMoveProperty.getAlpha())
                    .setDuration(beforeMoveProperty.getAnimDuration())
                    .setStartDelay(0)
                    .setInterpolator(beforeMoveProperty.getAnimInterpolator())
                    .setListener(null);
            /* Animate List Button Placeholder */
            beforeMoveProperty = (ViewProperty)((Map)listButtonPlaceholder.getTag()).get(mode);
            listButtonPlaceholder.animate().alpha(beforeMoveProperty.getAlpha())
                    .setDuration(beforeMoveProperty.getAnimDuration())
                    .setStartDelay(0)
                    .setInterpolator(beforeMoveProperty.getAnimInterpolator())
                    .setListener(new ToolBarHideListener(this, mode));
        }
    }

    /**
     * One instance is made per bar and shared by init, which registers it, and
     * getGlobalLayoutListener, which returns it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ToolBarLayoutListener(this);

}
