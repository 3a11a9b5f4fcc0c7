/*
 * Builds a toolbar button from XML styled attributes: an icon and a text label inside an inner
 * horizontal layout, ordered by the alignment value, with an optional background, tint, text size
 * and font. Construction reads and checks the attributes, builds the children and registers a
 * one-shot global layout listener. Once the view is measured, that listener stores alpha and scale
 * values for each presence state in the icon's and label's tags and sets the label's pivot. The
 * transit methods read those tag maps to jump or animate between present and hidden, so they
 * depend on that first layout having run. Clicks on the inner layout pass the label text to the
 * registered listener.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenratix.pasteasy.R$styleable;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.BaseInterpolator;
import com.fenratix.pasteasy.view.utility.Typefaces;
import com.fenratix.pasteasy.view.utility.ViewProperty;

import java.util.HashMap;
import java.util.Map;

import unnamed.PresenceState;
import unnamed.ToolBarItem;

/**
 * Tool bar button, allows inflating of various styled button using XML resource.
 * <p/>
 * Inflated ToolBarButton will call registered view interaction listener upon user interaction.
 *
 */
public class ToolBarButton extends LinearLayout {
    /**
     * Alignment value read back from the item config, either 1 or 2; initViewProperties uses it to
     * pick the label pivot.
     */
    private int alignment;
    /**
     * Icon and label children; both stay null if initFromAttributes returns early, and their tags
     * later hold the presence-state maps.
     */
    private ImageView imageView;
    private EllipsizeTextView label;

    /**
     * Duration and interpolator shared by every ViewProperty built in initViewProperties, so icon
     * and label animate in step.
     */
    private int animDuration;
    private Interpolator interpolator;

    /**
     * Receives the label text on click; while it is null, clicks are ignored.
     */
    private ToolBarButton$OnViewInteractionListener viewInteractionListener;

    /**
     * Passes null attrs, so only values from the theme reach obtainStyledAttributes.
     */
    public ToolBarButton(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public ToolBarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    public ToolBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    /**
     * Set instance of view interaction listener.
     *
     * @param viewInteractionListener instance of listener
     */
    public void setViewInteractionListener(ToolBarButton$OnViewInteractionListener viewInteractionListener) {
        this.viewInteractionListener = viewInteractionListener;
    }

    /**
     * Transit view to present state. With an option for animation.
     *
     * @param animated whether to transit the state using animation
     */
    public void transitHiddenToPresent(boolean animated) {
        // Snapping to Hidden first makes the animation always start from alpha 0 and scale 0, even
        // if the view was mid-animation or already present.
        if (animated) {
            applyState(PresenceState.Hidden);
            applyStateWithAnimation(true, PresenceState.Present);
        } else {
            // Without animation the present values are set directly, with no start state forced.
            applyStateWithAnimation(false, PresenceState.Present);
        }
    }

    /**
     * Transit view to hidden state. With an option for animation.
     *
     * @param animated whether to transit the state using animation
     */
    public void transitPresentToHidden(boolean animated) {
        // Mirrors transitHiddenToPresent: start from fully present, then animate to alpha 0 and
        // scale 0.
        if (animated) {
            applyState(PresenceState.Present);
            applyStateWithAnimation(true, PresenceState.Hidden);
        } else {
            applyStateWithAnimation(false, PresenceState.Hidden);
        }
    }

    /**
     * Java runs this field initializer after super() returns and before the constructor body, so
     * it is non-null when initFromAttributes registers it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Runs after the first layout pass, so label.getWidth and getHeight hold measured
            // sizes for the pivot.
            initViewProperties();

            ViewTreeObserver observer = getViewTreeObserver();

            if (observer != null) {
                // removeOnGlobalLayoutListener exists only from Jelly Bean (API 16); older
                // platforms need the deprecated removeGlobalOnLayoutListener name. Removing the
                // listener keeps later layouts from rebuilding the maps.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeOnGlobalLayoutListener(globalLayoutListener);
                } else {
                    observer.removeGlobalOnLayoutListener(globalLayoutListener);
                }
            }
        }
    };

    private void initFromAttributes(Context context, AttributeSet attrs) {
        // Animation settings are set before the theme checks, so they hold even when no children
        // get built.
        animDuration = getResources().getInteger(R.integer.animation_duration);

        interpolator = new BaseInterpolator();

        Resources.Theme theme = context.getTheme();

        // Returning here or below leaves imageView and label null and adds no children.
        if (theme == null) {
            return;
        }

        // Indices passed to the TypedArray getters below index into the R$styleable.ToolBarButton
        // array.
        TypedArray ta = theme.obtainStyledAttributes(attrs, R$styleable.ToolBarButton, 0, 0);
        if (ta == null) {
            return;
        }

        // throw if a required attribute is missing
        try {
            // obtain required attributes: alignment, drawable and label
            int alignment = ta.getInt(5, 0);
            // Alignment 0, a null drawable or a blank label each throw IllegalArgumentException,
            // for example "Missing label while setting up tool bar button"; the finally block
            // still recycles the array.
            Drawable drawable = ta.getDrawable(6);
            String text = ta.getString(7);

            if (alignment == 0) {
                throw new IllegalArgumentException(String.format("Missing %1$s while setting up tool bar button", "alignment"));
            }

            if (drawable == null) {
                throw new IllegalArgumentException(String.format("Missing %1$s while setting up tool bar button", "drawable"));
            }

            if ((text == null) || text.trim().isEmpty()) {
                throw new IllegalArgumentException(String.format("Missing %1$s while setting up tool bar button", "label"));
            }

            ToolBarItem config = new ToolBarItem(alignment, text, drawable, (byte) 0);
            // getDimension returns pixels, with density and font scale already applied; 0 means
            // unset and leaves the label's default size.
            config.textSize = ta.getDimension(0, 0);

            // obtain optional variables
            config.tint = ta.getColor(1, 0);

            // 1 selects Regular, 2 Medium and 3 Light; 0 or any other value leaves config.typeface
            // as constructed.
            int typefaceIndex = ta.getInt(4, 0);
            switch (typefaceIndex) {
                case 3:
                    config.typeface = Typefaces.get(context, "Roboto-Light.ttf");
                    break;

                case 1:
                    config.typeface = Typefaces.get(context, "Roboto-Regular.ttf");
                    break;

                case 2:
                    config.typeface = Typefaces.get(context, "Roboto-Medium.ttf");
                    break;
            }

            Drawable background = ta.getDrawable(3);
            // 0, the default when the attribute is absent, leaves the icon without a color filter.
            int iconColor = ta.getColor(2, 0);

            // keep alignment for label pivot setup
            this.alignment = config.id;

            // setup image, label and padding from config
            imageView = new ImageView(context);
            // Lets the view bounds follow the drawable's aspect ratio.
            imageView.setAdjustViewBounds(true);
            imageView.setImageDrawable(config.icon);
            if (iconColor != 0) {
                imageView.setColorFilter(iconColor);
            }

            // A new label gets the configured text; tint, size and typeface are applied only when
            // they were set.
            label = new EllipsizeTextView(context);
            label.setText(config.label);

            // TODO: proper padding using resource value, instead of hard coded 8.0f
            int padding = (int) (getResources().getDisplayMetrics().density * 8.0f);

            // apply optional configs
            if (config.tint != 0) {
                label.setTextColor(config.tint);
            }

            if (config.textSize != 0) {
                // COMPLEX_UNIT_PX stops the already-converted pixel value from being scaled a
                // second time.
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
            }

            if (config.typeface != null) {
                label.setTypeface(config.typeface);
            }

            // construct linear layout
            // setup alignment using weight balancing
            LinearLayout layout = new LinearLayout(context);

            // set tag so that we can identify value when listener triggered
            layout.setTag(config);

            // Drawables from one resource share constant state; newDrawable gives this layout its
            // own instance, so its pressed or level state does not change other buttons.
            if (background != null) {
                // ensure layout background is not shared
                layout.setBackgroundDrawable(background.getConstantState().newDrawable());
            }

            // Alignment 1 puts the icon on the left with the label after it; alignment 2 lets the
            // label take the spare width (weight 1) and pushes the icon to the right edge. Padding
            // goes on the side facing away from the icon; at density 2.0 it is 16 px.
            switch (config.id) {
                case 1:
                    label.setPadding(0, 0, padding, 0);
                    label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    layout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    break;

                case 2:
                    label.setPadding(padding, 0, 0, 0);
                    label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    layout.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    break;
            }

            // add in click detection
            layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The tag read here is the ToolBarItem set on the inner layout above, so only
                    // its label string reaches the listener.
                    ToolBarItem config = (ToolBarItem) view.getTag();
                    if (config != null) {
                        if (viewInteractionListener != null) {
                            viewInteractionListener.onToolBarButtonClick(config.label);
                        }
                    }
                }
            });

            // The inner layout fills this button, so the whole button area is clickable.
            addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            // initialise view property mapping once the layout is measured
            ViewTreeObserver observer = getViewTreeObserver();
            if (observer != null) {
                // Maps are built after measuring because the label pivot needs the measured size.
                observer.addOnGlobalLayoutListener(globalLayoutListener);
            }

        } finally {
            ta.recycle();
        }
    }

    /**
     * Accessors for the listener classes in unnamed/.
     */
    public static ToolBarButton$OnViewInteractionListener getViewInteractionListener(ToolBarButton button) {
        // Static accessors let other classes reach the private listener fields and
        // initViewProperties.
        return button.viewInteractionListener;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(ToolBarButton button) {
        return button.globalLayoutListener;
    }

    public static void initViewProperties(ToolBarButton button) {
        button.initViewProperties();
    }

    /**
     * Builds two identical state maps, one each for icon and label: Present is opacity 1 at scale
     * 1, Hidden is opacity 0 at scale 0, both with the shared duration and interpolator. Each map
     * is stored as the view's tag, replacing any earlier one.
     */
    private void initViewProperties() {
        // setup image view's list of view properties
        Map<PresenceState, ViewProperty> properties = new HashMap<PresenceState, ViewProperty>();
        ViewProperty property;

        property = new ViewProperty();
        property.setAlpha(1.0f);
        property.setScaleX(1.0f);
        property.setScaleY(1.0f);
        property.setAnimDuration(animDuration);
        property.setAnimInterpolator(interpolator);
        properties.put(PresenceState.Present, property);

        property = new ViewProperty();
        property.setAlpha(0.0f);
        property.setScaleX(0.0f);
        property.setScaleY(0.0f);
        property.setAnimDuration(animDuration);
        property.setAnimInterpolator(interpolator);
        properties.put(PresenceState.Hidden, property);

        imageView.setTag(properties);

        // set label pivot
        switch (alignment) {
            // Pivot on the left edge for alignment 1 and the right edge for alignment 2, so
            // scaling shrinks toward the icon side; a 120x41 label gives pivot (120, 20) under
            // alignment 2, since height / 2 is integer division.
            case 1:
                label.setPivotX(0.0f);
                label.setPivotY(label.getHeight() / 2);
                break;

            case 2:
                label.setPivotX(label.getWidth());
                label.setPivotY(label.getHeight() / 2);
                break;
        }

        // setup label's list of view properties
        properties = new HashMap<PresenceState, ViewProperty>();

        property = new ViewProperty();
        property.setAlpha(1.0f);
        property.setScaleX(1.0f);
        property.setScaleY(1.0f);
        property.setAnimDuration(animDuration);
        property.setAnimInterpolator(interpolator);
        properties.put(PresenceState.Present, property);

        property = new ViewProperty();
        property.setAlpha(0.0f);
        property.setScaleX(0.0f);
        property.setScaleY(0.0f);
        property.setAnimDuration(animDuration);
        property.setAnimInterpolator(interpolator);
        properties.put(PresenceState.Hidden, property);

        label.setTag(properties);
    }

    /**
     * Sets the state values at once, with no animation. The tag maps must already exist; before
     * initViewProperties has run, the tags hold no maps.
     */
    private void applyState(PresenceState viewState) {
        ViewProperty property;

        // apply state for image view
        Map<PresenceState, ViewProperty> properties = (Map<PresenceState, ViewProperty>) imageView.getTag();

        property = properties.get(viewState);
        imageView.setAlpha(property.getAlpha());
        imageView.setScaleX(property.getScaleX());
        imageView.setScaleY(property.getScaleY());

        // apply state for label
        properties = (Map<PresenceState, ViewProperty>) label.getTag();

        property = properties.get(viewState);
        label.setAlpha(property.getAlpha());
        label.setScaleX(property.getScaleX());
        label.setScaleY(property.getScaleY());
    }

    private void applyStateWithAnimation(boolean animated, PresenceState viewState) {
        ViewProperty property;

        if (!animated) {
            // apply state for image view
            Map<PresenceState, ViewProperty> properties = (Map<PresenceState, ViewProperty>) imageView.getTag();

            property = properties.get(viewState);
            imageView.setAlpha(property.getAlpha());
            imageView.setScaleX(property.getScaleX());
            imageView.setScaleY(property.getScaleY());

            // apply state for label
            properties = (Map<PresenceState, ViewProperty>) label.getTag();

            property = properties.get(viewState);
            label.setAlpha(property.getAlpha());
            label.setScaleX(property.getScaleX());
            label.setScaleY(property.getScaleY());
        } else {
            // apply animation for image view
            Map<PresenceState, ViewProperty> properties = (Map<PresenceState, ViewProperty>) imageView.getTag();

            property = properties.get(viewState);
            // animate() returns the view's reusable animator, so the start delay and listener are
            // reset each time to clear values left from earlier animations.
            imageView.animate()
                    .alpha(property.getAlpha())
                    .scaleX(property.getScaleX())
                    .scaleY(property.getScaleY())
                    .setDuration(property.getAnimDuration())
                    .setStartDelay(0)
                    .setInterpolator(property.getAnimInterpolator())
                    .setListener(null);

            // apply animation for label
            properties = (Map<PresenceState, ViewProperty>) label.getTag();

            property = properties.get(viewState);
            // The label animates with the same values and timing as the icon, so both fade and
            // scale together.
            label.animate()
                    .alpha(property.getAlpha())
                    .scaleX(property.getScaleX())
                    .scaleY(property.getScaleY())
                    .setDuration(property.getAnimDuration())
                    .setStartDelay(0)
                    .setInterpolator(property.getAnimInterpolator())
                    .setListener(null);
        }
    }
}
