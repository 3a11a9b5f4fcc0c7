/*
 * Directory chooser preference whose default is the screen-capture path from Utils, read once when
 * the object is built.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fenratix.pasteasy.core.utility.Utils;

public class ScreenshotDirectoryPreference extends DirectoryChooserPreference {
    private final String directoryPath = Utils.getScreenCaptureDirectoryPath();

    public ScreenshotDirectoryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScreenshotDirectoryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getValue() {
        // Returns the screenshot path when nothing is persisted.
        return getPersistedString(directoryPath);
    }

    /**
     * The XML default is ignored here and in onSetInitialValue, so the screenshot path is always
     * the default.
     */
    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        return directoryPath;
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, directoryPath);
    }
}
