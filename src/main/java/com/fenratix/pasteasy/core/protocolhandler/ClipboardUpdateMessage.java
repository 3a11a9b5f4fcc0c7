/*
 * A clipboard message of type "ClipboardUpdate" whose tag is set to "pushed", replacing
 * ClipMessage's empty default. Parceling is inherited unchanged, and ClipboardUpdateMessageCreator
 * supplies CREATOR.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ClipboardUpdateMessageCreator;

public class ClipboardUpdateMessage  extends ClipboardMessage implements Parcelable {
    public static final String MSG_TYPE = "ClipboardUpdate";

    public ClipboardUpdateMessage(MessageFormat messageFormat) throws Exception {
        super(messageFormat, MSG_TYPE);

        setTag("pushed");
    }

    public static final Parcelable.Creator<ClipboardUpdateMessage> CREATOR = new ClipboardUpdateMessageCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    public ClipboardUpdateMessage(Parcel in) {
        super(in);
    }
}
