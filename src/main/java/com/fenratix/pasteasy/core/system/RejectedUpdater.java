/*
 * Runnable that passes one rejection message to each listener's onRejected, in list order; the
 * constructor keeps the given list by reference.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

public class RejectedUpdater implements Runnable {

  private final List<SystemStatusListenerAdapter> listeners;
  private final String message;

  public void run() {

    for (SystemStatusListenerAdapter listener : listeners) {
      listener.onRejected(message);
    }
  }

  protected RejectedUpdater(
      List<SystemStatusListenerAdapter> listeners,
      String message) {

    this.listeners = listeners;
    this.message = message;
  }
}
