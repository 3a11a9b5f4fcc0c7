/*
 * Detects copies through the primary-clip change callback of the newer ClipboardManager. Setting a
 * listener starts a HandlerThread and registers a ClipboardChangeListener built around this
 * instance. Clearing the listener unregisters it, drops pending handler messages and quits the
 * looper. handleClipChanged only passes plain-text or HTML clips whose label is not
 * Clipboard.REMOTE_CLIP. Text written through setText carries that label, so it does not notify
 * the listener.
 */
package com.fenratix.pasteasy.core.clipboard;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import unnamed.ClipboardChangeListener;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ClipboardHC extends ClipboardBase {
    private final ClipboardManager clipboardManager;
    private final ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;
    /**
     * Last text read, refreshed by getText and by accepted clip changes.
     */
    private String lastText;
    private Handler handler;

    public ClipboardHC(Context context) {
        clipboardManager = (ClipboardManager) context
            .getSystemService(Context.CLIPBOARD_SERVICE);
        lastText = readPrimaryClipText();
        clipChangedListener = new ClipboardChangeListener(this);
    }

    /******************************************************************************************
     * Operations
     ******************************************************************************************/
    @Override
    public void setOnChangedListener(OnChangedListener listener) {
        // add or remove listener based on input
        if (listener != null) {
            mListener = listener;

            // setup handler
            HandlerThread thread = new HandlerThread("ClipboardHC");
            // A new HandlerThread is created for each non-null listener, and its looper is quit on
            // removal.
            thread.start();
            handler = new Handler(thread.getLooper());

            addClipboardListener();
        } else {
            removeClipboardListener();
            // Queued work is cleared before the looper quits, so nothing still waiting runs after
            // the listener is dropped.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            mListener = null;
        }
    }

    @Override
    public void setText(String text) {
        if (text != null) {
            // The REMOTE_CLIP label marks clips written here, and handleClipChanged skips them.
            ClipData clipData = ClipData.newPlainText(Clipboard.REMOTE_CLIP, text);
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    @Override
    public String getText() {
        lastText = readPrimaryClipText();
        return lastText;
    }

    @Override
    public void setScreenOn(boolean flag) {
        // nothing to do, changes are reported by the primary clip listener
    }

    /******************************************************************************************
     * Helpers
     ******************************************************************************************/
    @Override
    public void addClipboardListener() {
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
    }

    @Override
    public void removeClipboardListener() {
        clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
    }

    private String readPrimaryClipText() {
        // Returns the empty string when there is no clip, no first item, or the item has no text.
        // Only item 0 is read, so a clip with two items yields just the first.
        String text = "";

        ClipData clip = clipboardManager.getPrimaryClip();

        if (clip != null) {
            ClipData.Item item = clip.getItemAt(0);

            if (item != null) {
                CharSequence sequence = item.getText();

                if (sequence != null) {
                    text = sequence.toString();
                }
            }
        }
        return text;
    }

    public static void handleClipChanged(ClipboardHC clipboardHC) {
        // For example, a user copy of plain text "abc" with no label sets lastText and notifies. A
        // clip labelled REMOTE_CLIP, or one that is neither plain text nor HTML, is dropped
        // silently.
        if (clipboardHC.clipboardManager.hasPrimaryClip()) {
            // only handle plain text and html clips
            ClipDescription description = clipboardHC.clipboardManager
                .getPrimaryClipDescription();
            if (description != null
                && (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || description
                    .hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
                // Check to detect remote applied clip changes
                String clipLabel = description.getLabel() == null ? null : description.getLabel().toString();
                // A missing label counts as a local copy.
                boolean localClip = clipLabel == null
                    || !clipLabel.equals(Clipboard.REMOTE_CLIP);

                if (localClip) {
                    // just get the text, ignore everything else
                    String text = clipboardHC.readPrimaryClipText();

                    // Empty text never notifies; readPrimaryClipText also returns empty text for
                    // items without text.
                    if (!text.isEmpty()) {
                        clipboardHC.lastText = text;
                        clipboardHC.notifyOnChangedListener();
                    }
                }
            }
        } else {
            Log.w("ClipboardHC", "clipboard changed listener called without primary clip");
        }
    }

    @Override
    protected void notifyOnChangedListener() {
        if (mListener != null) {
            mListener.onClipChanged();
        }
    }

    /**
     * Returns null until a listener has been set, because the handler is only created then.
     */
    public static Handler getHandler(ClipboardHC clipboardHC) {
        return clipboardHC.handler;
    }
}
