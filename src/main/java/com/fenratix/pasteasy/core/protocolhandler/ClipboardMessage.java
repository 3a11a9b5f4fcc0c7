/*
 * Shared base for messages that carry a clip. It adds eight mandatory keys to ClipMessage's set:
 * the clip's type, content and timestamp, and the originating device's id, hostname, platform,
 * model and kind. It provides typed accessors for these keys. Subclasses supply only the message
 * type name, and no defaults are set here for the added keys.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

abstract public class ClipboardMessage extends ClipMessage implements Parcelable {

    public ClipboardMessage(MessageFormat messageFormat, String msgType) throws Exception {
        // The clip keys are passed as mandatory tags, and no optional tags are added, so dstuuid
        // stays the only optional key.
        super(msgType, messageFormat, new String[]{
                "type",
                "content",
                "timestamp_ms",
                "origuuid",
                "orighostname",
                "origplatform",
                "origmodel",
                "origkind"
        }, null);
    }

    public String getClipType() {
        return (String) getMandatory("type");
    }

    public String getClipContent() {
        return (String) getMandatory("content");
    }

    public long getTimestampMs() {
        Object value = getMandatory("timestamp_ms");

        long longValue;
        // An Integer is widened with longValue. Otherwise the value is cast to Long, as
        // setTimestampMs stores it, so null throws NullPointerException and other types throw
        // ClassCastException.
        if (value instanceof Integer) {
            longValue = ((Integer) value).longValue();
        } else {
            longValue = (long) value;
        }

        return longValue;
    }

    public String getOriginatorSourceId() {
        return (String) getMandatory("origuuid");
    }

    public String getOriginatorHostname() {
        return (String) getMandatory("orighostname");
    }

    public String getOriginatorPlatform() {
        return (String) getMandatory("origplatform");
    }

    public String getOriginatorModel() {
        return (String) getMandatory("origmodel");
    }

    public String getOriginatorKind() {
        return (String) getMandatory("origkind");
    }

    public void setClipType(String type) throws Exception {
        setMandatory("type", type);
    }

    public void setClipContent(String content) throws Exception {
        // Null content is stored as an empty string, so content set here never reads back as null.
        if (content == null) {
            content = "";
        }

        setMandatory("content", content);
    }

    public void setTimestampMs(long timestamp) throws Exception {
        setMandatory("timestamp_ms", timestamp);
    }

    public void setOriginatorSourceId(String originatorId) throws Exception {
        setMandatory("origuuid", originatorId);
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
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    protected ClipboardMessage(Parcel in) {
        super(in);
    }
}
