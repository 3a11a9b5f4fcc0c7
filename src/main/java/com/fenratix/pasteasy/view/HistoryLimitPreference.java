/*
 * A preference whose dialog lets the user type a whole-number history limit into a custom layout
 * and saves it as a string. onPrepareDialogBuilder clears the builder's own title and buttons.
 * onCreateDialogView then builds the title, a digits-only EditText and two buttons from app
 * layouts, handing this preference to a text watcher and two click listeners. The positive button
 * starts disabled. getPositiveButton and isValidLimit are static helpers that take the preference,
 * and isValidLimit checks a value against two integer resources. When the dialog closes, a changed
 * value is saved only on a positive result that the change listener accepts.
 */
package com.fenratix.pasteasy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.pasteasy.v2.R;

import unnamed.HistoryLimitNegativeClickListener;
import unnamed.HistoryLimitPositiveClickListener;
import unnamed.HistoryLimitTextWatcher;

public class HistoryLimitPreference extends EditTextPreference {

    /**
     * Kept for string lookups in onCreateDialogView and onSetInitialValue; set by init from every
     * constructor.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Inclusive lower bound for isValidLimit, read from an integer resource in init.
     */
    private int historySizeLimit;
    /**
     * Inclusive upper bound for isValidLimit, also read in init.
     */
    private int maxHistorySize;
    /**
     * Replaced each time onCreateDialogView runs; onDialogClosed reads it, so the dialog view must
     * have been created before it closes.
     */
    private EditText contentEditText;
    /**
     * Last saved value, set by onSetInitialValue. onDialogClosed calls equals on it, so it must be
     * non-null by then, and it is updated only after a successful save.
     */
    private String persistedValue;
    /**
     * Captured in onCreateDialogView and exposed through getPositiveButton.
     */
    private Button positiveButton;

    public HistoryLimitPreference(Context context) {
        super(context);
        init(context);
    }

    public HistoryLimitPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HistoryLimitPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // DialogPreference puts its title and buttons on the builder before this hook runs.
        // Clearing them here means the dialog shows only the title and buttons from the custom
        // layout.
        builder.setTitle(null);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    protected View onCreateDialogView() {
        View layout = inflater.inflate(R.layout.dialog, null);

        TextView dialogTitle = (TextView) layout.findViewById(R.id.dialog_title);
        dialogTitle.setText(context.getString(R.string.history_limit_dialog_title));
        dialogTitle.setVisibility(View.VISIBLE);

        // The number field comes from its own layout and is placed into the dialog's content
        // container below, filling its width.
        contentEditText = (EditText)
                inflater.inflate(R.layout.dialog_edittext_content, null).findViewById(R.id.dialog_edittext_content);
        contentEditText.setHint(R.string.history_limit_dialog_hint);
        // TYPE_CLASS_NUMBER without the signed or decimal flags limits the soft keyboard to plain
        // digits.
        contentEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        contentEditText.addTextChangedListener(new HistoryLimitTextWatcher(this));

        RelativeLayout contentView = (RelativeLayout) layout.findViewById(R.id.dialog_content_container);
        RelativeLayout.LayoutParams editTextParams
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentView.addView(contentEditText, editTextParams);

        positiveButton = (Button) layout.findViewById(R.id.dialog_button_positive);
        positiveButton.setText(context.getString(R.string.history_limit_dialog_positive_button_text));
        // Starts disabled. Nothing in this class enables it again; other code can reach it through
        // getPositiveButton.
        positiveButton.setEnabled(false);
        positiveButton.setOnClickListener(new HistoryLimitPositiveClickListener(this));

        Button negativeButton = (Button) layout.findViewById(R.id.dialog_button_negative);
        negativeButton.setText(context.getString(R.string.history_limit_dialog_negative_button_text));
        negativeButton.setOnClickListener(new HistoryLimitNegativeClickListener(this));

        return layout;
    }

    /**
     * The value is typed into contentEditText, but EditTextPreference.showDialog raises the keyboard
     * through its own EditText's window, so that one must sit (hidden) in the dialog too.
     */
    @Override
    protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
        // GONE keeps the stock field from taking any space. The cast assumes the dialog view's
        // root is a ViewGroup, as the inflated dialog layout must be.
        editText.setVisibility(View.GONE);
        ((ViewGroup) dialogView).addView(editText);
    }

    /**
     * When restoring, the saved string is read, and the string resource is the fallback if nothing
     * is stored. Otherwise the default is cast to String (a non-String default throws
     * ClassCastException) and saved at once, so later reads find it.
     */
    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            persistedValue = getPersistedString(context.getString(R.string.pref_pro_pack_history_limit_size));
        } else {
            persistedValue = (String) defaultValue;
            persistString(persistedValue);
        }
    }

    /**
     * Reads the custom field, not the stock EditText. Example: saved "50", user enters "80" and
     * confirms, the listener accepts, so "80" is saved and cached. Entering "50", or cancelling,
     * saves nothing.
     */
    @Override
    public void onDialogClosed(boolean positiveResult) {
        String historyLimit = contentEditText.getText().toString();
        if (positiveResult && !persistedValue.equals(historyLimit)) {
            // If the change listener returns false, the new value is neither saved nor cached.
            if (callChangeListener(historyLimit)) {
                persistString(historyLimit);
                persistedValue = historyLimit;
            }
        }
    }

    public static Button getPositiveButton(HistoryLimitPreference preference) {
        return preference.positiveButton;
    }

    /**
     * Integer.valueOf throws NumberFormatException for an empty string or digits beyond int range,
     * so callers must cope with that. Both bounds are inclusive: with bounds 10 and 100, "10" and
     * "100" pass and "9" fails.
     */
    public static boolean isValidLimit(HistoryLimitPreference preference, String value) {
        int historyLimit = Integer.valueOf(value);
        return historyLimit >= preference.historySizeLimit
                && historyLimit <= preference.maxHistorySize;
    }

    /**
     * Runs from each constructor after super, so the inflater and both bounds are ready before any
     * dialog is built.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        maxHistorySize = context.getResources().getInteger(R.integer.pref_max_history_size);
        historySizeLimit = context.getResources().getInteger(R.integer.pref_history_size_limit);
    }
}
