/*
 * Builds a horizontal bar of icon buttons, up to four, from XML style attributes, and defines a
 * listener interface for button clicks reported by label. All three constructors funnel into
 * initialize, which inflates the bottom_bar layout into this view, reads icon/label pairs,
 * background colour, per-button background and tint from the styled attributes, and hands the
 * checked list to addButtons. Each button is a FrameLayout holding a centred ImageView, tagged
 * with its BottomBarButtonTag and given a BottomBarClickListener built around this bar. The
 * listener stored by setViewInteractionListener is read back through the static
 * getBottomBarListener.
 */
package com.fenratix.pasteasy.view;

import com.fenratix.pasteasy.R$styleable;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.v2.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BottomBarButtonTag;
import unnamed.BottomBarClickListener;

public class BottomBar extends RelativeLayout
{
    private ShadowView shadowView;
    private LinearLayout buttonContainer;
    private OnViewInteractionListener viewInteractionListener;

    /**
     * Static accessor for the bar's listener, which stays null until setViewInteractionListener is
     * called.
     */
    public static OnViewInteractionListener getBottomBarListener(final BottomBar bar)
    {
        return bar.viewInteractionListener;
    }

    public BottomBar(final Context context)
    {
        super(context);

        initialize(context, null);
    }

    public BottomBar(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        initialize(context, attrs);
    }

    public BottomBar(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);

        initialize(context, attrs);
    }

    public void setViewInteractionListener(final OnViewInteractionListener listener)
    {
        this.viewInteractionListener = listener;
    }

    /**
     * INVISIBLE keeps the shadow's space in the layout, so toggling it does not shift the buttons.
     */
    public void setShadowEnabled(final boolean isEnabled)
    {
        shadowView.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    private void initialize(final Context context, final AttributeSet attrs)
    {
        // With attachToRoot true the inflated views become children of this bar and the returned
        // view is the bar itself, so the lookups below search those children.
        final View view = LayoutInflater.from(context).inflate(R.layout.bottom_bar, this, true);

        shadowView = (ShadowView)view.findViewById(R.id.bottom_bar_shadow);
        buttonContainer = (LinearLayout)view.findViewById(R.id.bottom_bar);

        final Resources.Theme theme = context.getTheme();

        if (theme != null)
        {
            // attrs is null for the single-argument constructor, in which case only values coming
            // from the theme can be found.
            final TypedArray typedArray = theme.obtainStyledAttributes(attrs, R$styleable.BottomBar, 0, 0);

            if (typedArray != null)
            {
                try
                {
                    // Slots are checked in order 1 to 4; a slot without an icon is skipped even if
                    // its label is set, so icons in slots 1 and 3 give two buttons in that order.
                    final List<BottomBarButtonTag> bottomBarButtonTagList = new ArrayList<>();

                    // Icon indexes 2 to 5 pair with label indexes 6 to 9 in the styleable array.
                    final Drawable icon1 = typedArray.getDrawable(2);
                    final String label1 = typedArray.getString(6);

                    if (icon1 != null)
                    {
                        // A blank or whitespace-only label counts as missing; throwing here aborts
                        // construction before any button is added, and the finally block still
                        // recycles the array.
                        if (label1 == null || label1.trim().isEmpty())
                        {
                            throw new IllegalArgumentException("Missing button name while setting up bottom bar");
                        }
                        else
                        {
                            bottomBarButtonTagList.add(new BottomBarButtonTag(label1, icon1, (byte) 0));
                        }
                    }

                    final Drawable icon2 = typedArray.getDrawable(3);
                    final String label2 = typedArray.getString(7);

                    if (icon2 != null)
                    {
                        if (label2 == null || label2.trim().isEmpty())
                        {
                            throw new IllegalArgumentException("Missing button name while setting up bottom bar");
                        }
                        else
                        {
                            bottomBarButtonTagList.add(new BottomBarButtonTag(label2, icon2, (byte) 0));
                        }
                    }

                    final Drawable icon3 = typedArray.getDrawable(4);
                    final String label3 = typedArray.getString(8);

                    if (icon3 != null)
                    {
                        if (label3 == null || label3.trim().isEmpty())
                        {
                            throw new IllegalArgumentException("Missing button name while setting up bottom bar");
                        }
                        else
                        {
                            bottomBarButtonTagList.add(new BottomBarButtonTag(label3, icon3, (byte) 0));
                        }
                    }

                    final Drawable icon4 = typedArray.getDrawable(5);
                    final String label4 = typedArray.getString(9);

                    if (icon4 != null)
                    {
                        if (label4 == null || label4.trim().isEmpty())
                        {
                            throw new IllegalArgumentException("Missing button name while setting up bottom bar");
                        }
                        else
                        {
                            bottomBarButtonTagList.add(new BottomBarButtonTag(label4, icon4, (byte) 0));
                        }
                    }

                    // Zero doubles as not set, so a fully transparent colour leaves the layout's
                    // own background in place.
                    final int backgroundColor = typedArray.getColor(0, 0);

                    if (backgroundColor != 0)
                    {
                        buttonContainer.setBackgroundColor(backgroundColor);
                    }

                    final Drawable buttonBackground = typedArray.getDrawable(10);
                    // A tint of 0 likewise means no colour filter is applied in addButtons.
                    final int buttonTint = typedArray.getColor(1, 0);

                    addButtons(context, bottomBarButtonTagList, buttonBackground, buttonTint);
                }
                finally
                {
                    // Recycling returns the array to the framework and must run even when a label
                    // check throws; the array must not be read afterwards.
                    typedArray.recycle();
                }
            }
        }
    }

    /**
     * Adds one equal-width cell per tag in list order; an empty list leaves the container without
     * children.
     */
    private void addButtons(final Context context, final List<BottomBarButtonTag> bottomBarButtonTagList, final Drawable buttonBackground, final int buttonTint)
    {
        for (final BottomBarButtonTag buttonTag : bottomBarButtonTagList)
        {
            final ImageView imageView = new ImageView(context);

            imageView.setAdjustViewBounds(true);
            imageView.setImageDrawable(buttonTag.icon);

            if (buttonTint != 0)
            {
                imageView.setColorFilter(buttonTint);
            }

            final FrameLayout frameLayout = new FrameLayout(context);
            // The click listener is set on this FrameLayout, so the clicked view it receives is
            // this frame carrying the tag.
            frameLayout.setTag(buttonTag);

            if (buttonBackground != null)
            {
                frameLayout.setBackgroundDrawable(buttonBackground.getConstantState().newDrawable()); // Each view gets its own drawable instance.
            }

            // WRAP_CONTENT with CENTER keeps the icon at its natural size in the middle of its
            // cell.
            final FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            frameParams.gravity = Gravity.CENTER;

            frameLayout.addView(imageView, frameParams);
            // A separate listener instance per button, each built around this bar.
            frameLayout.setOnClickListener(new BottomBarClickListener(this));

            // Width 0 with weight 1 splits the row evenly: four buttons each get a quarter of the
            // container width, two get half each.
            final LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);

            buttonContainer.addView(frameLayout, buttonContainerParams);
        }
    }

    public static interface OnViewInteractionListener
    {
        public void onBottomBarButtonClick(final String buttonLabel);
    }
}
