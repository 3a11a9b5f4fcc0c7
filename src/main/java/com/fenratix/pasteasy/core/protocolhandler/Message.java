/*
 * Base class for protocol messages. It holds a type string, the MessageFormat that serialises it,
 * the sets of allowed mandatory and optional keys, and two maps of their values. Subclasses supply
 * the key sets and read and write values through the protected accessors. encode and decode hand
 * the whole object to the format, which walks the key sets. As a Parcelable it writes and reads
 * its six parts in one fixed order.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public abstract class Message implements Parcelable {

    /**
     * Name of the JSON field that holds the message type; MessageDecoder reads it to choose which
     * subclass to build.
     */
    public static final String KEY_TYPE = "message";
    private final String type;
    private final MessageFormat format;

    public String getType() {
        return type;
    }

    public String encode() throws Exception {
        return format.encode(this);
    }

    public boolean decode(String text) {
        return format.decode(text, this);
    }

    /**
     * Both sets start as null, and until a subclass provides them every setMandatory or
     * setOptional call throws.
     */
    private Set<String> mandatoryKeys;
    private Set<String> optionalKeys;
    private HashMap<String, Object> optionalValues;
    private HashMap<String, Object> mandatoryValues;

    protected Message(String type, MessageFormat format) {
        this.type = type;
        this.format = format;
        mandatoryKeys = null;
        optionalKeys = null;
        optionalValues = new HashMap<>();
        mandatoryValues = new HashMap<>();
    }

    protected Object getOptional(String key) {
        return optionalValues.get(key);
    }

    /**
     * Returns null for a key that was never set, while a key set to null yields JSONObject.NULL
     * instead.
     */
    protected Object getMandatory(String key) {
        return mandatoryValues.get(key);
    }

    protected void setOptional(String key, Object value) throws Exception {
        if (optionalKeys == null) {
            throw new Exception("Optional key set empty while setting value of " + key);
        } else if (!optionalKeys.contains(key)) {
            throw new Exception("Invalid optional key of " + key);
        } else {
            if (value == null) {
                optionalValues.put(key, JSONObject.NULL);
            } else {
                optionalValues.put(key, value);
            }
        }
    }

    /**
     * Throws if there is no key set or the key is not in it. Null is stored as JSONObject.NULL so
     * that isValid still sees the key and the format writes JSON null instead of letting
     * JSONObject.put drop it.
     */
    protected void setMandatory(String key, Object value) throws Exception {
        if (mandatoryKeys == null) {
            throw new Exception("Mandatory key set empty while setting value of " + key);
        } else if (!mandatoryKeys.contains(key)) {
            throw new Exception("Invalid mandatory key of " + key);
        } else {
            if (value == null) {
                mandatoryValues.put(key, JSONObject.NULL);
            } else {
                mandatoryValues.put(key, value);
            }
        }
    }

    protected Set<String> getOptionalKeys() {
        return optionalKeys;
    }

    protected Set<String> getMandatoryKeys() {
        return mandatoryKeys;
    }

    /**
     * Either throws naming a mandatory key that has no value, or returns true. It never returns
     * false, so callers learn of a failure only through the exception.
     */
    protected boolean isValid() throws Exception {
        if ((mandatoryKeys != null) && !mandatoryValues.isEmpty()) {
            for (String key : mandatoryKeys) {
                if (!mandatoryValues.containsKey(key)) {
                    throw new Exception("Missing mandatory field of " + key);
                }
            }
        }
        return true;
    }

    protected void setOptionalKeys(Set<String> keys) {
        optionalKeys = keys;
    }

    protected void setMandatoryKeys(Set<String> keys) {
        mandatoryKeys = keys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these six items back in this same order, so any change here
        // must be mirrored there.
        dest.writeString(type);
        dest.writeValue(format);
        dest.writeArray(mandatoryKeys.toArray());
        dest.writeArray(optionalKeys.toArray());
        dest.writeMap(mandatoryValues);
        dest.writeMap(optionalValues);
    }

    protected Message(Parcel parcel) {
        type = parcel.readString();
        format = (MessageFormat) parcel.readValue(MessageFormat.class.getClassLoader());
        // Parcel.readArray yields an Object[], so the keys are copied one by one
        mandatoryKeys = new HashSet<>();
        for (Object key : parcel.readArray(String.class.getClassLoader())) {
            mandatoryKeys.add((String) key);
        }
        optionalKeys = new HashSet<>();
        for (Object key : parcel.readArray(String.class.getClassLoader())) {
            optionalKeys.add((String) key);
        }
        mandatoryValues = new HashMap<>();
        optionalValues = new HashMap<>();
        parcel.readMap(mandatoryValues, HashMap.class.getClassLoader());
        parcel.readMap(optionalValues, HashMap.class.getClassLoader());
    }
}
