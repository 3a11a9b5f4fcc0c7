package com.fenratix.pasteasy.core.filecontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.security.SecurityStore;
import com.fenratix.pasteasy.core.utility.MimeType;
import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.FileServeCallback;
import unnamed.FileServeStream;

/**
 * File controller manages local file transfer process to remote devices. This class delegates
 * detailed implementation, {@link FileTransfer}, to actual file transfer methods, e.g. using
 * HTTP.
 * <p>
 * This class is UI-less; thus, it requires the context of the host class using it.
 * </p>
 */
public class FileController implements FileSession.OnSessionStatusListener, FileTransfer.OnTransferStatusListener {
	/**
	 * Also used to split request paths, so it assumes the platform separator matches the URL path
	 * separator.
	 */
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	private final Context context;
	private final OnFileStatusListener statusListener;
	private final FileSessionManager sessionManager;
	private FileTransfer transfer;
	private byte[] cipherKey;

	/**
	 * Get the status listener of the given controller, used by the file serve callback.
	 */
	public static OnFileStatusListener getStatusListener(FileController controller) {
		return controller.statusListener;
	}

	/**
	 * Initialize new {@code FileController} instance while creating instance of {@code
	 * FileSessionManager}.
	 *
	 * @see FileSessionManager
	 */
	public FileController(Context context, OnFileStatusListener statusListener) {
		this.context = context;
		this.statusListener = statusListener;
		sessionManager = new FileSessionManager();
	}

	/**
	 * Start hosting the pending clipboard file transfers. Files in the clipboard of the current
	 * instance are individually converted to a {@code ClipboardData}, i.e. the information holder,
	 * and placed in a {@code ClipboardCache} model. We reference the files in the {@code
	 * ClipboardCache} object to start serving for transfer.
	 * <p>
	 * If this method is called while already serving a file transfer session, update the file
	 * transfer session appending the new device name.
	 * </p>
	 *
	 * @param context source context
	 * @throws IllegalArgumentException if any of the parameters in {@code FileTransferContext} is
	 *                                  invalid or non-existing
	 * @see OnFileStatusListener
	 */
	public synchronized void serve(FileTransferContext context) {
		if (context == null) {
			throw new NullPointerException(
					"File transfer serve context cannot be null");
		} else if (context.getGroupId() == null) {
			throw new IllegalArgumentException("Group ID " +
					"is missing in file transfer serve context"
			);
		} else if (context.getSessionId() == null) {
			throw new IllegalArgumentException("Session ID " +
					"is missing in file transfer serve context"
			);
		} else if (context.getSourceId() == null) {
			throw new IllegalArgumentException("Source ID " +
					"is missing in file transfer serve context"
			);
		} else if (context.getKind() == null) {
			throw new IllegalArgumentException("Device kind " +
					"is missing in file transfer serve context");
		} else if (context.getVersion() == null) {
			throw new IllegalArgumentException("Version " +
					"is missing in file transfer serve context"
			);
		} else if (context.getRemoteSourceIdList() == null) {
			throw new IllegalArgumentException("Expected download from source ID list " +
					"is missing in file transfer serve context"
			);
		} else if (context.getClipboardCache() == null) {
			throw new IllegalArgumentException("Clipboard cache " +
					"is missing in file transfer serve context"
			);
		} else if (context.getCipherKey() == null) {
			throw new IllegalArgumentException("Cipher key to encrypt file index " +
					"is missing in file transfer serve context"
			);
		}

		String sessionId = context.getSessionId();
		// A repeated serve for an existing session only adds one remote device; no new session or
		// timer is created.
		if (sessionManager.isAdded(sessionId)) {
			Log.w("FileController", "Session ID " + sessionId + " is already serving");
			FileSession session = sessionManager.get(sessionId);
			if (session instanceof FileSessionServer) {
				FileSessionServer sessionServer = (FileSessionServer) session;
				Set<String> remoteSourceIdSet = context.getRemoteSourceIdList();
				if (remoteSourceIdSet != null) {
					// Appending more than one device at a time is rejected.
					if (remoteSourceIdSet.size() > 1) {
						throw new IllegalArgumentException(
								"Expected only one remote device while " +
										"appending its source Id"
						);
					} else {
						for (String id : remoteSourceIdSet) {
							if (sessionServer.appendSourceId(id)) {
								// The listener is notified only when appendSourceId reports that
								// the ID was accepted.
								statusListener.onFileServeReady(sessionServer);
							}
						}
					}
				}
			}
		} else {
			// The HTTP transfer is created lazily and shared by all sessions; it is torn down when
			// the last session is removed.
			if (transfer == null) {
				transfer = new FileTransferHttp(this.context, this);
				transfer.initialize(0);
			}
			if (cipherKey == null) {
				cipherKey = new SecurityStore(this.context).getKey();
			}
			// The base URL must be set before the session is built so the session captures it.
			context.setBaseUrl(transfer.scheme() + "://" +
					Utils.getIpAddress(this.context) +
					":" + String.valueOf(transfer.getLocalPort())
			);
			FileList fileListServer = new FileListServer(context.getClipboardCache());
			FileSessionServer newSession = new FileSessionServer(context, fileListServer, this);
			sessionManager.add(newSession);
			// Initialize transfer progress
			ClipboardCache cache = newSession.getClipboardCache();
			List<ClipboardData> dataSet = cache.getAllData();
			for (ClipboardData data : dataSet) {
				// Each data item tracks progress for every remote device in the session.
				data.initProgress(context.getRemoteSourceIdList().size());
			}
			cache.setRemoteDeviceCount(newSession.getRemoteSourceIdList().size());
			transfer.serve(newSession);
			// Set timeout of 3 minutes and post delayed
			newSession.startTimer(3 * 60 * 1000);
			// Notify controller client that serve is ready
			statusListener.onFileServeReady(newSession);
		}
	}

	/**
	 * Start downloading from a remote server as described in the file transfer download context
	 * {@code FileTransferContext}.
	 *
	 * @param context destination context
	 * @throws IllegalArgumentException if any of the parameters in {@code FileTransferContext} is
	 *                                  invalid or non-existing
	 */
	public synchronized void download(FileTransferContext context) {
		if (context == null) {
			throw new NullPointerException(
					"File transfer download context cannot be null");
		} else if (context.getGroupId() == null) {
			throw new IllegalArgumentException(
					"Group ID " +
							"is missing in file transfer download context"
			);
		} else if (context.getSessionId() == null) {
			throw new IllegalArgumentException(
					"Session ID " +
							"is missing in file transfer download context"
			);
		} else if (context.getBaseUrl() == null) {
			throw new IllegalArgumentException(
					"Base url " +
							"is missing in file transfer download context"
			);
		} else if (context.getClipboardCache() == null) {
			throw new IllegalArgumentException(
					"Clipboard cache " +
							"is missing in file transfer download context"
			);
		} else if (context.getRemoteSourceId() == null) {
			throw new IllegalArgumentException(
					"Remote source ID " +
							"is missing in file transfer download context"
			);
		}

		// A duplicate session ID is logged and ignored rather than restarted.
		if (sessionManager.isAdded(context.getSessionId())) {
			Log.w("FileController", "Session ID " + context.getSessionId() + " is already downloading");
		} else {
			if (transfer == null) {
				transfer = new FileTransferHttp(this.context, this);
				transfer.initialize(0);
			}
			if (cipherKey == null) {
				cipherKey = new SecurityStore(this.context).getKey();
			}
			FileList fileListClient = new FileListClient(context.getClipboardCache());
			FileSessionClient newSession = new FileSessionClient(context, fileListClient, this);
			sessionManager.add(newSession);
			// Initialize transfer progress
			ClipboardCache cache = newSession.getClipboardCache();
			List<ClipboardData> dataSet = cache.getAllData();
			for (ClipboardData data : dataSet) {
				// A download always has exactly one remote source.
				data.initProgress(1);
			}
			// Set timeout of 3 minutes and post it delayed; before the download starts, since a
			// file that arrives at once ends the session through its timer
			newSession.startTimer(3 * 60 * 1000);
			transfer.download(newSession);
		}
	}

	/**
	 * Confirm downloading from the remote device whose source ID is {@code sourceId} for the
	 * serving session {@code groupId}.
	 *
	 * @param sourceId ID of the remote source device
	 * @see #onSessionCompleted(String)
	 */
	public void confirmDownload(String sourceId, String groupId) {
		if (groupId != null) {
			FileSession session = sessionManager.get(groupId);
			if (session != null && session instanceof FileSessionServer) {
				((FileSessionServer) session).downloadConfirmFrom(sourceId);
			}
		}
	}

	/**
	 * Cancel download from a remote device by closing its associated file transfer session whose
	 * session ID is {@code sessionId}.
	 *
	 * @param sessionId download session ID
	 */
	public FileSessionClient cancelDownload(String sessionId) {
		FileSessionClient session = null;
		if (sessionId != null) {
			FileSession fileSession = sessionManager.get(sessionId);
			if (fileSession != null && fileSession instanceof FileSessionClient) {
				// Removing the last session shuts down the shared transfer. Unlike the completion
				// and timeout paths, onFileTransferTerminated is not fired here.
				sessionManager.remove(sessionId);
				session = (FileSessionClient) fileSession;
				if (sessionManager.isEmpty()) {
					transfer.terminate();
					transfer = null;
				}
			}
		}
		return session;
	}

	/**
	 * Get the pending file transfer sessions that has this device as either the source or
	 * destination endpoint.
	 *
	 * @return list of pending session
	 */
	public List<FileSession> getPendingSession() {
		return sessionManager.getAll();
	}

	/**
	 * Terminate all transfer sessions and their associated resources. After this process is
	 * finished, there should not be any more file server, thus requiring {@code serve} to
	 * start serving again, if needed.
	 */
	public void terminate() {
		if (transfer != null) {
			transfer.terminate();
			transfer = null;
		}
		// Sessions are cleared without calling end, so their timers are not stopped here.
		sessionManager.clear();
	}

	@Override
	public void onSessionCompleted(String sessionId) {
		if (sessionId != null) {
			// It is possible that at this point when the file transfer process is being
			// completed we are already terminating everything due to timeout.
			FileSession session = sessionManager.get(sessionId);
			if (session != null) {
				if (session instanceof FileSessionServer) {
					// The listener is notified before removal, so the session can still be looked
					// up during the callback.
					statusListener.onFileServedCompleted(((FileSessionServer) session));
				}
				synchronized (this) {
					sessionManager.remove(sessionId);
					if (sessionManager.isEmpty() && transfer != null) {
						// The shared transfer is nulled so the next serve or download creates a
						// fresh one.
						transfer.terminate();
						transfer = null;
						statusListener.onFileTransferTerminated();
					}
				}
				// The index goes on only now that its session has left the manager, so the download
				// of the files it lists can take the same session ID.
				if (session instanceof FileSessionClient && ((FileSessionClient) session).hasIndex()) {
					statusListener.onFileIndexDownloaded((FileSessionClient) session,
							new File(session.getFilePath(FileSessionServer.INDEX_FILENAME)));
				}
			}
		}
	}

	@Override
	public void onSessionTimeout(String sessionId) {
		if (sessionId != null) {
			Log.w("FileController", "file transfer session " + sessionId + " has timed out");
			FileSession session = sessionManager.get(sessionId);
			if (session != null) {
				if (session instanceof FileSessionServer) {
					statusListener.onFileServeError(
							(FileSessionServer) session,
							context.getString(R.string.file_session_timeout_error_message));
				} else if (session instanceof FileSessionClient) {
					statusListener.onFileDownloadError(
							(FileSessionClient) session,
							context.getString(R.string.file_session_timeout_error_message));
				}
				synchronized (this) {
					sessionManager.remove(sessionId);
					if (sessionManager.isEmpty() && transfer != null) {
						transfer.terminate();
						transfer = null;
						statusListener.onFileTransferTerminated();
					}
				}
			}
		}
	}

	@Override
	public void onServeError(String sessionId, String errorMessage) {
		// Assumes the ID belongs to a server session; a client session with this ID would throw
		// ClassCastException.
		FileSessionServer session = (FileSessionServer) sessionManager.get(sessionId);
		if (session != null) {
			statusListener.onFileServeError(session, errorMessage);
		}
	}

	@Override
	public void onServeRequest(String sessionId, Map<String, Object> kv) {
		FileSessionServer session = (FileSessionServer) sessionManager.get(sessionId);
		if (session == null) {
			// The response key is spelled "fileTransfer.response" while the request key uses
			// "filetransfer.request"; both must match the transfer layer exactly.
			AsyncHttpServerResponse response = (AsyncHttpServerResponse) kv.get("fileTransfer.response");
			response.responseCode(HttpURLConnection.HTTP_NOT_FOUND); // 404
			response.end();
			return;
		}
		AsyncHttpServerRequest request = (AsyncHttpServerRequest) kv.get("filetransfer.request");
		// The filename is the last path segment, for example "/abc/photo.jpg" gives "photo.jpg".
		String filename = request.getPath() == null ? null : request.getPath().substring(request.getPath().lastIndexOf(FILE_SEPARATOR) + 1);
		if (filename == null) {
			AsyncHttpServerResponse response = (AsyncHttpServerResponse) kv.get("fileTransfer.response");
			response.responseCode(HttpURLConnection.HTTP_NOT_FOUND); // 404
			response.end();
			return;
		}
		AsyncHttpServerResponse response = (AsyncHttpServerResponse) kv.get("fileTransfer.response");
		// The index is served from the session's index rather than from a file.
		if (filename.equals(FileSessionServer.INDEX_FILENAME)) {
			response.send(session.getIndex());
		} else {
			// The return value is ignored here.
			session.hasFile(filename);
			String filepath = session.getFilePath(filename);
			if (filepath == null) {
				response.responseCode(HttpURLConnection.HTTP_NOT_FOUND); // 404
				response.end();
				statusListener.onFileServeError(
						session,
						context.getString(R.string.file_session_timeout_error_message));
			} else {
				response.setContentType(session.getFileType(filename));
				File tempDir = new File(Utils.getLocalTempDirectory(context), sessionId);
				// A per-session temp directory holds the watermarked and encrypted copies.
				tempDir.mkdir();
				File toServe;
				// Serve file without watermark if we are authorized to do so
				if (session.getFileType(filename).equals("text/plain") ||
						session.getFileType(filename).equals("text/html") ||
						statusListener.onEnquireStarterPackPurchased()) {
					toServe = new File(filepath);
				} else {
					// Add watermark
					Bitmap inputImage = Utils.addImageWatermark(
							new File(context.getFilesDir(), "pasteasy_watermark_logo.png")
									.getAbsolutePath(),
							filepath
					);
					// Save the result
					toServe = new File(tempDir, filename);
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(toServe);
						if (inputImage != null) {
							inputImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						}
						fos.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (inputImage != null) {
						inputImage.recycle();
					}
				}

				// Every served file is encrypted with the key loaded in serve or download; a null
				// result answers 404.
				File result = Utils.encryptFile(tempDir, toServe, cipherKey);
				// The clipboard cache will be needed in the call back after the
				// transfer is done; keep a local reference to it.
				final ClipboardCache cache = session.getClipboardCache();

				if (result != null) {
					try {
						response.sendStream(new FileServeStream(result, new FileServeCallback(
								FileController.this, sessionId, session, toServe,
								cache, filename)), (int) result.length());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					response.responseCode(HttpURLConnection.HTTP_NOT_FOUND); // 404
					response.end();
				}
			}
		}
	}

	@Override
	public void onDownloadError(String sessionId, String errorMessage) {
		FileSessionClient session = (FileSessionClient) sessionManager.get(sessionId);
		if (session != null) {
			statusListener.onFileDownloadError(session, errorMessage);
		}
	}

	@Override
	public void onDownloaded(String sessionId, File file) {
		FileSessionClient session = (FileSessionClient) sessionManager.get(sessionId);
		if (session == null) {
			Log.e("FileController", "file downloaded for invalid session ID " + sessionId);
			return;
		}
		String filename = file.getName();
		// Without a dot, the whole name becomes the extension.
		String extension = filename.substring(filename.lastIndexOf(".") + 1);
		try {
			if (MimeType.fromExtension(extension).equals("application/json")) {
				// completes the index session; onSessionCompleted hands the index on
				session.hasFile(filename);
			} else {
				session.hasFile(filename);
				int totalFiles = session.getNumberOfTotalFiles();
				int downloadedFiles = session.getNumberOfDownloadedFiles();
				ClipboardCache cache = session.getClipboardCache();
				cache.setDownloaded(downloadedFiles);
				cache.setTotal(totalFiles);
				// Completion is reported only once every indexed file has arrived; otherwise the
				// listener gets a progress update.
				if (totalFiles - downloadedFiles == 0) {
					statusListener.onFileDownloaded(session, file);
				} else {
					statusListener.onMultipleFileDownloadProgress(session, file);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDownloadProgress(String sessionId, String filename, int progress,
	                               int contentLength, int bytesSoFar) {
		FileSessionClient session = (FileSessionClient) sessionManager.get(sessionId);
		if (session == null) {
			Log.e("FileController", "file download in progress for invalid session ID " + sessionId);
			return;
		}
		ClipboardCache cache = session.getClipboardCache();
		// A single text or JSON item reports no byte progress.
		if (session.getNumberOfTotalFiles() == 1) {
			List<ClipboardData> dataSet = cache.getAllData();
			String mimeType = dataSet.get(0).getMimeType();
			if (mimeType.equals("application/json") ||
					mimeType.equals("text/plain") ||
					mimeType.equals("text/html")) {
				return;
			}
		}
		// For example, 512 bytes of 2048 gives 25.0. A contentLength of 0 yields Infinity or NaN,
		// not an exception.
		float percentage = bytesSoFar * 100.0f / contentLength;
		ClipboardData data = cache.getData(filename);
		if (data != null) {
			data.setProgress(percentage);
		}
		statusListener.onFileDownloadProgress(session, cache.getDownloaded(), cache.getTotal());
	}
}
