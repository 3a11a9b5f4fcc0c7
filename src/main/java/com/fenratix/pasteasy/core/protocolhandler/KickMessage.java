/*
 * Defines the Kick message, which has no fields of its own (null key arrays) and leaves parcelling
 * to the superclass.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.KickMessageCreator;

public class KickMessage extends ClipMessage implements Parcelable {

    /**
     * MessageDecoder also lists this value as a literal in its supported set, so both must match.
     */
    public static final String MSG_TYPE = "Kick";

    public KickMessage(MessageFormat format) throws Exception {
        super(MSG_TYPE, format, null, null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public KickMessage(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<KickMessage> CREATOR = new KickMessageCreator();
}
