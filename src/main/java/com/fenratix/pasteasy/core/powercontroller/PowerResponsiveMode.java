/*
 * A power policy that holds its wake lock whenever it is enabled, whatever the file-transfer
 * state. The isHeld checks keep acquire and release from being repeated.
 */
package com.fenratix.pasteasy.core.powercontroller;

import android.content.Context;

public class PowerResponsiveMode extends PowerMode {

    public PowerResponsiveMode(Context context, PowerMode$OnPowerModeInteractionListener listener) {
        super(context, "PowerResponsiveMode", listener);
    }

    @Override
    public void enable() {
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    @Override
    public void disable() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    /**
     * Leaves the lock held; only disable or terminate releases it.
     */
    @Override
    public void shouldDisable() {
    }

    @Override
    public void terminate() {
        this.disable();
    }
}
