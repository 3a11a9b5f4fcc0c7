/*
 * Mutable record of one network service: its name, type, host address and port. The fields are
 * filled through setters and carried between components as a Parcelable. Unset strings stay null,
 * and an unset port is 0.
 */
package com.fenratix.pasteasy.core.linkcontroller;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DnsSdServiceInfoCreator;

public class DnsSdServiceInfo implements Parcelable {
    public static final Creator<DnsSdServiceInfo> CREATOR = new DnsSdServiceInfoCreator();

    private String name;
    private String type;
    private String hostAddress;
    private int port;

    /**
     * Public route to the private parcel constructor; the byte argument is ignored.
     */
    public DnsSdServiceInfo(final Parcel parcel, final byte ignored) {
        this(parcel);
    }

    public DnsSdServiceInfo() {}

    public void setName(final String name) {
        this.name = name;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setHostAddress(final String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public void setPort(final int port) {
        this.port = port;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public String getHostAddress() {
        return this.hostAddress;
    }

    public int getPort() {
        return this.port;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, so a fresh instance gives name=null type=null
        // host=null port=0.
        final String info = "name=" + name + " type=" + type + " host=" + hostAddress + " port=" + port;
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // The fields are written as three strings and then an int, and the private constructor
        // below must read them back in this same order.
        parcel.writeString(this.name);
        parcel.writeString(this.type);
        parcel.writeString(this.hostAddress);
        parcel.writeInt(this.port);
    }

    private DnsSdServiceInfo(final Parcel parcel) {
        this.name = parcel.readString();
        this.type = parcel.readString();
        this.hostAddress = parcel.readString();
        this.port = parcel.readInt();
    }
}
