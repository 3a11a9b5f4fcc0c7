package com.fenratix.pasteasy.core.filecontroller;

import android.util.Base64;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.protocolhandler.FileIndexMessage;
import com.fenratix.pasteasy.core.protocolhandler.MessageFormatJsonImpl;
import com.fenratix.pasteasy.core.security.SecurityCipher;
import com.fenratix.pasteasy.core.system.DeviceInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Session instance to serve multiple files to multiple remotes by using index method.
 */
public class FileSessionServer extends FileSession
{
    public static final String INDEX_FILENAME = "index.json";
    private final List<Map<String, Object>> fileEntries;
    private final String fileType;
    private final Set<String> remoteSourceIdList;
    private final Set<String> pendingRemoteSourceIdList;
    private final Set<String> fileNameList;
    private String index;
    private String servedUrl;
    private int totalRequests;
    private int remainingRequests;

    public FileSessionServer(FileTransferContext ftContext, FileList list, OnSessionStatusListener listener)
    {
        // The context must carry a clipboard cache with device info, or the index cannot be built.
        super(ftContext.getSessionId(), ftContext.getGroupId(), ftContext.getBaseUrl(), ftContext.getNotificationId(), ftContext.getClipboardCache(), listener);

        this.fileEntries = list.getLookUpTable();
        this.fileType = list.getFileType();
        this.fileNameList = new HashSet<String>();

        for (Map<String, Object> preProcessedItem : this.fileEntries)
        {
            this.fileNameList.add((String) preProcessedItem.get("filename"));
        }

        // Add an index file.
        this.fileNameList.add(INDEX_FILENAME);

        JSONArray fileNames = new JSONArray();
        for (Map<String, Object> preProcessedItem : this.fileEntries)
        {
            // Prune the output to the name, type and timestamp of each file.
            Map<String, Object> details = new HashMap<String, Object>();
            details.put("filename", preProcessedItem.get("filename"));
            details.put("filetype", preProcessedItem.get("filetype"));
            details.put("timestamp_ms", preProcessedItem.get("timestamp_ms"));
            // Only name, type and timestamp go into the index; file paths stay local.
            JSONObject j = new JSONObject(details);

            fileNames.put(j);
        }

        try
        {
            FileIndexMessage message = new FileIndexMessage(new MessageFormatJsonImpl());
            message.setBaseUrl(ftContext.getBaseUrl());
            message.setFiles(fileNames);
            message.setGroupId(ftContext.getGroupId());
            message.setSourceId(ftContext.getSourceId());
            message.setRemoteSourceId(null);
            message.setGuid(ftContext.getSessionId());
            message.setKind(ftContext.getKind());
            message.setVersion(ftContext.getVersion());
            ClipboardCache cache = ftContext.getClipboardCache();
            message.setTimestampMs(cache.getTimestampMs());

            message.setUdpPort(ftContext.getUdpPort());

            DeviceInfo info = cache.getDeviceInfo();
            message.setOriginatorSourceId(info.getId());
            message.setOriginatorHostname(info.getHostname());
            message.setOriginatorPlatform(info.getPlatform());
            message.setOriginatorModel(info.getModel());
            message.setOriginatorKind(info.getKind());

            String requestString = message.encode();
            SecurityCipher cipher = new SecurityCipher();
            byte[] encryptedMessage = cipher.encrypt(requestString, ftContext.getCipherKey());
            byte[] encodedRequest = Base64.encode(encryptedMessage, Base64.DEFAULT);

            // If encoding or encryption throws, the error is only printed and index and servedUrl
            // stay null.
            this.index = new String(encodedRequest, "UTF-8");
            this.servedUrl = ftContext.getBaseUrl()
                    + FileController.FILE_SEPARATOR
                    + ftContext.getGroupId()
                    + FileController.FILE_SEPARATOR
                    + ftContext.getSessionId()
                    + FileController.FILE_SEPARATOR
                    + INDEX_FILENAME;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // This is the context's own set, not a copy, so appendSourceId also changes the caller's
        // set.
        this.remoteSourceIdList = ftContext.getRemoteSourceIdList();
        this.pendingRemoteSourceIdList = new HashSet<String>(this.remoteSourceIdList);
        // The index request is not counted per remote, so this equals files times remotes; e.g. 3
        // files plus the index and 2 remotes gives 4*2-2 = 6.
        this.totalRequests = (this.fileNameList.size() * this.remoteSourceIdList.size()) - this.remoteSourceIdList.size();
        this.remainingRequests = this.totalRequests;
    }

    /**
     * Gets file URL to be served to the remote device.
     * @return file URL.
     */
    public String getServedUrl()
    {
        return this.servedUrl;
    }

    public String getServedType()
    {
        return this.fileType;
    }

    /**
     * Gets encoded index information.
     * @return Encoded index information.
     */
    public String getIndex()
    {
        return this.index;
    }

    /**
     * Gets the remote source id's list.
     * @return Set of remote source id's.
     */
    public Set<String> getRemoteSourceIdList()
    {
        return this.remoteSourceIdList;
    }

    /**
     * Gets the pending remote source id's list.
     * @return Set of pending remote source id's.
     */
    public Set<String> getPendingRemoteSourceIdList()
    {
        synchronized (this)
        {
            // The live set is returned; the lock covers only the read of the field, not later use
            // by the caller.
            return this.pendingRemoteSourceIdList;
        }
    }

    /**
     * Gets total number of requests from all remotes to be served.
     * @return Number of requests.
     */
    public int getNumberOfTotalRequests()
    {
        return this.totalRequests;
    }

    /**
     * Gets total number of requests from all remotes that have been served.
     * @return Number of requests.
     */
    public int getNumberOfHandledRequests()
    {
        synchronized (this)
        {
            return this.totalRequests - this.remainingRequests;
        }
    }

    /**
     * Confirms that the session has been downloaded by the remote. Once all remotes have confirmed
     * their downloads, the session is marked as done.
     * @param sourceId Source id.
     */
    public void downloadConfirmFrom(String sourceId)
    {
        if (null != sourceId)
        {
            synchronized (this)
            {
                // Only the first confirmation from a remote restarts the timer; repeats and
                // unknown ids do not.
                if (this.pendingRemoteSourceIdList.remove(sourceId))
                {
                    super.resetTimer();
                }

                // When all of downloaders have confirmed their downloads, we're done!
                if (0 == this.pendingRemoteSourceIdList.size())
                {
                    super.done();
                }
            }
        }
    }

    /**
     * Appends a  remote source id to download list.
     * @param sourceId  Remote source id.
     * @return True if appended. False otherwise.
     */
    public boolean appendSourceId(String sourceId)
    {
        boolean success = false;

        // Membership is checked and added outside the lock, so two concurrent calls with the same
        // id can both pass.
        if ((null != sourceId) && (false == this.remoteSourceIdList.contains(sourceId)))
        {
            this.remoteSourceIdList.add(sourceId);

            synchronized (this)
            {
                // The index file is not counted.
                this.pendingRemoteSourceIdList.add(sourceId);
                // Each new remote adds one request per file, leaving out the index, to both the
                // total and the remaining count.
                this.totalRequests += (this.fileNameList.size() - 1);
                this.remainingRequests += (this.fileNameList.size() - 1);
            }

            success = true;
        }

        return success;
    }

    /**
     * Gets file name list.
     * @return List of file names.
     */
    @Override
    public Set<String> getFileNameList()
    {
        return this.fileNameList;
    }

    /**
     * Counts a request for a file of this session and reports the file as available.
     * @param fileName File name.
     * @return Always true.
     */
    @Override
    public boolean hasFile(String fileName)
    {
        // Every file request except the index counts down remainingRequests, which can go
        // below zero.
        super.resetTimer();

        synchronized (this)
        {
            if (!INDEX_FILENAME.equals(fileName))
            {
                this.remainingRequests -= 1;
            }

            return true;
        }
    }

    /**
     * Gets file name's path which is used for serving in this session.
     * @param fileName File name.
     * @return  File path whether file name exists. Otherwise, null.
     */
    @Override
    public String getFilePath(String fileName)
    {
        for (Map<String, Object> preProcessedItem : this.fileEntries)
        {
            // Each entry must carry a non-null filename, or this throws NullPointerException.
            if(preProcessedItem.get("filename").equals(fileName))
            {
                return (String) preProcessedItem.get("filepath");
            }
        }

        return null;
    }

    /**
     * Gets file name's type which is associated with this session.
     * @param fileName File name.
     * @return  File type whether file name exists. Otherwise, null.
     */
    @Override
    public String getFileType(String fileName)
    {
        for (Map<String, Object> preProcessedItem : this.fileEntries)
        {
            if(preProcessedItem.get("filename").equals(fileName))
            {
                return (String) preProcessedItem.get("filetype");
            }
        }

        return null;
    }

    /**
     * End this file session immediately.
     */
    @Override
    public void end()
    {
        // Only stops the timer; no done status is reported here.
        super.stopTimer();
    }
}
