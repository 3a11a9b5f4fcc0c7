/*
 * A ClipMessage of type "Ack" that carries only the shared keys. Parceling is inherited unchanged.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AcknowledgementMessageCreator;

public class AcknowledgementMessage extends ClipMessage implements Parcelable {
    public static final String MSG_TYPE = "Ack";

    public AcknowledgementMessage(MessageFormat messageFormat) throws Exception {
        super(MSG_TYPE, messageFormat, null, null);
    }

    /**
     * Android reads this static CREATOR field to rebuild the message from a Parcel.
     */
    public static final Parcelable.Creator<AcknowledgementMessage> CREATOR = new AcknowledgementMessageCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    public AcknowledgementMessage(Parcel in) {
        super(in);
    }
}
