/*
 * Base for the power policies. Each subclass gets a wake lock from Utils.createPartialWakeLock,
 * named by its TAG, and a listener for file-transfer queries. Each subclass implements the enable,
 * disable, shouldDisable and terminate hooks.
 */
package com.fenratix.pasteasy.core.powercontroller;

import android.content.Context;
import android.os.PowerManager;

import com.fenratix.pasteasy.core.utility.Utils;

public abstract class PowerMode {
    protected final PowerManager.WakeLock mWakeLock;
    public final PowerMode$OnPowerModeInteractionListener mListener;

    public PowerMode(Context context, String TAG, PowerMode$OnPowerModeInteractionListener listener) {
        mWakeLock = Utils.createPartialWakeLock(context, TAG);
        mListener = listener;
    }

    public abstract void enable();
    public abstract void disable();
    public abstract void shouldDisable();
    public abstract void terminate();
}
