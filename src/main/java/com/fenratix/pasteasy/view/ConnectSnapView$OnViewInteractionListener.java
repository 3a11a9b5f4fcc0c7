package com.fenratix.pasteasy.view;

import android.os.Bundle;

/**
 * listener definition to interact with the other portion of the application.
 */
public interface ConnectSnapView$OnViewInteractionListener
{
    /**
     * invoke during validating a group QR code
     *
     * @param qrCodeString The QR code string.
     * @return true if the QR code is valid or false otherwise.
     */
    public boolean onQrCodeValidation(String qrCodeString);

    /**
     * invoked when the QR code is detected and snapped.
     *
     * @param resultCode The result code.
     * @param extras     The extra parameters that are returned along with the result.
     */
    public void onSnapped(int resultCode, Bundle extras);

    /**
     * invoked when the progress animation is completed.
     */
    public void onProgressAnimationComplete();

    /**
     * invoked when camera preview failed.
     */
    public void onCameraOpenFailed();
}
