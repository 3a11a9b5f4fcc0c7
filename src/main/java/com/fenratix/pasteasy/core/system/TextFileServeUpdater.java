/*
 * Runnable that delivers one text string to onTextFileServe of each listener in the given list, in
 * list order.
 */
package com.fenratix.pasteasy.core.system;

import java.util.List;

/**
 * Notification updater for text file serve events
 *
 */
public class TextFileServeUpdater implements Runnable{
  private final List<SystemStatusListenerAdapter> listeners;
  private final String text;

  @Override
  public void run() {
    for (SystemStatusListenerAdapter listener: listeners) {
      listener.onTextFileServe(text);
    }
  }

  /**
   * Keeps the caller's list reference, not a copy.
   */
  protected TextFileServeUpdater(List<SystemStatusListenerAdapter> listeners,
                            String text){
    this.listeners = listeners;
    this.text = text;

  }

}
