/*
 * Holds optional details of an event as a string-keyed map: a trigger, the name of what it
 * responds to, and a reason. Enums are stored by name so the map stays parcelable. The fluent
 * setters allow chained building, and parcelling writes or reads the whole map.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import unnamed.UserInfoCreator;

public class UserInfo implements Parcelable {

	public static final String KEY_TRIGGER = "trigger";
	public static final String KEY_RESPOND_OF = "respof";
	public static final String KEY_REASON = "reason";

	public static enum Trigger {
		Scan,
		ConnDev,
		Declare,
		Self,
		Kick,
		Direct,
		Broadcast
	}

	public static enum Reason {
		PassKey,
		NotFound,
	}

	private Map<String, Object> data = new HashMap<String, Object>();

	// Entry point used by the parcel creator
	public UserInfo(Parcel in, byte marker) {
		// The marker byte is ignored; it only gives this public constructor a signature distinct
		// from the private Parcel one.
		this(in);
	}

	private UserInfo(Parcel in) {
		// Entries are read in the order writeMap stored them.
		in.readMap(data, HashMap.class.getClassLoader());
	}

	public UserInfo() {

	}

	public Trigger getTrigger() {
		// Throws NullPointerException when no trigger is set, and IllegalArgumentException for an
		// unknown name; getReason behaves the same way.
		return Trigger.valueOf((String) data.get(KEY_TRIGGER));
	}

	public String getRespondOf() {
		return (String) data.get(KEY_RESPOND_OF);
	}

	public Reason getReason() {
		return Reason.valueOf((String) data.get(KEY_REASON));
	}

	/**
	 * Returns the live map, so changes made by the caller alter this object.
	 */
	public Map<String,Object> getMap() {
		return data;
	}

	public UserInfo setTrigger(Trigger trigger) {
		data.put(KEY_TRIGGER, trigger.name());
		return this;
	}

	public UserInfo setRespondOf(String respondOf) {
		data.put(KEY_RESPOND_OF, respondOf);
		return this;
	}

	public UserInfo setReason(Reason reason) {
		data.put(KEY_REASON, reason.name());
		return this;
	}

	public UserInfo setMap(Map<String,Object> userInfo) {
		// The caller's map is used as is, not copied, so later changes to it show here.
		this.data = userInfo;
		return this;
	}

	public boolean isEmpty() {
		return data.isEmpty();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(data);
	}

	public static final Parcelable.Creator<UserInfo> CREATOR = new UserInfoCreator();
	
}
