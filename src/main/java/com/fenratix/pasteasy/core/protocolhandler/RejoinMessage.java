/*
 * A "Rejoin" protocol message that carries a source passkey, a destination passkey and a JSON
 * array of connected devices, all kept as mandatory fields of the ClipMessage base class. The
 * getters convert those stored values back into strings and ConnDevs objects. Parcelling is left
 * entirely to the base class.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RejoinMessageCreator;

public class RejoinMessage extends ClipMessage implements Parcelable {
	
	public static final String MSG_TYPE = "Rejoin";

	public RejoinMessage(MessageFormat format) throws Exception {
		// The three names listed here are the keys that the getters and setters below read and
		// write through getMandatory and setMandatory.
		super(MSG_TYPE, format, new String[] { "srcpass", "dstpass", "conndevs" }, null);
	}

	public String getSourcePasskey() {
		Object passkey = getMandatory("srcpass");
		// A stored value whose string form is "null" becomes an empty string. Any other value is
		// cast to String, so a non-string value throws ClassCastException.
		return "null".equals(passkey.toString()) ? "" : (String) passkey;
	}

	public String getDestinationPasskey() {
		Object passkey = getMandatory("dstpass");
		return "null".equals(passkey.toString()) ? "" : (String) passkey;
	}

	public List<ConnDevs> getConnectedDevices() {
		JSONArray jArrayDevices = (JSONArray) getMandatory("conndevs");
		List<ConnDevs> devices = new ArrayList<ConnDevs>();

		// If an entry fails to parse, its stack trace is printed and the entry is skipped, so the
		// list can be shorter than the array. For example, three entries where the second is not
		// an object yield two devices.
		for (int i = 0; i < jArrayDevices.length(); i++) {
			try {
				devices.add(new ConnDevs(jArrayDevices.getJSONObject(i).toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return devices;
	}

	public void setSourcePasskey(String passkey) throws Exception {
		setMandatory("srcpass", passkey);
	}

	public void setDestinationPasskey(String passkey) throws Exception {
		setMandatory("dstpass", passkey);
	}

	public void setConnectedDevices (List<ConnDevs> devices) throws Exception {
		JSONArray jArrayDevices = new JSONArray();
		for (ConnDevs device : devices) {
			// Each device's toString must be valid JSON object text. A JSONException here
			// propagates to the caller instead of being skipped as the getter does.
			jArrayDevices.put(new JSONObject(device.toString()));
		}

		setMandatory("conndevs", jArrayDevices);
	}

	/* Parcelable implementation - START */

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	/**
	 * The parcel is read only by the base class, which matches writeToParcel.
	 */
	public RejoinMessage(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<RejoinMessage> CREATOR = new RejoinMessageCreator();

	/* Parcelable implementation - END */
}
