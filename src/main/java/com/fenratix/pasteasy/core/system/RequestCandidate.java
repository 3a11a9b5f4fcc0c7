/*
 * Holds the most recent clip message with its timestamp and sender device info, all guarded by the
 * object's lock. setInfo accepts only updates that are not older than the stored one, getInfo
 * hands out a snapshot, and clearInfo resets to the empty, not-populated state.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.protocolhandler.ClipMessage;

public class RequestCandidate {
  private Info info;
  private boolean populated;

  public RequestCandidate(){
    info = new Info();
    populated = false;
  }

  public boolean isPopulated(){
    synchronized (this){
      return populated;
    }
  }

  /**
   * Sets message and device info of the request candidate.
   * @param message
   * @param timestampMs
   * @param deviceInfo
   */
  public void setInfo(ClipMessage message, long timestampMs,
                            DeviceInfo deviceInfo){
    synchronized (this){
      // Equal timestamps replace the stored one. With 1000 stored, a call at 900 is ignored and a
      // call at 1000 wins. After clearInfo the stored value is 0.
      if(timestampMs >= info.timestampMs){
        info.message = message;
        info.timestampMs = timestampMs;
        info.deviceInfo = deviceInfo;
        populated = true;
      }
    }
  }

  /**
   * Returns current request candidate info
   * @return
   */
  public Info getInfo(){
    synchronized (this){
      // A copy is returned so later setInfo calls do not change what the caller holds. The message
      // and device info are copied by reference only.
      return new Info(info);
    }
  }

  /**
   * Clears candidate information and set not populated (empty) status
   */
  public void clearInfo(){
    synchronized (this){
      info = new Info();
      populated = false;
    }
  }

  public final class Info{

    ClipMessage message;
    long timestampMs;
    DeviceInfo deviceInfo;

    protected Info(){
      this.message = null;
      this.timestampMs = 0;
      this.deviceInfo = null;
    }

    protected final ClipMessage getMessage() {
      return message;
    }

    protected final long getTimestampMs() {
      return timestampMs;
    }

    protected final DeviceInfo getDeviceInfo() {
      return deviceInfo;
    }

    private Info(Info info){
      this.message = info.message;
      this.timestampMs = info.timestampMs;
      this.deviceInfo = info.deviceInfo;
    }

  }
}
