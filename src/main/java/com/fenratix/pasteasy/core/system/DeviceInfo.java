/*
 * Keeps a device's descriptive fields in one string-keyed map and carries it between components as
 * a Parcelable. Each getter and setter reads or writes one entry of that map, so string getters
 * return null for entries never set. The state is stored as its enum name string. writeToParcel
 * puts the whole map as one Serializable under TAG in a Bundle, and the Parcel constructor reads
 * it back from the same key. Equality depends only on the uuid entry, and newCopy builds a
 * separate map holding the same values.
 */
package com.fenratix.pasteasy.core.system;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import unnamed.DeviceInfoCreator;

public class DeviceInfo implements Parcelable {

    public enum DeviceState {
        UNKNOWN, MISSING, REJOIN, UNREACHABLE, CONNECTED, KICKED, SUSPENDED
    }

    /**
     * Map keys, one per property; the parceled map carries its entries under these same keys.
     */
    public static final String KEY_DEVICE_HOSTNAME = "deviceinfo.hostname";
    public static final String KEY_DEVICE_IP = "deviceinfo.ip";
    public static final String KEY_DEVICE_PLATFORM = "deviceinfo.platform";
    public static final String KEY_DEVICE_MODEL = "deviceinfo.model";
    public static final String KEY_DEVICE_KIND = "deviceinfo.kind";
    public static final String KEY_DEVICE_UUID = "deviceinfo.uuid";
    public static final String KEY_DEVICE_PASSKEY = "deviceinfo.passkey";
    public static final String KEY_DEVICE_PORT = "deviceinfo.port";
    public static final String KEY_DEVICE_STATE = "deviceinfo.state";

    public static final String TAG = "DeviceInfo";

    /**
     * Creator that the Parcelable framework uses to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new DeviceInfoCreator();

    /**
     * Backing store for every property; a parcel read or newCopy replaces it as a whole.
     */
    private HashMap<String, Object> properties = new HashMap<String, Object>();

    public DeviceInfo() {
    }

    // Used by the parcel creator.
    public DeviceInfo(Parcel src, byte marker) {
        // The byte argument is not read; it only gives this public constructor a signature
        // distinct from the private one.
        this(src);
    }

    private DeviceInfo(Parcel src) {
        Bundle bundle = src.readBundle();
        // A null bundle keeps the empty map from the field initializer, so the object reads as
        // having no properties.
        if (null != bundle) {
            // The map is found under TAG, the key writeToParcel stores it under.
            this.properties = (HashMap) bundle.getSerializable(TAG);
        }
    }

    public DeviceInfo newCopy() {
        DeviceInfo newObj = new DeviceInfo();
        // Copying into a new HashMap means later puts on either object do not affect the other;
        // the values are shared, but the setters store only strings and boxed ints.
        newObj.properties = new HashMap<String, Object>(this.properties);
        return newObj;
    }

    public String getIp() {
        return (String) this.properties.get(KEY_DEVICE_IP);
    }

    public String getHostname() {
        return (String) this.properties.get(KEY_DEVICE_HOSTNAME);
    }

    public String getPlatform() {
        return (String) this.properties.get(KEY_DEVICE_PLATFORM);
    }

    public String getModel() {
        return (String) this.properties.get(KEY_DEVICE_MODEL);
    }

    public String getKind() {
        return (String) this.properties.get(KEY_DEVICE_KIND);
    }

    public String getId() {
        return (String) this.properties.get(KEY_DEVICE_UUID);
    }

    public int getPort() {
        Object value = this.properties.get(KEY_DEVICE_PORT);
        // Accepts a Double as well as the Integer setPort stores; 8080.0 becomes 8080 through
        // intValue, which drops any fraction. An absent entry makes the Integer unboxing throw
        // NullPointerException.
        if(value instanceof Double) {
            return ((Double) value).intValue();
        } else {
            return (Integer) value;
        }
    }

    public String getPasskey() {
        return (String) this.properties.get(KEY_DEVICE_PASSKEY);
    }

    public DeviceState getState() {
        // The entry holds the constant's name, so valueOf turns it back; valueOf throws if the
        // entry is missing or holds a name not in DeviceState.
        return DeviceState.valueOf((String) this.properties.get(KEY_DEVICE_STATE));
    }

    public void setIp(String ip) {
        this.properties.put(KEY_DEVICE_IP, ip);
    }

    public void setHostname(String hostname) {
        this.properties.put(KEY_DEVICE_HOSTNAME, hostname);
    }

    public void setPlatform(String platform) {
        this.properties.put(KEY_DEVICE_PLATFORM, platform);
    }

    public void setModel(String model) {
        this.properties.put(KEY_DEVICE_MODEL, model);
    }

    public void setKind(String kind) {
        this.properties.put(KEY_DEVICE_KIND, kind);
    }

    public void setId(String id) {
        this.properties.put(KEY_DEVICE_UUID, id);
    }

    public void setPort(int port) {
        this.properties.put(KEY_DEVICE_PORT, port);
    }

    public void setPasskey(String passkey) {
        this.properties.put(KEY_DEVICE_PASSKEY, passkey);
    }

    public void setState(DeviceState state) {
        // Stored as the constant's name, the form getState parses back.
        this.properties.put(KEY_DEVICE_STATE, state.name());
    }

    /**
     * Formats as hostname - uuid - ip:port - state; toString is called on each of the five values,
     * so all of them must be set.
     */
    public String readableString() {
        StringBuilder sb = new StringBuilder();
        sb.append(properties.get(KEY_DEVICE_HOSTNAME).toString());
        sb.append(" - ");
        sb.append(properties.get(KEY_DEVICE_UUID).toString());
        sb.append(" - ");
        sb.append(properties.get(KEY_DEVICE_IP).toString());
        sb.append(":");
        sb.append(properties.get(KEY_DEVICE_PORT).toString());
        sb.append(" - ");
        sb.append(properties.get(KEY_DEVICE_STATE).toString());

        return sb.toString();
    }

    @Override
    public String toString() {
        // Joins hostname, ip, port, the first eight characters of the uuid, the passkey and the
        // state with single spaces; substring needs a uuid of at least eight characters.
        StringBuilder sb = new StringBuilder();
        sb.append(properties.get(KEY_DEVICE_HOSTNAME).toString());
        sb.append(" ");
        sb.append(properties.get(KEY_DEVICE_IP).toString());
        sb.append(" ");
        sb.append(properties.get(KEY_DEVICE_PORT).toString());
        sb.append(" ");
        sb.append(properties.get(KEY_DEVICE_UUID).toString().substring(0, 8));
        sb.append(" ");
        sb.append(properties.get(KEY_DEVICE_PASSKEY).toString());
        sb.append(" ");
        sb.append(properties.get(KEY_DEVICE_STATE).toString());

        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Two objects are equal when their uuid entries are both null or are equal strings. Other
        // properties are ignored, so a newCopy whose other fields were changed still equals the
        // original.
        boolean result = false;

        if (null != o) {
            if (o == this) {
                result = true;
            } else if (o instanceof DeviceInfo) {
                DeviceInfo tmp = (DeviceInfo) o;
                String otherId = tmp.getId();
                Object ownId = this.properties.get(DeviceInfo.KEY_DEVICE_UUID);
                // The reference check covers the case where both ids are null; otherwise
                // String.equals compares the contents.
                if (otherId == ownId || (null != otherId && otherId.equals(ownId))) {
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        // The whole map goes in as one Serializable, so every value in it must be serializable.
        bundle.putSerializable(TAG, this.properties);

        dest.writeBundle(bundle);
    }

}
