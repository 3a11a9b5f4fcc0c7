/*
 * Detects clipboard changes on the older text ClipboardManager by running a watcher Runnable on
 * its own thread. Setting a listener starts that thread with stopped false and the stop condition
 * closed. Clearing the listener sets stopped, opens the stop condition, and opens the screen-on
 * condition. setScreenOn opens or closes the screen-on condition. Public static accessors expose
 * the manager, both conditions, the stop flag and the last-text values to code outside the
 * instance.
 */
package com.fenratix.pasteasy.core.clipboard;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.PowerManager;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.util.Log;

import com.fenratix.pasteasy.core.security.SecurityCipher;

import unnamed.ClipboardWatcherRunnable;

public class ClipboardGB extends ClipboardBase {
    private final ClipboardManager clipboardManager;
    private final Runnable watcher;
    /**
     * Open while the screen is on. Its starting state comes from PowerManager at construction.
     */
    private final ConditionVariable screenOnCondition;
    /**
     * Closed while watching and opened when the listener is removed.
     */
    private final ConditionVariable stopCondition;
    private Thread listenerThread;
    private boolean stopped;
    /**
     * Set at construction to the hash of the clipboard's text, and afterwards to whatever
     * setLastText is given.
     */
    private String lastText;
    /**
     * Hash of the last text written through setText. It stays null until the first non-null write.
     */
    private String lastHashedText;

    /******************************************************************************************
     * Static accessors to the internal state
     ******************************************************************************************/
    public static String setLastText(ClipboardGB clipboardGB, String text) {
        // Returns the stored value so a caller can assign and use it in one expression.
        clipboardGB.lastText = text;
        return text;
    }

    public static boolean isStopped(ClipboardGB clipboardGB) {
        return clipboardGB.stopped;
    }

    public static ConditionVariable getScreenOnCondition(ClipboardGB clipboardGB) {
        return clipboardGB.screenOnCondition;
    }

    public static ClipboardManager getClipboardManager(ClipboardGB clipboardGB) {
        return clipboardGB.clipboardManager;
    }

    public static String readCurrentText(ClipboardGB clipboardGB) {
        return clipboardGB.readClipboardText();
    }

    public static String getLastText(ClipboardGB clipboardGB) {
        return clipboardGB.lastText;
    }

    public static String getLastHashedText(ClipboardGB clipboardGB) {
        return clipboardGB.lastHashedText;
    }

    public static ConditionVariable getStopCondition(ClipboardGB clipboardGB) {
        return clipboardGB.stopCondition;
    }

    public ClipboardGB(Context context) {
        clipboardManager = (ClipboardManager) context
            .getSystemService(Context.CLIPBOARD_SERVICE);
        // Stores the hash, not the text, of whatever is on the clipboard at creation.
        lastText = ClipboardGB.hashText(readClipboardText());
        watcher = new ClipboardWatcherRunnable(this);
        PowerManager powerManager = (PowerManager) context
            .getSystemService(Context.POWER_SERVICE);
        screenOnCondition = new ConditionVariable(powerManager.isScreenOn());
        stopCondition = new ConditionVariable();
    }

    /******************************************************************************************
     * Operations
     ******************************************************************************************/
    @Override
    public void setOnChangedListener(OnChangedListener listener) {
        // add or remove listener based on input
        if (listener != null) {
            mListener = listener;
            addClipboardListener();
        } else {
            removeClipboardListener();
            mListener = null;
        }
    }

    @Override
    public void setText(String text) {
        if (text != null) {
            // The hash is recorded before the write. Null text skips both the hash and the write.
            lastHashedText = ClipboardGB.hashText(text);
            clipboardManager.setText(text);
        }
    }

    @Override
    public String getText() {
        return readClipboardText();
    }

    @Override
    public void setScreenOn(boolean flag) {
        if (flag) {
            screenOnCondition.open();
        } else {
            screenOnCondition.close();
        }
    }

    /******************************************************************************************
     * Helpers
     ******************************************************************************************/
    @Override
    protected void addClipboardListener() {
        stopped = false;
        // Closed before the new thread starts, so that watcher sees the stop condition
        // unsignalled.
        stopCondition.close();

        // Each call builds a fresh Thread around the same watcher Runnable.
        listenerThread = new Thread(watcher);
        listenerThread.start();
    }

    @Override
    protected void removeClipboardListener() {
        // The flag is set before the conditions open, so anything woken by them already sees
        // stopped as true.
        stopped = true;
        stopCondition.open();
        screenOnCondition.open(); // in case watcher is suspended
    }

    private String readClipboardText() {
        // getText returns a CharSequence. A SpannableString is converted with toString, anything
        // else is cast to String, and a null result passes through the cast as null.
        return clipboardManager.getText() instanceof SpannableString ? clipboardManager
            .getText().toString()
            : (String) clipboardManager.getText();
    }

    private static String hashText(String text) {
        String hashedText = SecurityCipher.hash(text);

        // A failed hash becomes the empty string, so the stored hashes are never null after
        // hashing.
        if (hashedText == null) {
            Log.w("ClipboardGB", "Hash incoming clipboard text failed!");
            hashedText = "";
        }

        return hashedText;
    }

    @Override
    public void notifyOnChangedListener() {
        if (mListener != null) {
            mListener.onClipChanged();
        }
    }
}
