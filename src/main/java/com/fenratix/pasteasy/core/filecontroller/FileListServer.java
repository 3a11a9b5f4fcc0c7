/*
 * Builds the serving side's file index from a clipboard cache, with one row per data item holding
 * its name, content path, MIME type and timestamp. FileController hands it to the server session
 * it creates.
 */
package com.fenratix.pasteasy.core.filecontroller;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileListServer extends FileList {
	private final List<Map<String, Object>> lookUpTable;
	private final String fileType;

	public FileListServer(ClipboardCache cache) {
		lookUpTable = new ArrayList<>();

		List<ClipboardData> dataSet = cache.getAllData();
		// Build the file index
		for (ClipboardData data : dataSet) {
			Map<String, Object> row = new HashMap<>();
			row.put(KEY_FILENAME, data.getFileName());
			row.put(KEY_FILEPATH, data.getContent());
			row.put(KEY_FILETYPE, data.getMimeType());
			row.put(KEY_TIMESTAMP_MS, data.getTimestampMs());
			lookUpTable.add(row);
		}

		// The list as a whole is typed as JSON whatever its rows hold, unlike the client list,
		// which takes its single row's type.
		fileType = "application/json";
	}

	@Override
	protected List<Map<String, Object>> getLookUpTable() {
		// Callers get a read-only view, so the index cannot change after it is built.
		return Collections.unmodifiableList(lookUpTable);
	}

	@Override
	protected String getFileType() {
		return fileType;
	}
}
