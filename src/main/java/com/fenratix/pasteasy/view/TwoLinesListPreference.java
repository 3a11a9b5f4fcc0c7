/*
 * Shows a ListPreference as a custom dialog whose rows pair each entry title with a subtitle from
 * a parallel array, under its own title text and with a single cancel button. onCreateDialogView
 * builds the rows and clears clickedIndex; setClickedIndex is the only way a tapped row reaches
 * onDialogClosed, which stores the matching entry value only when the dialog closes with a
 * positive result. The static accessors expose entries, subtitles and the selected index to code
 * that holds the preference.
 */
package com.fenratix.pasteasy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.pasteasy.v2.R;

import unnamed.DialogDismissListener;
import unnamed.TwoLinesListAdapter;
import unnamed.TwoLinesListItemClickListener;

/**
 * List preference whose entries show a title and a subtitle; a tap on an entry selects it and
 * closes the dialog.
 */
public class TwoLinesListPreference extends ListPreference {

    /**
     * Subtitles matched to getEntries() by index; null until setEntriesSubtitles is called.
     */
    private String[] entriesSubtitles;
    /**
     * Row tapped in the open dialog, or -1 when none; onDialogClosed uses it to index
     * getEntryValues().
     */
    private int clickedIndex = -1;

    public TwoLinesListPreference(Context context) {
        super(context);
    }

    public TwoLinesListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntriesSubtitles(String[] subtitles) {
        entriesSubtitles = subtitles;
    }

    public static CharSequence[] getEntryTitles(TwoLinesListPreference preference) {
        return preference.getEntries();
    }

    public static String[] getEntrySummaries(TwoLinesListPreference preference) {
        return preference.entriesSubtitles;
    }

    public static int getSelectedIndex(TwoLinesListPreference preference) {
        // findIndexOfValue gives -1 when the current value is null or matches no entry value.
        return preference.findIndexOfValue(preference.getValue());
    }

    public static void setClickedIndex(TwoLinesListPreference preference, int index) {
        preference.clickedIndex = index;
    }

    @Override
    public void setSummary(CharSequence summary) {
        // SettingsFragment hands back getSummary() to redraw the row: the %s form stays, so the
        // row goes on showing the picked entry.
        if (summary == null || !summary.equals(getSummary())) {
            // A null summary always passes through, so the summary can still be cleared.
            super.setSummary(summary);
        }
    }

    /**
     * super is not called, so the builder adds no list of its own; clearing the title and both
     * buttons keeps it from adding bars around the custom view.
     */
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The list, title and cancel button are in the view from onCreateDialogView.
        builder.setTitle(null);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
    }

    @Override
    protected View onCreateDialogView() {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog, null);

        TextView title = (TextView) layout.findViewById(R.id.dialog_title);
        title.setText(getDialogTitle() != null ? getDialogTitle() : getTitle());
        title.setVisibility(View.VISIBLE);

        // Cleared on each opening so a tap from an earlier dialog cannot be stored when this one
        // closes.
        clickedIndex = -1;
        // Entries must be set before the dialog opens; each is copied to a String for the adapter,
        // one per row.
        String[] titles = new String[getEntries().length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getEntries()[i].toString();
        }
        ListView listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setAdapter(new TwoLinesListAdapter(this, context, titles));
        listView.setOnItemClickListener(new TwoLinesListItemClickListener(this));
        RelativeLayout contentView = (RelativeLayout) layout.findViewById(R.id.dialog_content_container);
        contentView.addView(listView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Only cancel stays, because choosing a row takes the place of a confirm button.
        layout.findViewById(R.id.dialog_button_positive).setVisibility(View.GONE);
        Button negativeButton = (Button) layout.findViewById(R.id.dialog_button_negative);
        negativeButton.setText(context.getString(R.string.dialog_button_negative_text));
        negativeButton.setOnClickListener(new DialogDismissListener(this));

        return layout;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // A close without a positive result, with no tapped row or with no entry values stores
        // nothing; callChangeListener lets a listener veto the value before setValue persists it.
        if (positiveResult && clickedIndex >= 0 && getEntryValues() != null) {
            String value = getEntryValues()[clickedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }
}
