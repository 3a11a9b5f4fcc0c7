/*
 * A power policy that holds its wake lock while enabled and runs its own HandlerThread. Outside a
 * file transfer, enable() and shouldDisable() post a PowerIntelligentCheck built with this
 * instance to run 180000 ms (3 minutes) later. During a transfer, enable() clears the pending
 * posts instead. disable() and terminate() drop all pending posts and release the lock, and
 * terminate() also quits the looper.
 */
package com.fenratix.pasteasy.core.powercontroller;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import unnamed.PowerIntelligentCheck;

public class PowerIntelligentMode extends PowerMode {
    private final Handler handler;
    private final Runnable idleTimeoutTask;

    public PowerIntelligentMode(Context context, PowerMode$OnPowerModeInteractionListener listener) {
        super(context, "PowerIntelligentMode", listener);

        final HandlerThread handlerThread = new HandlerThread("PowerIntelligentModeWorker");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
        idleTimeoutTask = new PowerIntelligentCheck(this);
    }

    @Override
    public void enable() {
        if (mListener.isFileTransferInProgress()) {
            // Passing null removes every pending task on this handler, so no queued check fires
            // during the transfer.
            handler.removeCallbacksAndMessages(null);
        } else {
            // Each call posts another copy without removing earlier ones, so repeated calls queue
            // several checks, each due 180000 ms after its own post.
            handler.postDelayed(idleTimeoutTask, 180000L);
        }

        // The lock on this pairs isHeld with acquire, so they are not interleaved with the release
        // pairs in disable and terminate.
        synchronized (this) {
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }
    }

    @Override
    public void disable() {
        handler.removeCallbacksAndMessages(null);

        synchronized (this) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    @Override
    public void shouldDisable() {
        handler.postDelayed(idleTimeoutTask, 180000L);
    }

    @Override
    public void terminate() {
        handler.removeCallbacksAndMessages(null);
        // Once the looper quits, later posts to this handler are dropped.
        handler.getLooper().quit();

        synchronized (this) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }
}
