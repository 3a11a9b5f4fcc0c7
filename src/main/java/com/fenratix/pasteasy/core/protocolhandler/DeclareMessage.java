/*
 * A ClipMessage of type "Declare" that adds one mandatory key, srcpass, which holds the sender's
 * passkey and has its own getter and setter. No default is set for srcpass. Parceling is
 * inherited, and DeclareMessageCreator supplies CREATOR.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DeclareMessageCreator;

public class DeclareMessage extends ClipMessage implements Parcelable {
    public static final String MSG_TYPE = "Declare";

    public DeclareMessage(MessageFormat messageFormat) throws Exception {
        super(MSG_TYPE, messageFormat, new String[]{"srcpass"}, null);
    }

    public String getSourcePasskey() {
        return (String) getMandatory("srcpass");
    }

    public void setSourcePasskey(String sourcePasskey) throws Exception {
        setMandatory("srcpass", sourcePasskey);
    }

    public static final Parcelable.Creator<DeclareMessage> CREATOR = new DeclareMessageCreator();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    public DeclareMessage(Parcel in) {
        super(in);
    }
}
