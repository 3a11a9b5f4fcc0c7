package com.fenratix.pasteasy.core.utility;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.security.SecurityCipher;
import com.fenratix.pasteasy.core.security.SecurityStore.Store;
import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.v2.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

import unnamed.ClipboardCacheListTypeToken;
import unnamed.ClipboardCacheListTypeTokenAlt;
import unnamed.DeviceInfoListTypeToken;
import unnamed.DeviceInfoListTypeTokenAlt;

/**
 * Persists app settings through ReadWrite. Passkey, security store, device list and clipboard
 * history go to private files as encrypted, Base64-encoded text.
 */
public class Persistent {
    private final ReadWrite store;
    private final Context context;

    public Persistent(Context context) {
        this.store = new ReadWritePreferencesImpl(context);
        this.context = context;
    }

    public void writeString(String key, String value) {
        store.writeString(key, value);
    }

    public String readString(String key, String defaultValue) {
        return store.readString(key, defaultValue);
    }

    public int getListenPort() {
        return store.readInt("fenratix.pasteasy.listen_port");
    }

    public void setListenPort(int port) {
        store.writeInt("fenratix.pasteasy.listen_port", port);
    }

    public boolean getSplashShownFlag() {
        return store.readBoolean("fenratix.pasteasy.splash_show_flag");
    }

    public void setSplashShownFlag(boolean value) {
        store.writeBoolean("fenratix.pasteasy.splash_show_flag", value);
    }

    public boolean getLaunchOnWifiStatus() {
        return store.readBoolean(this.context.getString(R.string.pref_clipboard_launch_on_wifi_key));
    }

    public boolean getAutoSaveAlbumStatus() {
        return store.readBoolean(this.context.getString(R.string.pref_clipboard_auto_save_album_key));
    }

    public boolean getShareScreenshotStatus() {
        return store.readBoolean(this.context.getString(R.string.pref_copy_screenshot_key));
    }

    public boolean getShareCamerashotStatus() {
        return store.readBoolean(this.context.getString(R.string.pref_copy_camerashot_key));
    }

    public String getScreenshotDirectoryPath() {
        return store.readString(this.context.getString(R.string.pref_copy_screenshot_directory_key), Utils.getScreenCaptureDirectoryPath());
    }

    public String getCamerashotDirectoryPath() {
        return store.readString(this.context.getString(R.string.pref_copy_camerashot_directory_key), Utils.getCameraStorageDirectoryPath());
    }

    public int getHistoryLimit() {
        String value = store.readString(this.context.getString(R.string.pref_history_limit_key));
        // An empty string means the key was never set, so the limit comes from the resource value.
        // Integer.valueOf throws NumberFormatException on non-numeric text.
        return Integer.valueOf(value.isEmpty() ? this.context.getString(R.string.pref_pro_pack_history_limit_size) : value);
    }

    public void savePasskey(String value) {
        // Null or blank passkeys are ignored and any passkey file already saved is left as it is.
        if (value == null || value.trim().isEmpty()) {
            return;
        }

        SecurityCipher cipher = new SecurityCipher();
        byte[] key = null;
        try {
            // Every save and restore builds the key the same way, from the first 16 characters of
            // this hash. Changing it in one place leaves earlier files unreadable.
            key = SecurityCipher.hash("fenratix.pasteasy.persistent.key").substring(0, 16).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (key != null) {
            // Base64.DEFAULT adds line breaks. Restore decodes with the same flag, so the two must
            // change together.
            byte[] secured = Base64.encode(cipher.encrypt(value, key), Base64.DEFAULT);
            store.writeToFile("fenratix.pasteasy.pkf", secured);
        }
    }

    public String restorePasskey() {
        // Returns an empty string when there is no file or decryption gives null.
        String value = "";

        byte[] secured = store.readFromFile("fenratix.pasteasy.pkf");
        if (secured != null) {
            SecurityCipher cipher = new SecurityCipher();
            try {
                byte[] key = SecurityCipher.hash("fenratix.pasteasy.persistent.key").substring(0, 16).getBytes("UTF-8");
                byte[] unsecured = cipher.decrypt(Base64.decode(secured, Base64.DEFAULT), key);
                if (unsecured != null) {
                    value = new String(unsecured, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    public void saveSecurityStore(Store value) {
        if (value != null) {
            Gson g = new Gson();
            String s = g.toJson(value);

            SecurityCipher cipher = new SecurityCipher();
            byte[] key = null;
            try {
                key = SecurityCipher.hash("fenratix.pasteasy.persistent.key").substring(0, 16).getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (key != null) {
                byte[] secured = Base64.encode(cipher.encrypt(s, key), Base64.DEFAULT);
                store.writeToFile("fenratix.pasteasy.ksf", secured);
            }
        }
    }

    public Store restoreSecurityStore() {
        // Stays null when the file is absent, cannot be decrypted or does not parse.
        Store value = null;

        byte[] secured = store.readFromFile("fenratix.pasteasy.ksf");
        if (secured != null) {
            SecurityCipher cipher = new SecurityCipher();
            try {
                byte[] key = SecurityCipher.hash("fenratix.pasteasy.persistent.key").substring(0, 16).getBytes("UTF-8");
                byte[] unsecured = cipher.decrypt(Base64.decode(secured, Base64.DEFAULT), key);
                if (unsecured != null) {
                    String s = new String(unsecured, "UTF-8");

                    Gson g = new Gson();
                    value = g.fromJson(s, Store.class);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    public void saveDeviceInfo(List<DeviceInfo> value) {
        if (value != null) {
            Gson g = new Gson();
            // Save and restore use different token classes, which must describe the same
            // List<DeviceInfo> type or restore will not match what was written.
            Type type = new DeviceInfoListTypeToken(this).getType();
            String s = g.toJson(value, type);

            SecurityCipher cipher = new SecurityCipher();
            byte[] key = null;
            try {
                key = SecurityCipher.hash("fenratix.pasteasy.persistent.key").substring(0, 16).getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (key != null) {
                byte[] secured = Base64.encode(cipher.encrypt(s, key), Base64.DEFAULT);
                store.writeToFile("fenratix.pasteasy.dif", secured);
            }
        }
    }

    public List<DeviceInfo> restoreDeviceInfo() {
        List<DeviceInfo> deviceInfo = null;

        byte[] secured = store.readFromFile("fenratix.pasteasy.dif");
        if (secured != null) {
            SecurityCipher cipher = new SecurityCipher();
            try {
                byte[] key = SecurityCipher.hash("fenratix.pasteasy.persistent.key").substring(0, 16).getBytes("UTF-8");
                byte[] unsecured = cipher.decrypt(Base64.decode(secured, Base64.DEFAULT), key);
                if (unsecured != null) {
                    String s = new String(unsecured, "UTF-8");

                    Gson g = new Gson();
                    Type type = new DeviceInfoListTypeTokenAlt(this).getType();
                    // Returns null when the file is missing or the JSON does not parse; callers
                    // must handle that.
                    deviceInfo = g.fromJson(s, type);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        return deviceInfo;
    }

    public void saveClipboardHistory(List<ClipboardCache> history) {
        if (history != null) {
            Gson g = new Gson();
            Type type = new ClipboardCacheListTypeToken(this).getType();
            String s = g.toJson(history, type);

            SecurityCipher cipher = new SecurityCipher();
            byte[] key = null;
            try {
                key = SecurityCipher.hash("fenratix.pasteasy.persistent.key").substring(0, 16).getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (key != null) {
                byte[] secured = Base64.encode(cipher.encrypt(s, key), Base64.DEFAULT);
                store.writeToFile("fenratix.pasteasy.chf", secured);
            }
        }
    }

    public List<ClipboardCache> restoreClipboardHistory() {
        List<ClipboardCache> clipboardHistory = null;

        // Here `unsecured` holds the Base64 file content and `secured` holds the decrypted bytes.
        byte[] unsecured = store.readFromFile("fenratix.pasteasy.chf");
        if (unsecured != null) {
            SecurityCipher cipher = new SecurityCipher();
            try {
                byte[] key = SecurityCipher.hash("fenratix.pasteasy.persistent.key").substring(0, 16).getBytes("UTF-8");
                byte[] secured = cipher.decrypt(Base64.decode(unsecured, Base64.DEFAULT), key);
                if (secured != null) {
                    String s = new String(secured, "UTF-8");

                    Gson g = new Gson();
                    // This token must match the type used by ClipboardCacheListTypeToken in
                    // saveClipboardHistory.
                    Type type = new ClipboardCacheListTypeTokenAlt(this).getType();
                    clipboardHistory = g.fromJson(s, type);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        return clipboardHistory;
    }
}
