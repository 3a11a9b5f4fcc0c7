/*
 * Runnable that, when run, passes one clipboard cache to onTextCopy of each listener in the given
 * list, in list order.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

import java.util.List;

/**
 * Notification updater for text clipboard copy related events
 *
 */
public class TextCopyUpdater implements Runnable{
  private final List<SystemStatusListenerAdapter> listeners;
  private final ClipboardCache cache;

  @Override
  public void run() {
    // Iterates the list reference handed to the constructor; no copy is taken.
    for (SystemStatusListenerAdapter listener: listeners) {
      listener.onTextCopy(cache);
    }
  }

  protected TextCopyUpdater(List<SystemStatusListenerAdapter> listeners,
                            ClipboardCache cache){
    this.listeners = listeners;
    this.cache = cache;

  }

}
