/*
 * A clipboard message of type "ClipboardResponse" whose tag is set to "pulled", replacing
 * ClipMessage's empty default. Parceling is inherited unchanged, and
 * ClipboardResponseMessageCreator supplies CREATOR.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ClipboardResponseMessageCreator;

public class ClipboardResponseMessage extends ClipboardMessage implements Parcelable {
    public static final String MSG_TYPE = "ClipboardResponse";

    public ClipboardResponseMessage(MessageFormat messageFormat) throws Exception {
        super(messageFormat, MSG_TYPE);

        setTag("pulled");
    }

    public static final Parcelable.Creator<ClipboardResponseMessage> CREATOR = new ClipboardResponseMessageCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    public ClipboardResponseMessage(Parcel in) {
        super(in);
    }
}
