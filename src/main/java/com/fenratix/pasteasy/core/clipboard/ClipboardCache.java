/*
 * Groups one or more ClipboardData items from one device into a history entry. It also keeps
 * transfer bookkeeping: notification id, tag, download counts, file-ready and reserved flags, and
 * a remote device count. Factory methods pick the variant: a text cache is file-ready at once,
 * while file and text-file caches start not ready until markFileReady is called. The timestamp
 * follows the newest item and serves as identity for equals and as ordering for compareTo. Because
 * instances travel as Parcelables, the parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.fenratix.pasteasy.core.clipboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.system.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ClipboardCacheCreator;

public class ClipboardCache implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<ClipboardCache> CREATOR = new ClipboardCacheCreator();

    /******************************************************************************************
     * Attributes
     ******************************************************************************************/
    private final CacheType type;
    /**
     * The field initializer creates this object before any constructor body runs, which
     * copyDeviceInfo relies on. Only the parcel constructor replaces it with another instance.
     */
    private DeviceInfo deviceInfo = new DeviceInfo();
    private final List<ClipboardData> data = new ArrayList<ClipboardData>();
    /**
     * Holds the newest item time and is the only field that equals and compareTo look at.
     */
    private long timestampMs;
    private String guid;
    private int notificationId;
    private String tag;
    private int downloaded;
    /**
     * Follows the item count only for items added through addData. Items added by a constructor
     * leave it at 0.
     */
    private int total;
    private boolean fileReady;
    private boolean reserved;
    private int remoteDeviceCount;

    /******************************************************************************************
     * Constructors
     ******************************************************************************************/
    /**
     * Creates an instance from a parcel.
     */
    public ClipboardCache(Parcel p, byte ignored) {
        // Public entry for the parcel creator. The byte argument is unused and only separates this
        // overload from the private one.
        this(p);
    }

    private ClipboardCache(Parcel p) {
        // The read order here must mirror writeToParcel field for field. Any mismatch shifts every
        // later value.
        type = CacheType.valueOf(p.readString());
        deviceInfo = (DeviceInfo) p.readParcelable(DeviceInfo.class.getClassLoader());
        p.readTypedList(data, ClipboardData.CREATOR);
        notificationId = p.readInt();
        timestampMs = p.readLong();
        guid = p.readString();
        tag = p.readString();
        // Booleans travel as ints, where any non-zero value reads as true.
        fileReady = p.readInt() != 0;
        reserved = p.readInt() != 0;
        total = p.readInt();
        downloaded = p.readInt();
        remoteDeviceCount = p.readInt();
    }

    /**
     * File caches start with no items and a timestamp of 0 until addData raises it.
     */
    private ClipboardCache(CacheType type, DeviceInfo deviceInfo, int notificationId) {
        this.type = type;
        // The source's fields are copied into this cache's own DeviceInfo, so later edits to the
        // caller's object do not leak in.
        this.copyDeviceInfo(deviceInfo);
        this.notificationId = notificationId;
        this.guid = "";
        this.tag = "pushed";
        this.fileReady = false;
        this.reserved = false;
        this.remoteDeviceCount = 0;
        this.downloaded = 0;
        this.total = 0;
    }

    private ClipboardCache(DeviceInfo deviceInfo, ClipboardData data) {
        this.type = CacheType.TEXT_CACHE;
        this.copyDeviceInfo(deviceInfo);
        this.data.add(data);
        this.timestampMs = data.getTimestampMs();
        this.notificationId = 0;
        this.guid = "";
        this.tag = "pushed";
        // total stays 0 here even though one item is present, because this path skips addData.
        this.fileReady = true; // no file related operation is involved
        this.reserved = false;
        this.remoteDeviceCount = 0;
        this.downloaded = 0;
        this.total = 0;
    }

    private ClipboardCache(DeviceInfo deviceInfo, ClipboardData data, int notificationId) {
        this.type = CacheType.TEXT_FILE_CACHE;
        this.copyDeviceInfo(deviceInfo);
        this.data.add(data);
        this.timestampMs = data.getTimestampMs();
        this.notificationId = notificationId;
        this.guid = "";
        this.tag = "pushed";
        this.fileReady = false;
        this.reserved = false;
        this.remoteDeviceCount = 0;
        this.downloaded = 0;
        this.total = 0;
    }

    /******************************************************************************************
     * Operations
     ******************************************************************************************/
    /**
     * Creates an instance for a fresh new text cache.
     * 
     * @param info
     *            the device information
     * @param data
     *            the clip data
     * 
     * @return a new instance of cache object
     */
    public static ClipboardCache newTextCache(DeviceInfo info, ClipboardData data) {
        return new ClipboardCache(info, data);
    }

    /**
     * Creates an instance for file cache by specifying the type.
     * 
     * @param type
     *            the type of cache to construct
     * @param info
     *            the device information
     * @param notificationId
     *            the current notification id
     * 
     * @return a new instance of cache object
     */
    public static ClipboardCache newFileCache(CacheType type, DeviceInfo info, int notificationId) {
        return new ClipboardCache(type, info, notificationId);
    }

    /**
     * Creates an instance for a text-file cache.
     * 
     * @param info
     *            the device information
     * @param data
     *            the clip data
     * @param notificationId
     *            the current notification id
     * 
     * @return a new instance of cache object
     */
    public static ClipboardCache newTextFileCache(DeviceInfo info, ClipboardData data,
        int notificationId) {
        return new ClipboardCache(info, data, notificationId);
    }

    /**
     * Gets the type of the cache.
     * 
     * @return the cache type
     */
    public CacheType getType() {
        return type;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTag() {
        return tag;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Keeps total in step with the item count and raises the timestamp to the newest item seen.
     * For example, a cache at 1700 gets an item at 1500 and stays at 1700, then gets one at 1800
     * and moves to 1800.
     */
    public void addData(ClipboardData data) {
        this.data.add(data);
        this.total = this.data.size();

        // updates timestamp
        long sourceTimestampMs = data.getTimestampMs();
        timestampMs = sourceTimestampMs > timestampMs ? sourceTimestampMs : timestampMs;
    }

    /**
     * Meant for single-item caches. With two or more items it throws the checked exception, and
     * with no items list access throws IndexOutOfBoundsException.
     */
    public ClipboardData getData() throws IllegalAccessException {
        if (data.size() > 1) {
            throw new IllegalAccessException(
                "the cache contains more than one data, use getAllData instead");
        }
        return data.get(0);
    }
    
    /**
     * Scans in insertion order and returns the first item whose file name equals name, or null if
     * none matches.
     */
    public ClipboardData getData(String name) {
        ClipboardData matched = null;
        
        for (ClipboardData item : data) {
            if (item.getFileName().equals(name)) {
                matched = item;
                break;
            }
        }
        
        return matched;
    }
    
    public List<ClipboardData> getAllData() {
        // Read-only view of the live list, so items added later through addData show up in it.
        return Collections.unmodifiableList(data);
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getDataCount() {
        return data.size();
    }

    /**
     * Counts items that have called markReady; this is independent of the cache-level fileReady
     * flag.
     */
    public int getReadyDataCount() {
        int count = 0;

        for (ClipboardData item : data) {
            if (item.isReady()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Arithmetic mean of item progress. For example, items at 40 and 80 give 60, and items that
     * never started progress count as 0. With no items the float division 0f/0 yields NaN.
     */
    public float getAverageProgress() {
        int size = data.size();
        float sum = 0;
        
        for (ClipboardData item : data) {
            sum += item.getProgress();
        }
        
        return sum / size;
    }

    public float getTotalProgress() {
        return 100f;
    }

    public void setRemoteDeviceCount(int count) {
        remoteDeviceCount = count;
    }

    public int getRemoteDeviceCount() {
        return remoteDeviceCount;
    }

    public void markFileReady() {
        fileReady = true;
    }

    public boolean isFileReady() {
        return fileReady;
    }

    public void markReserved() {
        reserved = true;
    }

    public void clearReserved() {
        reserved = false;
    }

    public boolean isReserved() {
        return reserved;
    }

    /******************************************************************************************
     * Methods
     ******************************************************************************************/
    @Override
    public boolean equals(Object o) {
        // Two caches are equal when their timestamps match, whatever their type or items.
        boolean result = false;

        if (o != null) {
            if (o == this) {
                result = true;
            } else if (o instanceof ClipboardCache) {
                ClipboardCache item = (ClipboardCache) o;

                if (this.timestampMs == item.getTimestampMs()) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Compares this object to the specified one based on their timestamp.
     * 
     * @param another
     *            the object to compare
     * 
     * @return an integer indicates that this object is smaller, equal, or larger than the specified
     *         one.
     */
    public int compareTo(ClipboardCache another) {
        long timestamp = another.getTimestampMs();
        // Orders by ascending timestamp. For example, a cache at 5 compared with one at 9 gives
        // -1.
        return timestampMs < timestamp ? -1 : (timestampMs == timestamp ? 0 : 1);
    }

    /******************************************************************************************
     * Helper(s)
     ******************************************************************************************/
    private void copyDeviceInfo(DeviceInfo source) {
        deviceInfo.setHostname(source.getHostname());
        deviceInfo.setKind(source.getKind());
        deviceInfo.setId(source.getId());
        deviceInfo.setIp(source.getIp());
        deviceInfo.setModel(source.getModel());
        deviceInfo.setPlatform(source.getPlatform());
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
        // Writes the enum by name() so the reader can restore it with valueOf.
        dest.writeString(type.name());
        dest.writeParcelable(deviceInfo, flags);
        // The list is written as typed Parcelables, and the reader uses ClipboardData.CREATOR to
        // rebuild it.
        dest.writeTypedList(data);
        dest.writeInt(notificationId);
        dest.writeLong(timestampMs);
        dest.writeString(guid);
        dest.writeString(tag);
        dest.writeInt(fileReady ? 1 : 0);
        dest.writeInt(reserved ? 1 : 0);
        dest.writeInt(total);
        dest.writeInt(downloaded);
        dest.writeInt(remoteDeviceCount);
    }
}
