/*
 * Defines the "Suspend" message, which has no fields of its own and is parcelled by ClipMessage.
 * Its type is not among ProtocolHandler's filters, so shouldFilter never discards it as a
 * duplicate.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SuspendMessageCreator;

public class SuspendMessage extends ClipMessage implements Parcelable {

	public static final String MSG_TYPE = "Suspend";

	public SuspendMessage(MessageFormat format) throws Exception {
		super(MSG_TYPE, format, null, null);
	}
	
	/* Parcelable implementation - START */

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
	
	public SuspendMessage(Parcel in) {
		super(in);
	}
	
	public static final Parcelable.Creator<SuspendMessage> CREATOR = new SuspendMessageCreator();

	/* Parcelable implementation - END */
}
