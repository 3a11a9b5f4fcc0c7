/*
 * A custom app bar that inflates its own layout of back button, title text, title icon, progress
 * bar, more button and shadow, and styles them from XML attributes. The title text and the title
 * icon are mutually exclusive, since each setter hides the other with GONE. The menu button reacts
 * only while it is enabled, using one shared AppBarMenuClickListener. The listener set through
 * setViewInteractionListener can be read by outside code through getAppBarListener.
 */
package com.fenratix.pasteasy.view;

import com.fenratix.pasteasy.R$styleable;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.AppBarInteractionListenerAdapter;

import unnamed.AppBarBackClickListener;
import unnamed.AppBarMenuClickListener;

public class AppBar extends RelativeLayout {
    private ShadowView shadowView;
    private EllipsizeTextView titleView;
    private ImageView titleIconView;
    private ImageView menuButton;
    private ProgressBar progressBar;
    /**
     * Stays null until setViewInteractionListener is called, so anything reading it through
     * getAppBarListener must allow for null.
     */
    private AppBarInteractionListenerAdapter interactionListener;

    /**
     * One instance, reattached each time enableMenuButton runs.
     */
    private final OnClickListener menuClickListener = new AppBarMenuClickListener(this);

    public AppBar(Context context) {
        super(context);
        initialize(context, null);
    }

    public AppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public AppBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    public void setViewInteractionListener(AppBarInteractionListenerAdapter listener) {
        interactionListener = listener;
    }

    public static AppBarInteractionListenerAdapter getAppBarListener(AppBar bar) {
        return bar.interactionListener;
    }

    public void setShadowEnabled(boolean visible) {
        // INVISIBLE keeps the shadow's layout space, so toggling it does not move neighbouring
        // views.
        final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        shadowView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        // GONE takes the icon out of layout so the text can take its place.
        titleIconView.setVisibility(View.GONE);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        // GONE rather than INVISIBLE, so the layout stops reserving space for the spinner.
        progressBar.setVisibility(View.GONE);
    }

    public void setTitleIcon(int resourceId) {
        titleView.setVisibility(View.GONE);
        titleIconView.setImageResource(resourceId);
        titleIconView.setVisibility(View.VISIBLE);
    }

    public void enableMenuButton() {
        menuButton.setOnClickListener(menuClickListener);
        menuButton.setVisibility(View.VISIBLE);
    }

    public void disableMenuButton() {
        // Removing the listener as well as hiding the button stops clicks from reaching
        // menuClickListener.
        menuButton.setOnClickListener(null);
        menuButton.setVisibility(View.GONE);
    }

    private void initialize(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the inflated views children of this bar, so the lookups below
        // find them.
        inflater.inflate(R.layout.app_bar, this, true);

        ImageView backButton = (ImageView) findViewById(R.id.app_bar_back);
        titleView = (EllipsizeTextView) findViewById(R.id.app_bar_title);
        titleIconView = (ImageView) findViewById(R.id.app_bar_icon);
        progressBar = (ProgressBar) findViewById(R.id.app_bar_progress);
        menuButton = (ImageView) findViewById(R.id.app_bar_more);
        shadowView = (ShadowView) findViewById(R.id.app_bar_shadow);

        final Resources.Theme theme = context.getTheme();

        if (theme != null) {
            TypedArray array = theme.obtainStyledAttributes(attrs, R$styleable.AppBar, 0, 0);

            if (array != null) {
                try {
                    // For each attribute, 0 counts as not set and the layout's default is kept; a
                    // fully transparent colour therefore has no effect.
                    int background = array.getColor(2, 0);

                    if (background != 0) {
                        setBackgroundColor(background);
                    }

                    int tintColor = array.getColor(3, 0);

                    // One tint colours both the back button and the more button.
                    if (tintColor != 0) {
                        backButton.setColorFilter(tintColor);
                        menuButton.setColorFilter(tintColor);
                    }

                    int titleColor = array.getColor(1, 0);

                    if (titleColor != 0) {
                        titleView.setTextColor(titleColor);
                    }

                    // getDimension returns pixels, so the size is applied in pixel units.
                    float titleSize = array.getDimension(0, 0);

                    if (titleSize != 0) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                    }

                    // The integer is passed to setCustomTypeface as it is; 0 leaves the default
                    // typeface.
                    int typefaceName = array.getInteger(4, 0);

                    if (typefaceName != 0) {
                        titleView.setCustomTypeface(context, typefaceName);
                    }
                }
                finally {
                    // recycle runs in finally, so the TypedArray is released even when a read
                    // throws.
                    array.recycle();
                }
            }
        }

        // The back button's listener is built here and receives this bar.
        backButton.setOnClickListener(new AppBarBackClickListener(this));
    }
}
