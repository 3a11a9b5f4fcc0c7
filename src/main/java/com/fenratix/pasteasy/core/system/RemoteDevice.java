package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.protocolhandler.ClipMessage;

/**
 * RemoteDevice class represents a remote device
 * which is currently in connection, together with
 * a pending message for it.
 */
public class RemoteDevice {

  /**
   * Fixed for the lifetime of the object; only the pending message changes.
   */
  private final DeviceInfo info;

  /**
   * At most one message waits per device; setting a new one replaces the old, and null means
   * nothing is pending.
   */
  private ClipMessage pendingMessage;

  /**
   * Initialize a device with given {@link DeviceInfo}
   *
   * @param info {@link DeviceInfo} object
   */
  public RemoteDevice(DeviceInfo info) {

    this.info = info;
  }

  public ClipMessage getPendingMessage() {
    return pendingMessage;
  }

  public void setPendingMessage(ClipMessage message) {
    pendingMessage = message;
  }

  public void clearPendingMessage() {
    pendingMessage = null;
  }

  public DeviceInfo getInfo() {
    return info;
  }
}
