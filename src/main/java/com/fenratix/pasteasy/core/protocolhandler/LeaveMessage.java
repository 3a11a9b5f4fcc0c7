/*
 * Defines the Leave message, which carries no fields of its own because it passes null key arrays
 * to ClipMessage and relies on the superclass for parcelling.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LeaveMessageCreator;

public class LeaveMessage extends ClipMessage implements Parcelable {

        /**
         * Must stay equal to the "Leave" literal in MessageDecoder's supported set.
         */
        public static final String MSG_TYPE = "Leave";

        public LeaveMessage(MessageFormat format) throws Exception {
            super(MSG_TYPE, format, null, null);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
        }

        public LeaveMessage(Parcel parcel) {
            super(parcel);
        }

        public static final Parcelable.Creator<LeaveMessage> CREATOR = new LeaveMessageCreator();
}
