/*
 * Holds the values a file session needs to start, filled in through setters and then read by the
 * FileSessionServer constructor. That constructor takes the ids, base URL, kind, version, UDP port
 * and cipher key from here to build and encrypt its index message. Any field that is never set
 * reads as null or zero.
 */
package com.fenratix.pasteasy.core.filecontroller;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

import java.util.Set;

public class FileTransferContext
{
    private ClipboardCache clipboardCache;
    private String groupId;
    private String sessionId;
    private String baseUrl;
    private String sourceId;
    private String remoteSourceId;
    private String kind;
    private String version;
    /**
     * Returned as the same set, not a copy. FileSessionServer keeps it and appendSourceId adds new
     * remotes to it, so this context sees those additions too.
     */
    private Set<String> remoteSourceIdList;
    /**
     * Key given to SecurityCipher.encrypt for the index message. The getter returns the stored
     * array itself.
     */
    private byte[] cipherKey;
    private int notificationId;
    private int udpPort;

    public FileTransferContext() {}

    public ClipboardCache getClipboardCache() { return clipboardCache; }
    public String getGroupId() { return groupId; }
    public String getSessionId() { return sessionId; }
    public String getBaseUrl() { return baseUrl; }
    public String getSourceId() { return sourceId; }
    public String getRemoteSourceId() { return remoteSourceId; }
    public String getKind() { return kind; }
    public String getVersion() { return version; }
    public Set<String> getRemoteSourceIdList() { return remoteSourceIdList; }
    public byte[] getCipherKey() { return cipherKey; }
    public int getNotificationId() { return notificationId; }
    public int getUdpPort() { return udpPort; }

    public void setClipboardCache(ClipboardCache clipboardCache) { this.clipboardCache = clipboardCache; }
    /**
     * Stores the value that getGroupId returns. The server session uses it both in the index
     * message and in the served URL path.
     */
    public void setGroupdId(String groupId) { this.groupId = groupId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
    public void setRemoteSourceId(String remoteSourceId) { this.remoteSourceId = remoteSourceId; }
    public void setKind(String kind) { this.kind = kind; }
    public void setVersion(String version) { this.version = version; }
    public void setRemoteSourceIdList(Set<String> remoteSourceIdList) { this.remoteSourceIdList = remoteSourceIdList; }
    public void setCipherKey(byte[] cipherKey) { this.cipherKey = cipherKey; }
    public void setNotificationId(int notificationId) { this.notificationId = notificationId; }
    public void setUdpPort(int udpPort) { this.udpPort = udpPort; }
}
