/*
 * Runnable that hands one bitmap to each listener's onPasteasyCodeChanged, in list order, on
 * whichever thread runs it; the listener list is kept by reference, not copied.
 */
package com.fenratix.pasteasy.core.system;

import android.graphics.Bitmap;

import java.util.List;

/**
 * An updater to notify listeners the Pasteasy Code has been changed.
 *
 */
public class PasteasyCodeChangedUpdater implements Runnable {

  private final List<SystemStatusListenerAdapter> listeners;
  private final Bitmap bitmap;

  public void run() {

    for (SystemStatusListenerAdapter listener : listeners) {
      listener.onPasteasyCodeChanged(bitmap);
    }
  }

  protected PasteasyCodeChangedUpdater(
      List<SystemStatusListenerAdapter> listeners,
      Bitmap bitmap) {

    this.listeners = listeners;
    this.bitmap = bitmap;
  }
}
