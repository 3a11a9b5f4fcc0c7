package com.fenratix.pasteasy.core.system;

import java.util.List;

/**
 * Runnable class to notify system listener owner that remote device
 * intended to be suspended.
 */
public class SuspendRequestedUpdater implements Runnable{
  /**
   * The list is kept, not copied, so listeners added or removed before run() are included or
   * skipped.
   */
  private final List<SystemStatusListenerAdapter> listeners;
  private final String reason;

  @Override
  public void run() {
    for (SystemStatusListenerAdapter listener: listeners) {
      // The reason string is passed as the ownerId argument of onSuspendRequested.
      listener.onSuspendRequested(reason);
    }
  }

  protected SuspendRequestedUpdater(List<SystemStatusListenerAdapter> listeners,
                               String reason){
    this.listeners = listeners;
    this.reason = reason;
  }
}
