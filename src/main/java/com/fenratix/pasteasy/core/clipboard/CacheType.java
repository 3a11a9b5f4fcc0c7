/*
 * Enumerates the kinds of cache a ClipboardCache can hold and gives each one a camel-case display
 * name. The parcel code stores name() and restores it with valueOf, so these display names never
 * go through the parcel.
 */
package com.fenratix.pasteasy.core.clipboard;

public enum CacheType {
    TEXT_CACHE,
    FILE_SERVE_CACHE,
    FILE_DOWNLOAD_CACHE,
    IMAGE_FILE_DOWNLOAD_CACHE,
    TEXT_FILE_CACHE;

    @Override
    public final String toString() {
        // Every constant has its own case, so the empty default is returned only if a constant is
        // added without a matching case.
        String name = "";

        switch (this) {
            case TEXT_CACHE:
                name = "TextCache";
                break;
            case FILE_SERVE_CACHE:
                name = "FileServeCache";
                break;
            case FILE_DOWNLOAD_CACHE:
                name = "FileDownloadCache";
                break;
            case IMAGE_FILE_DOWNLOAD_CACHE:
                name = "ImageFileDownloadCache";
                break;
            case TEXT_FILE_CACHE:
                name = "TextFileCache";
                break;
        }

        return name;
    }
}
