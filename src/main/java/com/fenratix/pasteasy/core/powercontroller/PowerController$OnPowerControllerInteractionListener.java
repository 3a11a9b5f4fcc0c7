/*
 * Lets PowerController ask its owner whether a file transfer is running.
 */
package com.fenratix.pasteasy.core.powercontroller;

public interface PowerController$OnPowerControllerInteractionListener {
    boolean isFileTransferInProgress();
}
