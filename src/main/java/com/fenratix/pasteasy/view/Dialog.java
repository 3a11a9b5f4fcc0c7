/*
 * Shows a dialog built from up to four strings: title, content, positive label and negative label.
 * The newInstance overloads put them in the fragment's arguments, and onCreateDialog reads them
 * back into the shared "dialog" layout. A null title leaves the title view as the layout sets it,
 * and null content adds no text. A null positive label falls back to a string resource, and a null
 * negative label hides that button. onAttach requires the host activity to implement
 * OnFragmentInteractionListener, which getListener then exposes.
 */
package com.fenratix.pasteasy.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.pasteasy.v2.R;

import unnamed.DialogNegativeClickListener;
import unnamed.DialogPositiveClickListener;

/**
 * The app's own dialog: a title, a content area and a row of buttons (layout "dialog"). The host
 * activity receives the button clicks, told apart by the dialog's tag.
 */
public class Dialog extends DialogFragment {

    /**
     * Keys of the arguments Bundle; onCreateDialog reads the same four keys, so the two must stay
     * in step.
     */
    private static final String ARG_TITLE = "pasteasy.customdialog.TITLE_TEXT";
    private static final String ARG_CONTENT = "pasteasy.customdialog.CONTENT_TEXT";
    private static final String ARG_POSITIVE = "pasteasy.customdialog.POSITIVE_TEXT";
    private static final String ARG_NEGATIVE = "pasteasy.customdialog.NEGATIVE_TEXT";

    public interface OnFragmentInteractionListener {
        void onDialogPositiveButtonClick(DialogFragment dialog);
        void onDialogNegativeButtonClick(DialogFragment dialog);
    }

    private OnFragmentInteractionListener listener;
    private RelativeLayout contentView;
    private View buttonView;

    public static Dialog newInstance(String title, String content) {
        return newInstance(title, content, null, null);
    }

    public static Dialog newInstance(String title, String content, String positive) {
        return newInstance(title, content, positive, null);
    }

    /**
     * The strings go into the arguments rather than fields, so they are still there when the
     * framework recreates the fragment through the empty constructor; a null stored here reads
     * back as null and counts as absent.
     */
    public static Dialog newInstance(String title, String content, String positive, String negative) {
        Dialog dialog = new Dialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        args.putString(ARG_POSITIVE, positive);
        args.putString(ARG_NEGATIVE, negative);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Public no-argument constructor the framework uses to recreate the fragment; all state must
     * come from the arguments.
     */
    public Dialog() {
    }

    /**
     * Returns null until onAttach has run.
     */
    public static OnFragmentInteractionListener getListener(Dialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails at attach time, with the activity
        // named in the message.
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.Dialog dialog = new android.app.Dialog(getActivity());
        // Without this feature the platform's own title bar would show above the layout's title
        // view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        contentView = (RelativeLayout) layout.findViewById(R.id.dialog_content_container);
        buttonView = layout.findViewById(R.id.dialog_button_bar);

        // A Dialog made with the plain constructor has no arguments; the empty Bundle makes every
        // string read as null, giving an untitled dialog with one default button.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
        String title = args.getString(ARG_TITLE);
        // Visibility is only changed when a title is given; otherwise the title view keeps its
        // state from the layout.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        String content = args.getString(ARG_CONTENT);
        if (content != null) {
            // Inflated against the container for its layout params but not attached, so addView
            // below adds it exactly once.
            TextView contentText = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.dialog_text_content, contentView, false);
            contentText.setText(content);
            contentView.addView(contentText);
        }

        // Without a positive text the positive button still closes the dialog, as "OK".
        Button positiveButton = (Button) layout.findViewById(R.id.dialog_button_positive);
        String positive = args.getString(ARG_POSITIVE);
        positiveButton.setText(positive != null ? positive : getString(R.string.dialog_button_positive_text));
        positiveButton.setOnClickListener(new DialogPositiveClickListener(this));

        Button negativeButton = (Button) layout.findViewById(R.id.dialog_button_negative);
        String negative = args.getString(ARG_NEGATIVE);
        // The negative listener is only set when the button is shown; with no label the button is
        // GONE and takes no space in the bar.
        if (negative != null) {
            negativeButton.setText(negative);
            negativeButton.setOnClickListener(new DialogNegativeClickListener(this));
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        // The dialog window gets the layout at full width and only as tall as its content.
        dialog.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * Both views are null until onCreateDialog has run.
     */
    public RelativeLayout getContentView() {
        return contentView;
    }

    public View getButtonView() {
        return buttonView;
    }
}
