/*
 * Settings category header whose icon gets a fixed width from a dimension resource and reports
 * taps to a listener. init reads the width once. onBindView applies the width and the click
 * handler each time the header is bound, and the setter can detach the handler from the icon bound
 * last.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenratix.pasteasy.v2.R;

public class ProPackPreferenceCategory extends PreferenceCategory {
    private OnPreferenceCategoryInteractionListener categoryInteractionListener;
    private ImageView icon;
    /**
     * Pixel size from getDimension; the int cast in onBindView truncates it, so 47.9 becomes 47.
     */
    private float iconWidth;

    public interface OnPreferenceCategoryInteractionListener {
        void onCategoryTitleClick();
    }

    public ProPackPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ProPackPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProPackPreferenceCategory(Context context) {
        super(context);
        init(context);
    }

    public void setPreferenceCategoryInteractionListener(OnPreferenceCategoryInteractionListener listener) {
        categoryInteractionListener = listener;

        // Affects only the icon bound last; the next onBindView installs a handler again, which
        // then does nothing while the listener is null.
        if (categoryInteractionListener == null && icon != null) {
            icon.setOnClickListener(null);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        icon = (ImageView) view.findViewById(android.R.id.icon);
        // The height wraps the image; these params replace whatever the layout gave the icon.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) iconWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        icon.setLayoutParams(params);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categoryInteractionListener != null) {
                    categoryInteractionListener.onCategoryTitleClick();
                }
            }
        });
    }

    private void init(Context context) {
        iconWidth = context.getResources().getDimension(R.dimen.pro_pack_category_icon_width);
    }
}
