package com.fenratix.pasteasy.core.filecontroller;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileListClient extends FileList {
	private final List<Map<String, Object>> lookUpTable;
	private final String fileType;

	public FileListClient(ClipboardCache cache) {
		lookUpTable = new ArrayList<>();

		List<ClipboardData> dataSet = cache.getAllData();
		// Build the file index
		for (ClipboardData data : dataSet) {
			Map<String, Object> row = new HashMap<>();
			row.put(KEY_FILENAME, data.getFileName());
			row.put(KEY_FILETYPE, data.getMimeType());
			row.put(KEY_TIMESTAMP_MS, data.getTimestampMs());
			row.put(KEY_FILEPATH, data.getContent());
			lookUpTable.add(row);
		}

		// A table with several rows has no single type, so it is given an empty type. An empty
		// table is given an empty type too.
		fileType = lookUpTable.size() != 1 ? "" : (String) lookUpTable.get(0).get(KEY_FILETYPE);
	}

	@Override
	protected List<Map<String, Object>> getLookUpTable() {
		return lookUpTable;
	}

	@Override
	protected String getFileType() {
		return fileType;
	}
}
