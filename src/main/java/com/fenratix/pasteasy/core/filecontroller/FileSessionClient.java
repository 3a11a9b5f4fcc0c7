package com.fenratix.pasteasy.core.filecontroller;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The file transfer session at the destination endpoint initiates the file transfer process via
 * "download" request including the device to download from, i.e. the source endpoint. The parameter
 * represents the local file's attributes that will be stored after the file transfer process is
 * completed. Thus, the information building the file index, {@code lookUpTable}, used by the file
 * transfer process is taken from the download request response that was received from the source
 * endpoint.
 */
public class FileSessionClient extends FileSession {
	private final String remoteSourceId;
	private final List<Map<String, Object>> lookUpTable;
	private final Set<String> fileNames;
	private final Set<String> arrivedFiles = new HashSet<>();
	private int remainingFiles;

	public FileSessionClient(FileTransferContext context, FileList fileList,
	                         OnSessionStatusListener listener) {
		super(context.getSessionId(), context.getGroupId(), context.getBaseUrl(),
				context.getNotificationId(), context.getClipboardCache(), listener);
		lookUpTable = fileList.getLookUpTable();

		// Duplicate filenames collapse in the set, so the counts are based on unique names.
		fileNames = new HashSet<>();
		for (Map<String, Object> aLookUpTable : lookUpTable) {
			fileNames.add((String) aLookUpTable.get(FileList.KEY_FILENAME));
		}
		remoteSourceId = context.getRemoteSourceId();
		remainingFiles = fileNames.size();
	}

	/**
	 * Get the source endpoint this destination endpoint will retrieve files from. Only one source
	 * endpoint will be retrieved from this device.
	 *
	 * @return ID of the source endpoint this local device downloads from
	 */
	public String getRemoteSourceId() {
		return remoteSourceId;
	}

	/**
	 * Get the number of files that this session will download. This is important to allocate a
	 * provide a notification with an indicator showing the current progress of the session.
	 *
	 * @return number of files that are going to be downloaded
	 */
	public int getNumberOfTotalFiles() {
		return fileNames.size();
	}

	/**
	 * Get the number of files in this session that have been downloaded. This is important for two
	 * main reasons: 1) notifying the user about the current process of downloading this session,
	 * and 2) tell the current session if all files that need to be downloaded have been retrieved.
	 *
	 * @return number of downloaded files
	 */
	public int getNumberOfDownloadedFiles() {
		synchronized (this) {
			// For example, with 3 files and 1 remaining, this returns 2.
			return fileNames.size() - remainingFiles;
		}
	}

	/**
	 * Check whether current session has been retrieved the file index from the source {@code
	 * this.remoteSourceId}.
	 *
	 * @return true if the index, i.e. {@code lookUpTable}, has been retrieved previously; false
	 * otherwise
	 */
	public boolean hasIndex() {
		boolean value = false;
		for (Map<String, Object> file : lookUpTable) {
			// Rows must carry a filetype, otherwise equals is called on null.
			if (file.get(FileList.KEY_FILETYPE).equals("application/json")) {
				value = true;
				break;
			}
		}
		return value;
	}

	@Override
	public Set<String> getFileNameList() {
		return fileNames;
	}

	@Override
	public boolean hasFile(String filename) {
		boolean value = false;
		// Each listed name counts as one arrival only once, even if it is checked again.
		// Reaching 0 ends the session.
		if (fileNames.contains(filename)) {
			synchronized (this) {
				if (arrivedFiles.add(filename)) {
					remainingFiles--;
					if (remainingFiles == 0) {
						done();
					} else {
						resetTimer();
					}
				}
			}
			value = true;
		}
		return value;
	}

	/**
	 * Get the file path specified in the the index of the given filename.
	 *
	 * @param filename file's name to extract the path from
	 * @return path of the specified in the file's index
	 */
	@Override
	public String getFilePath(String filename) {
		String value = null;
		for (Map<String, Object> file : lookUpTable) {
			// Rows without a filename would throw NullPointerException here.
			if (file.get(FileList.KEY_FILENAME).equals(filename)) {
				value = (String) file.get(FileList.KEY_FILEPATH);
				break;
			}
		}
		return value;
	}

	/**
	 * Get the file's type information in the file index <code>lookUpTable</code>.
	 *
	 * @param filename file name to extract the type from
	 * @return MIME type
	 */
	@Override
	public String getFileType(String filename) {
		String value = null;
		for (Map<String, Object> file : lookUpTable) {
			if (file.get(FileList.KEY_FILENAME).equals(filename)) {
				value = (String) file.get(FileList.KEY_FILETYPE);
				break;
			}
		}
		return value;
	}

	@Override
	public void end() {
		stopTimer();
	}
}
