/*
 * A dialog fragment that lists the apps able to handle a share intent and returns that intent,
 * aimed at the chosen app, to its host activity. newInstance packs the title, intent and app list
 * into the fragment arguments, and onCreate reads the intent and list back into fields.
 * onCreateDialog builds the base dialog, then adds a ListView backed by ResolveInfo2Adapter to its
 * content area. A row click reaches onResolveInfoClick, which dismisses the dialog and passes the
 * intent to the listener that onAttach took from the activity.
 */
package com.fenratix.pasteasy.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.adapter.ResolveInfo2Adapter;
import com.fenratix.pasteasy.view.adapter.ResolveInfo2Adapter$OnResolveInfoAdapterInteraction;

import java.util.ArrayList;
import java.util.List;

public class ShareMenuDialog extends com.fenratix.pasteasy.view.Dialog
        implements ResolveInfo2Adapter$OnResolveInfoAdapterInteraction {

    public static final String TAG = "ShareMenuDialog";

    private ShareMenuDialog$OnShareDialogInteractionListener listener;
    private Intent shareIntent;
    private List<ResolveInfo> resolveInfos;

    public static ShareMenuDialog newInstance(String title, Intent shareIntent,
                                              List<ResolveInfo> resolveInfoList) {
        ShareMenuDialog dialog = new ShareMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putString("pasteasy.customdialog.TITLE_TEXT", title);
        bundle.putParcelable("pasteasy.sharemenudialog.INTENT", shareIntent);
        // The caller's list must really be an ArrayList, because any other List implementation
        // makes this cast throw ClassCastException.
        bundle.putParcelableArrayList("pasteasy.sharemenudialog.MENU_LIST", (ArrayList<? extends Parcelable>) resolveInfoList);
        dialog.setArguments(bundle);
        return dialog;
    }

    public ShareMenuDialog() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The check happens at attach time, so a host activity without the interface fails at once
        // rather than on the first click.
        try {
            listener = (ShareMenuDialog$OnShareDialogInteractionListener) activity;
        }

        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnShareDialogInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A dialog built with the no-argument constructor has no arguments, so shareIntent and
        // resolveInfos stay null and the adapter gets a null list.
        if (getArguments() != null) {
            shareIntent = getArguments().getParcelable("pasteasy.sharemenudialog.INTENT");
            resolveInfos = getArguments().getParcelableArrayList("pasteasy.sharemenudialog.MENU_LIST");
        }
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.Dialog dialog = super.onCreateDialog(savedInstanceState);

        ListView listView = new ListView(getActivity());
        listView.setDividerHeight(0);
        listView.setClipToPadding(false);
        ResolveInfo2Adapter adapter = new ResolveInfo2Adapter(getActivity(), R.layout.resolve_info2_item, resolveInfos, this);
        listView.setAdapter(adapter);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getContentView().addView(listView, params);
        // The button row is hidden, so a row click or dismissal are the only ways to close the
        // dialog.
        this.getButtonView().setVisibility(View.GONE);

        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a click arriving after the activity has gone is dropped by the null
        // check in onResolveInfoClick.
        listener = null;
    }

    @Override
    public void onResolveInfoClick(ResolveInfo resolveInfo) {
        dismiss();
        // Makes the same stored Intent explicit, so starting it opens only the selected activity.
        shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);

        if (listener != null) {
            listener.onShareDialogClick(shareIntent);
        }
    }
}
