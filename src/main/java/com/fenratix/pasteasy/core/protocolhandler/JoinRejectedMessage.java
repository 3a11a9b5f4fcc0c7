/*
 * Defines the JoinRejected message, which adds no fields: null key arrays go to ClipMessage, and
 * parcelling is left to the superclass.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JoinRejectedMessageCreator;

public class JoinRejectedMessage extends ClipMessage implements Parcelable {

    /**
     * MessageDecoder compares against this constant but also lists the same literal in its
     * supported set.
     */
    public static final String MSG_TYPE = "JoinRejected";

    public JoinRejectedMessage(MessageFormat format) throws Exception {
        super(MSG_TYPE, format, null, null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public JoinRejectedMessage(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<JoinRejectedMessage> CREATOR = new JoinRejectedMessageCreator();
}
