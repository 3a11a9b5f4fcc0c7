/*
 * Stores a directory path as a string preference, picked in a dialog that lists sub-directories.
 * onCreateDialogView builds the list and the custom buttons inside the shared "dialog" layout. It
 * starts at the stored path's nearest existing ancestor, or at "/" when nothing is stored.
 * changeDirectory sets the current directory and refills the path text and list from it, so it
 * needs pathView and adapter, which exist only after onCreateDialogView. The static accessors let
 * the click listeners read that state and move through directories. On a positive close, the
 * current directory's absolute path is saved if the change listener accepts it.
 */
package com.fenratix.pasteasy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.pasteasy.v2.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import unnamed.DirectoryChooserCancelClickListener;
import unnamed.DirectoryChooserItemClickListener;
import unnamed.DirectoryChooserOkClickListener;
import unnamed.DirectoryChooserParentClickListener;

/**
 * Preference that stores a directory path picked in a dialog listing the sub-directories of the
 * current directory, with an "up" button to its parent.
 */
public class DirectoryChooserPreference extends DialogPreference {

    /**
     * The directory now shown; it is what onDialogClosed saves on OK.
     */
    private File currentDirectory;
    /**
     * Kept in the same order as the adapter's rows, so a list position indexes this array
     * directly.
     */
    private File[] directories;
    private Button upButton;
    private TextView pathView;
    private ArrayAdapter<String> adapter;

    public DirectoryChooserPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectoryChooserPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listed sub-directories of the current directory.
     */
    public static File[] getDirectories(DirectoryChooserPreference preference) {
        return preference.directories;
    }

    /**
     * Moves the chooser to the given directory and lists its sub-directories.
     */
    public static void changeDirectory(DirectoryChooserPreference preference, File directory) {
        preference.currentDirectory = directory;
        // listFiles returns null when the path is not a readable directory; that case becomes an
        // empty list, not an exception.
        File[] list = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        if (list == null) {
            list = new File[0];
        }
        // Sorted by File's natural order, which compares path names, so the rows appear
        // alphabetically by name within one directory.
        Arrays.sort(list);
        preference.directories = list;

        preference.pathView.setText(directory.getAbsolutePath());
        // Clearing before refilling keeps the adapter rows aligned one-to-one with the directories
        // array.
        preference.adapter.clear();
        for (File file : list) {
            preference.adapter.add(file.getName());
        }
        preference.adapter.notifyDataSetChanged();
    }

    /**
     * Whether a directory can be chosen: it must exist and be writable.
     */
    public static boolean isChoosable(File directory) {
        // A null, missing or read-only directory is not choosable.
        return directory != null && directory.isDirectory() && directory.canWrite();
    }

    public static Button getUpButton(DirectoryChooserPreference preference) {
        return preference.upButton;
    }

    public static File getCurrentDirectory(DirectoryChooserPreference preference) {
        return preference.currentDirectory;
    }

    /**
     * Null when nothing has been stored and no default was persisted.
     */
    protected String getValue() {
        return getPersistedString(null);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // With no stored value, the XML default is persisted at once; it is null if the XML gives
        // none.
        if (!restoreValue) {
            persistString((String) defaultValue);
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Title and buttons are in the view from onCreateDialogView.
        builder.setTitle(null);
        // Null buttons keep AlertDialog from adding its own row, so only the layout's buttons
        // show.
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
    }

    @Override
    protected View onCreateDialogView() {
        Context context = getContext();
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog, null);

        TextView title = (TextView) layout.findViewById(R.id.dialog_title);
        // A preference without a dialog title shows its list title instead.
        title.setText(getDialogTitle() != null ? getDialogTitle() : getTitle());
        title.setVisibility(View.VISIBLE);

        LinearLayout chooser = new LinearLayout(context);
        chooser.setOrientation(LinearLayout.VERTICAL);
        upButton = new Button(context);
        upButton.setText(context.getString(R.string.dialog_button_up));
        upButton.setOnClickListener(new DirectoryChooserParentClickListener(this));
        chooser.addView(upButton);
        pathView = new TextView(context);
        chooser.addView(pathView);
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DirectoryChooserItemClickListener(this));
        chooser.addView(listView);
        RelativeLayout contentView = (RelativeLayout) layout.findViewById(R.id.dialog_content_container);
        contentView.addView(chooser, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        Button okButton = (Button) layout.findViewById(R.id.dialog_button_positive);
        okButton.setText(context.getString(R.string.dialog_button_positive_text));
        okButton.setOnClickListener(new DirectoryChooserOkClickListener(this));
        Button cancelButton = (Button) layout.findViewById(R.id.dialog_button_negative);
        cancelButton.setText(context.getString(R.string.dialog_button_negative_text));
        cancelButton.setOnClickListener(new DirectoryChooserCancelClickListener(this));

        // Start at the stored directory, or at its nearest existing parent.
        String value = getValue();
        // Example: a stored "/sdcard/a/b" where b no longer exists climbs to "/sdcard/a". A path
        // with no existing ancestor climbs to the root. A relative path with no parent stops at
        // itself and lists nothing.
        File directory = new File(value != null ? value : "/");
        while (!directory.isDirectory() && directory.getParentFile() != null) {
            directory = directory.getParentFile();
        }
        changeDirectory(this, directory);
        // At the root getParentFile is null, so the up button starts disabled.
        upButton.setEnabled(directory.getParentFile() != null);

        return layout;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // currentDirectory is only null if the dialog view was never created.
        if (positiveResult && currentDirectory != null) {
            String path = currentDirectory.getAbsolutePath();
            // A change listener that returns false vetoes the new path, and nothing is stored.
            if (callChangeListener(path)) {
                persistString(path);
                // Tells the preference's views to refresh, so the new value shows.
                notifyChanged();
            }
        }
    }
}
