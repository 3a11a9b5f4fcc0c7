package com.fenratix.pasteasy.core.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ReadWritePreferencesImpl implements ReadWrite {

    public static final String DEFAULT_STRING_VALUE = "";
    public static final boolean DEFAULT_BOOLEAN_VALUE = false;
    /**
     * Returned for a missing key, so getListenPort gives -1 until a port is saved.
     */
    public static final int DEFAULT_INT_VALUE = -1;

    private final byte[] buffer;

    private final SharedPreferences preferences;
    private final Context context;

    public ReadWritePreferencesImpl(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // A 32 KB buffer reused by every readFromFile call on this instance, so concurrent reads
        // on one instance would share it.
        this.buffer = new byte[32768];
    }

    @Override
    public void writeToFile(String fileName, byte[] value) {
        OutputStream os = null;
        // A null value writes nothing and leaves any existing file in place.
        if (value != null) {
            try {
                // MODE_PRIVATE replaces the file's previous contents.
                os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                os.write(value);
            } catch (IOException e) {
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public byte[] readFromFile(String fileName) {
        byte[] data = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            is = new BufferedInputStream(context.openFileInput(fileName));
            // Reads in 32 KB chunks until read returns -1.
            baos = new ByteArrayOutputStream(buffer.length);
            int count = 0;
            while (count != -1) {
                count = is.read(buffer);
                if (count > 0) {
                    baos.write(buffer, 0, count);
                }
            }
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // baos is null only when opening the file failed, for example when it is missing, so
            // null means no file. A read failure midway returns the bytes read so far.
            if (baos != null) {
                data = baos.toByteArray();
            }
        }
        return data;
    }

    @Override
    public boolean readBoolean(String key) {
        return preferences.getBoolean(key, DEFAULT_BOOLEAN_VALUE);
    }

    @Override
    public String readString(String key) {
        return preferences.getString(key, DEFAULT_STRING_VALUE);
    }

    @Override
    public String readString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public int readInt(String key) {
        return preferences.getInt(key, DEFAULT_INT_VALUE);
    }

    @Override
    public void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }

    @Override
    public void writeString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public void writeInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
