/*
 * Base for one file transfer session: it keeps the session's IDs, base URL, notification ID and
 * clipboard cache, and runs queued tasks on its own handler thread. The session is also the
 * Runnable its timer posts. Running it quits the task thread and reports completion or timeout to
 * the listener, depending on whether done came first. startTimer must come before resetTimer or
 * done, because both use the timer handler it creates.
 */
package com.fenratix.pasteasy.core.filecontroller;

import android.os.Handler;
import android.os.HandlerThread;

import com.fenratix.pasteasy.core.clipboard.ClipboardCache;

import java.util.Set;

public abstract class FileSession implements Runnable {
	private final String id;
	private final String groupId;
	private final String baseUrl;
	private final int notificationId;
	private final ClipboardCache clipboardCache;
	private final OnSessionStatusListener listener;
	private final Handler taskHandler;
	private Handler timerHandler;
	private long timeoutMs;
	private boolean completed;

	public FileSession(String id, String groupId, String baseUrl, int notificationId,
	                   ClipboardCache cache, OnSessionStatusListener listener) {
		this.id = id;
		this.groupId = groupId;
		this.baseUrl = baseUrl;
		this.notificationId = notificationId;
		clipboardCache = cache;
		this.listener = listener;
		completed = false;
		HandlerThread taskThread = new HandlerThread(this.id);
		taskThread.start();
		taskHandler = new Handler(taskThread.getLooper());
	}

	public abstract void end();

	public abstract boolean hasFile(String filename);

	public abstract String getFilePath(String filename);

	public abstract String getFileType(String filename);

	public String getId() {
		return id;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public ClipboardCache getClipboardCache() {
		return clipboardCache;
	}

	public abstract Set<String> getFileNameList();

	/**
	 * Reuses the timer thread on repeat calls; each call posts another delayed run and keeps the
	 * delay for resetTimer.
	 */
	public void startTimer(long timeoutMs) {
		if (timerHandler == null) {
			HandlerThread timerThread = new HandlerThread(id + "-timer");
			timerThread.start();
			timerHandler = new Handler(timerThread.getLooper());
		}
		timerHandler.postDelayed(this, timeoutMs);
		this.timeoutMs = timeoutMs;
	}

	/**
	 * Stops both threads; the task looper is quit even if no timer was ever started.
	 */
	public void stopTimer() {
		if (timerHandler != null) {
			timerHandler.removeCallbacksAndMessages(null);
			timerHandler.getLooper().quit();
			timerHandler = null;
		}
		taskHandler.removeCallbacksAndMessages(null);
		taskHandler.getLooper().quit();
	}

	public void resetTimer() {
		timerHandler.removeCallbacks(this);
		timerHandler.postDelayed(this, timeoutMs);
	}

	/**
	 * Replaces the pending timeout with an immediate run, which, with completed set, reports
	 * completion instead of timeout.
	 */
	public void done() {
		completed = true;
		timerHandler.removeCallbacks(this);
		timerHandler.post(this);
	}

	public void queueTask(Runnable task) {
		taskHandler.post(task);
	}

	// Runs when the session is done or its timer expires
	@Override
	public void run() {
		// Clears and quits the task thread first, so pending tasks are dropped before the listener
		// ends the session.
		taskHandler.removeCallbacksAndMessages(null);
		taskHandler.getLooper().quit();
		if (completed) {
			listener.onSessionCompleted(id);
		} else {
			listener.onSessionTimeout(id);
		}
	}

	public interface OnSessionStatusListener {
		void onSessionCompleted(String sessionId);

		void onSessionTimeout(String sessionId);
	}
}
