/*
 * A ClipMessage of type "Discover" that carries only the shared keys. Parceling is inherited
 * unchanged, and DiscoverMessageCreator supplies CREATOR.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DiscoverMessageCreator;

public class DiscoverMessage extends ClipMessage implements Parcelable {
    public static final String MSG_TYPE = "Discover";

    public DiscoverMessage(MessageFormat messageFormat) throws Exception {
        super(MSG_TYPE, messageFormat, null, null);
    }

    public static final Parcelable.Creator<DiscoverMessage> CREATOR = new DiscoverMessageCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    public DiscoverMessage(Parcel in) {
        super(in);
    }
}
