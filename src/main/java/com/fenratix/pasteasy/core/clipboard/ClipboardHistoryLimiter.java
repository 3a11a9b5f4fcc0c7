package com.fenratix.pasteasy.core.clipboard;

import android.content.Context;

import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Limit the number of clipboard history items and delete the local files of the items that are
 * dropped from the history.
 */
public class ClipboardHistoryLimiter {
   /**
    * This list buffers clipboard history items which have been deleted but the file transfer
    * process is still ongoing. We are going to delete them if there is no more file transfer
    * ongoing.
    */
   private final List<ClipboardCache> pendingCaches;
   private final Context context;
   private final int maxHistorySize;
   /**
    * Upper bound enforced by trim alongside this limit; historySizeLimit may be changed later by
    * updateLimit, maxHistorySize never changes after construction.
    */
   private int historySizeLimit;

   public ClipboardHistoryLimiter(Context context) {
      this.context = context;
      pendingCaches = new ArrayList<>();
      maxHistorySize = context.getResources().getInteger(R.integer.pref_max_history_size);
      historySizeLimit = context.getResources().getInteger(R.integer.pref_history_size_limit);
   }

   /**
    * Limit the number of clipboard history items to the set limit. If the replaced item is still
    * being transferred to a remote device then place it in a buffer so we can delete it after it
    * completes transfer.
    */
   public void limit(List<ClipboardCache> history) {
      if (history == null || history.isEmpty()) {
         return;
      }
      // Removes at most one entry per call, so this keeps the list bounded only if it is called
      // after each single insertion.
      if (history.size() > historySizeLimit) {
         synchronized (this) {
            // The last element is taken as the oldest entry; callers must keep newest items at the
            // front.
            ClipboardCache oldCache = history.remove(history.size() - 1);
            // An entry whose file is not ready is kept in pendingCaches so cleanUp can delete its
            // directory later.
            if (!oldCache.isFileReady()) {
               pendingCaches.add(0, oldCache);
            } else {
               // Delete the actual clipboard file from local storage as it will no
               // longer be accessible by the user
               File dataStoreDir = new File(Utils.getLocalStorageDirectory(context), String.valueOf(oldCache.getTimestampMs()));
               Utils.recursiveDelete(dataStoreDir);
            }
         }
      }
   }

   /**
    * Trim the clipboard history to the set size limit for the current configuration.
    */
   public void trim(List<ClipboardCache> history) {
      // Two passes: first cut back to maxHistorySize, then to the current limit. A negative count
      // from a short list is ignored by deleteRange. For example, with 12 items, a max of 10 and a
      // limit of 5, the first pass drops 2 items and the second drops 5.
      deleteRange(history, maxHistorySize, history.size() - maxHistorySize);
      deleteRange(history, historySizeLimit, history.size() - historySizeLimit);
   }

   /**
    * Delete all files referenced in the buffered clipboard caches from local storage. This function
    * should only be called when we are no longer transferring files.
    */
   public void cleanUp() {
      synchronized (this) {
         // Entries are not removed from pendingCaches here, and entries whose file is still not
         // ready are skipped.
         for (ClipboardCache bufferedEntry : pendingCaches) {
            if (bufferedEntry.isFileReady()) {
               // Delete the actual clipboard file from local storage as it will no
               // longer be accessible by the user
               File dataStore = new File(Utils.getLocalStorageDirectory(context), String.valueOf(bufferedEntry.getTimestampMs()));
               Utils.recursiveDelete(dataStore);
            }
         }
      }
   }

   /**
    * Update the history size limit used by {@link #limit(List)} and {@link #trim(List)}.
    */
   public void updateLimit(int historySizeLimit) {
      synchronized (this) {
         this.historySizeLimit = historySizeLimit;
      }
   }

   /**
    * Deletes each entry's storage directory, named by its timestamp, then removes the entries from
    * history through the subList view.
    */
   private void deleteRange(List<ClipboardCache> history, int start, int n) {
      if (n > 0) {
         List<ClipboardCache> range = history
               .subList(start, start + n);
         for (ClipboardCache entry : range) {
            File dataStore = new File(Utils.getLocalStorageDirectory(context), String.valueOf(entry.getTimestampMs()));
            Utils.recursiveDelete(dataStore);
         }
         range.clear();
      }
   }
}
