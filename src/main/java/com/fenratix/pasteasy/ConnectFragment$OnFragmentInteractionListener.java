/*
 * Callbacks the host activity must implement for the connect screen: it validates scanned QR
 * codes, supplies data the screen asks for, and receives lifecycle, connection and
 * device-management events.
 */
package com.fenratix.pasteasy;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.fenratix.pasteasy.core.system.DeviceInfo;

import java.util.List;

public interface ConnectFragment$OnFragmentInteractionListener {
    boolean onQrCodeValidation(String code);
    String onNoNetworkInfoRequested();
    Bitmap onQRImageRequested();
    List<DeviceInfo> onConnectedDevicesRequested();

    void onConnectFragmentResumed();
    void onConnectFragmentPaused();
    void onDisconnectClicked();
    void onGroupIdSnapped(int groupId, Bundle bundle);
    void onSnapCancel();
    void onUpdateConnectCount();
    void onKick(DeviceInfo info);
    void onCameraOpenFailed();
}
