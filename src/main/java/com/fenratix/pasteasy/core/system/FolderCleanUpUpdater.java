/*
 * Runnable that passes the folder it was built with to Utils.recursiveDelete when run.
 */
package com.fenratix.pasteasy.core.system;

import com.fenratix.pasteasy.core.utility.Utils;

import java.io.File;

public class FolderCleanUpUpdater implements Runnable {

    private final File folder;

    @Override
    public void run() {
        Utils.recursiveDelete(folder);
    }

    protected FolderCleanUpUpdater(final File folder) {
        this.folder = folder;
    }
}
