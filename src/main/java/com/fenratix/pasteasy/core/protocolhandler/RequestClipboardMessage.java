/*
 * Defines the "RequestClipboard" message, which has no fields of its own; its content and
 * parcelling come from ClipMessage. ProtocolHandler keys one of its per-source duplicate filters
 * on MSG_TYPE.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.RequestClipboardMessageCreator;

public class RequestClipboardMessage extends ClipMessage implements Parcelable {

	public static final String MSG_TYPE = "RequestClipboard";

	public RequestClipboardMessage(MessageFormat format) throws Exception {
		super(MSG_TYPE, format, null, null);
	}

	/* Parcelable implementation - START */

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
	
	public RequestClipboardMessage(Parcel in) {
		super(in);
	}
	
	public static final Parcelable.Creator<RequestClipboardMessage> CREATOR = new RequestClipboardMessageCreator();

	/* Parcelable implementation - END */
}
