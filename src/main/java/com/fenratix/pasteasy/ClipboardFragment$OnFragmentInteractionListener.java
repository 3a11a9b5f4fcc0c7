/*
 * Callbacks the hosting activity implements for ClipboardFragment, which casts the activity to
 * this type in onAttach. They report the clipboard view's lifecycle, feed clicks and deletions,
 * and header and footer button clicks, and they answer the history limit query.
 */
package com.fenratix.pasteasy;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

public interface ClipboardFragment$OnFragmentInteractionListener {
    void onClipboardViewCreated();
    void onClipboardViewResumed();
    void onClipboardViewDestroyed();
    void onClipboardTextFeedClick(ClipboardCache clipboardCache);
    void onClipboardImageFeedClick(ClipboardCache clipboardCache, int imagePosition);
    void onClipboardFeedDeleted(ClipboardCache clipboardCache);
    void onGettingStartedClick();
    void onProPackClick();
    void onFeedShareClick(ClipboardCache clipboardCache);
    void onFeedCopyClick(ClipboardCache clipboardCache);
    void onFeedSaveClick(ClipboardCache clipboardCache);
    void onFeedDeleteClick(ClipboardCache clipboardCache);
    int onGetHistoryLimit();
}
