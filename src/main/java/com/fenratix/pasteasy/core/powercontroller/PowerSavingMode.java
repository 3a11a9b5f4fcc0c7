/*
 * A power policy that acquires its wake lock on enable only while the listener reports a file
 * transfer. shouldDisable, disable and terminate each release the lock at once if it is held.
 */
package com.fenratix.pasteasy.core.powercontroller;

import android.content.Context;

public class PowerSavingMode extends PowerMode {

    public PowerSavingMode(Context context, PowerMode$OnPowerModeInteractionListener listener) {
        super(context, "PowerSavingMode", listener);
    }

    @Override
    public void enable() {
        // Without a transfer, enable does nothing, so a lock that is already held stays held.
        if (mListener.isFileTransferInProgress()) {
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }
    }

    @Override
    public void disable() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    public void shouldDisable() {
        this.disable();
    }

    @Override
    public void terminate() {
        this.disable();
    }
}
