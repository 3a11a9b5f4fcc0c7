/*
 * Preference row built from the pro_pack_preference layout, which every constructor sets. Its
 * click handler is attached in onCreateView, but the listener is read at click time, so it may be
 * set or replaced after the row exists.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.v2.R;

/**
 * A {@link android.preference.Preference} that forwards clicks on its row to a
 * {@link ProPack.OnViewInteractionListener}.
 */
public class ProPackPreference extends Preference {
    private ProPack.OnViewInteractionListener viewInteractionListener;

    public ProPackPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.pro_pack_preference);
    }

    public ProPackPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.pro_pack_preference);
    }

    public ProPackPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.pro_pack_preference);
    }

    public void setViewInteractionListener(ProPack.OnViewInteractionListener listener) {
        viewInteractionListener = listener;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // The layout must contain a RelativeLayout with this id; taps are taken on that container
        // rather than on the preference row itself.
        RelativeLayout proPackPrefContainer = (RelativeLayout) view.findViewById(R.id.pro_pack_preference);
        proPackPrefContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewInteractionListener != null) {
                    viewInteractionListener.onProPackMoreButtonClick();
                }
            }
        });

        return view;
    }
}
