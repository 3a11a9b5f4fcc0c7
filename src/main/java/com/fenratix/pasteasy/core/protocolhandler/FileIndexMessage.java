/*
 * Models the FileIndex message, which carries a base URL, a JSON array describing files, a
 * millisecond timestamp and five originator strings, all kept as mandatory values in Message's
 * value map. Each getter casts the stored object back to its Java type, and each setter goes
 * through setMandatory, which rejects any key outside the declared key set. MessageDecoder builds
 * an instance with its shared format and fills it through decode. The Parcel constructor and
 * CREATOR rebuild an instance after Android parcelling.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;

import unnamed.FileIndexMessageCreator;

public class FileIndexMessage extends ClipMessage implements Parcelable {

    /**
     * MessageDecoder also lists this as a literal in its supported type set, so the two must be
     * changed together.
     */
    public static final String MSG_TYPE = "FileIndex";

    public FileIndexMessage(MessageFormat format) throws Exception {
        // The listed names are exactly the keys that the accessors below use with getMandatory and
        // setMandatory.
        super(MSG_TYPE, format, new String[] {
                        "timestamp_ms",
                        "origuuid",
                        "orighostname",
                        "origplatform",
                        "origmodel",
                        "origkind",
                        "baseurl",
                        "files"
                },
                null);
    }

    public String getBaseUrl() {
        return ((String) getMandatory("baseurl"));
    }

    public JSONArray getFiles() {
        return ((JSONArray) getMandatory("files"));
    }

    /**
     * org.json parses a number that fits in 32 bits as Integer and a larger one as Long, so both
     * are accepted and widened to long: 1234 arrives as Integer, 5000000000 as Long. A value set
     * through setTimestampMs is stored as a boxed Long. Any other stored type makes the cast throw
     * ClassCastException.
     */
    public long getTimestampMs() {
        long timestamp;
        Object timestampItem = getMandatory("timestamp_ms");
        if (timestampItem instanceof Integer) {
            timestamp = (Integer) timestampItem;
        } else {
            timestamp = (Long) timestampItem;
        }
        return timestamp;
    }

    public String getOriginatorSourceId() {
        return ((String) getMandatory("origuuid"));
    }

    public String getOriginatorHostname() {
        return ((String) getMandatory("orighostname"));
    }

    public String getOriginatorPlatform() {
        return ((String) getMandatory("origplatform"));
    }

    public String getOriginatorModel() {
        return ((String) getMandatory("origmodel"));
    }

    public String getOriginatorKind() {
        return ((String) getMandatory("origkind"));
    }

    public void setBaseUrl(String baseUrl) throws Exception {
        setMandatory("baseurl", baseUrl);
    }

    public void setFiles(JSONArray files) throws Exception {
        setMandatory("files", files);
    }

    public void setTimestampMs(long timestampMs) throws Exception {
        setMandatory("timestamp_ms", timestampMs);
    }

    public void setOriginatorSourceId(String originatorSourceId) throws Exception {
        setMandatory("origuuid", originatorSourceId);
    }

    public void setOriginatorHostname(String originatorHostname) throws Exception {
        setMandatory("orighostname", originatorHostname);
    }

    public void setOriginatorPlatform(String originatorPlatform) throws Exception {
        setMandatory("origplatform", originatorPlatform);
    }

    public void setOriginatorModel(String originatorModel) throws Exception {
        setMandatory("origmodel", originatorModel);
    }

    public void setOriginatorKind(String originatorKind) throws Exception {
        setMandatory("origkind", originatorKind);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds nothing beyond what the superclass writes, so reading the object back relies
        // entirely on the superclass's Parcel constructor.
        super.writeToParcel(dest, flags);
    }

    public FileIndexMessage(Parcel parcel) {
        super(parcel);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<FileIndexMessage> CREATOR = new FileIndexMessageCreator();
}
