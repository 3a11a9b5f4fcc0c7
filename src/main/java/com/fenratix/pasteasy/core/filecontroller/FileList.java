/*
 * Abstract file index: subclasses expose one map per file, keyed by the filename, filepath,
 * filetype and timestamp_ms constants, plus one type for the whole list.
 */
package com.fenratix.pasteasy.core.filecontroller;

import java.util.List;
import java.util.Map;

public abstract class FileList {
	public static final String KEY_FILENAME = "filename";
	public static final String KEY_FILEPATH = "filepath";
	public static final String KEY_FILETYPE = "filetype";
	public static final String KEY_TIMESTAMP_MS = "timestamp_ms";

	// File URI scheme
	public static final String SCHEME_CONTENT = "content";
	public static final String SCHEME_FILE = "file";

	protected abstract List<Map<String, Object>> getLookUpTable();

	protected abstract String getFileType();
}
