package com.fenratix.pasteasy.view;

import com.fenratix.pasteasy.core.system.DeviceInfo;

import java.util.List;

/**
 * The interface to communicate with other portion of the application.
 */
public interface DebugPanel$OnViewInteractionListener
{
    /**
     * invoked when the debug panel is closed.
     */
    public void onDebugPanelClose();

    /**
     * returns passkey used for acknowledging a group join request.
     */
    public String onPasskeyRequested();

    /**
     * invoked when the passkey is renewed.
     */
    public void onPasskeyRenew();

    /**
     * returns the QR Code specifics for group joining of a group
     */
    public String onQrCodeInfoRequested();

    /**
     * returns a list of {@link DeviceInfo} objects for connected devices
     */
    public List<DeviceInfo> onRemoteDeviceInfoListRequested();

    /**
     * returns a list of {@link DeviceInfo} objects for devices that are remembered from past
     */
    public List<DeviceInfo> onPersistedRemoteDeviceInfoListRequested();

    /**
     * returns a {@link DeviceInfo}
     */
    public DeviceInfo onDeviceInfoRequsted();

    /**
     * invoked when port number is changed.
     *
     * @param port The port number
     */
    public void onPortChanged(int port);
}
