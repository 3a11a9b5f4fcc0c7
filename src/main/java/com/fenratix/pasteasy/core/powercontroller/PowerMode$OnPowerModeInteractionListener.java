/*
 * Lets a PowerMode ask whether a file transfer is currently in progress.
 */
package com.fenratix.pasteasy.core.powercontroller;

public interface PowerMode$OnPowerModeInteractionListener {
    boolean isFileTransferInProgress();
}
