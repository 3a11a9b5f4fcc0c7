/*
 * Puts one of two clipboard backends behind a single facade and forwards every call to it
 * unchanged. It picks ClipboardHC on API levels above 10 and ClipboardGB otherwise. Callers pass a
 * listener to start change watching and pass null to stop it. setScreenOn only matters to the
 * polling backend, because the callback backend ignores it.
 */
package com.fenratix.pasteasy.core.clipboard;

import android.content.Context;
import android.os.Build;

public class Clipboard {
    /**
     * use to identify remote clip
     */
    public static final String REMOTE_CLIP = "clipboard.remote_clip";

    /******************************************************************************************
     * Member Variables
     ******************************************************************************************/
    private final ClipboardBase clipboard;

    /******************************************************************************************
     * Constructors
     ******************************************************************************************/
    /**
     * Constructs a Clipboard instance.
     * 
     * @param context
     *            the application context
     */
    public Clipboard(Context context) {
        // The choice is fixed at construction. For example, API level 11 gets the callback-based
        // backend and level 10 gets the thread-based one.
        clipboard = Build.VERSION.SDK_INT > 10 ? new ClipboardHC(context) : new ClipboardGB(
            context);
    }

    /******************************************************************************************
     * Operations
     ******************************************************************************************/
    public void setOnChangedListener(ClipboardBase.OnChangedListener listener) {
        // A non-null listener starts change detection in the backend, and null stops it. The order
        // of these calls therefore matters.
        clipboard.setOnChangedListener(listener);
    }

    public void setText(String text) {
        clipboard.setText(text);
    }

    public String getText() {
        return clipboard.getText();
    }

    /**
     * Reports screen state to the backend. ClipboardGB opens or closes its screen-on condition,
     * and ClipboardHC does nothing.
     */
    public void setScreenOn(boolean flag) {
        clipboard.setScreenOn(flag);
    }
}
