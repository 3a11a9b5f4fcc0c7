/*
 * Holds a single clipboard item: text content and an optional file name, along with its source
 * device, MIME type and capture time, a readiness flag and optional progress. The id is hashed
 * from content and timestamp at creation, so later setContent calls leave it unchanged. Like
 * ClipboardCache, it is Parcelable, and the parcel constructor reads fields in the same order
 * writeToParcel writes them.
 */
package com.fenratix.pasteasy.core.clipboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.security.SecurityCipher;
import com.fenratix.pasteasy.core.system.DeviceInfo;
import com.fenratix.pasteasy.core.utility.DataProgress;

import unnamed.ClipboardDataCreator;

public class ClipboardData implements Parcelable {
    public static final Creator<ClipboardData> CREATOR = new ClipboardDataCreator();

    /******************************************************************************************
     * Attributes
     ******************************************************************************************/
    private final String id;
    private final DeviceInfo deviceInfo;
    private final String mimeType;
    private final long timestampMs;
    private String fileName;
    private String content;
    private boolean ready;
    private DataProgress progress;

    /******************************************************************************************
     * Constructors
     ******************************************************************************************/
    /**
     * Creates an instance from a parcel.
     */
    public ClipboardData(Parcel p, byte ignored) {
        this(p);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private ClipboardData(Parcel p) {
        id = p.readString();
        mimeType = p.readString();
        timestampMs = p.readLong();
        deviceInfo = (DeviceInfo) p.readParcelable(DeviceInfo.class.getClassLoader());
        fileName = p.readString();
        content = p.readString();
        ready = p.readInt() != 0;
        progress = (DataProgress) p.readParcelable(DataProgress.class.getClassLoader());
    }

    private ClipboardData(DeviceInfo deviceInfo, String content, String mimeType,
        long timestampMs) {
        // Concatenates content and the decimal timestamp before hashing. For example, "hi" at 1700
        // hashes "hi1700". A null content contributes the four characters "null" through
        // concatenation.
        this.id = SecurityCipher.hash(content + String.valueOf(timestampMs));
        this.deviceInfo = deviceInfo;
        this.content = content;
        this.mimeType = mimeType;
        this.timestampMs = timestampMs;
        // fileName stays null until setFileName is called, and progress stays null until
        // initProgress is called.
        this.ready = false;
    }

    /******************************************************************************************
     * Operations
     ******************************************************************************************/
    public static ClipboardData newInstance(DeviceInfo deviceInfo, String content, String mimeType,
        long timestampMs) {
        return new ClipboardData(deviceInfo, content, mimeType, timestampMs);
    }

    public String getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Must run before setProgress, which calls into progress with no null check.
     */
    public void initProgress(int step) {
        this.progress = new DataProgress(step);
    }

    public void setProgress(float value) {
        this.progress.setProgress(value);
    }

    /**
     * Reports 0 when progress was never initialised, so averages in ClipboardCache still count the
     * item.
     */
    public float getProgress() {
        return progress == null ? 0f : progress.getProgress();
    }

    public void markReady() {
        this.ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /******************************************************************************************
     * Parcelable Implementation
     ******************************************************************************************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(mimeType);
        dest.writeLong(timestampMs);
        dest.writeParcelable(deviceInfo, flags);
        dest.writeString(fileName);
        dest.writeString(content);
        dest.writeInt(ready ? 1 : 0);
        // A null progress is written as a null marker, and readParcelable then returns null, which
        // getProgress treats as 0.
        dest.writeParcelable(progress, flags);
    }
}
