/*
 * Directory-chooser preference whose default value is the camera storage path from Utils, used in
 * place of any default given in XML.
 */
package com.fenratix.pasteasy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.fenratix.pasteasy.core.utility.Utils;

public class CamerashotDirectoryPreference extends DirectoryChooserPreference {

    private final String defaultDirectory;

    public CamerashotDirectoryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultDirectory = Utils.getCameraStorageDirectoryPath();
    }

    public CamerashotDirectoryPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.defaultDirectory = Utils.getCameraStorageDirectoryPath();
    }

    /**
     * Ignores the android:defaultValue entry in the TypedArray, so the camera path is the default
     * whatever the XML says.
     */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return defaultDirectory;
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultDirectory);
    }

    @Override
    protected String getValue() {
        return getPersistedString(defaultDirectory);
    }
}
