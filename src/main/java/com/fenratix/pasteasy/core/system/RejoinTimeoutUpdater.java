/*
 * Runnable that calls onRejoinTimeout on each listener in the stored list, in order, every time it
 * runs; it carries no other data.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

public class RejoinTimeoutUpdater implements Runnable {

  private final List<SystemStatusListenerAdapter> listeners;

  public void run() {

    for (SystemStatusListenerAdapter listener : listeners) {
      listener.onRejoinTimeout();
    }
  }

  protected RejoinTimeoutUpdater(List<SystemStatusListenerAdapter> listeners) {

    this.listeners = listeners;
  }
}
