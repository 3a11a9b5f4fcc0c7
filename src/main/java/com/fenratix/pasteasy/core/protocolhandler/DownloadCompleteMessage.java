/*
 * A ClipMessage of type "DownloadComplete" that carries only the shared keys and adds no tags.
 * Parceling is inherited unchanged, and DownloadCompleteMessageCreator supplies CREATOR.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DownloadCompleteMessageCreator;

public class DownloadCompleteMessage extends ClipMessage implements Parcelable {
    public static final String MSG_TYPE = "DownloadComplete";

    public DownloadCompleteMessage(MessageFormat messageFormat) throws Exception {
        super(MSG_TYPE, messageFormat, null, null);
    }

    public static final Parcelable.Creator<DownloadCompleteMessage> CREATOR = new DownloadCompleteMessageCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    public DownloadCompleteMessage(Parcel in) {
        super(in);
    }
}
