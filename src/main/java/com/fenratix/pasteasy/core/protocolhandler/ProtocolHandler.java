package com.fenratix.pasteasy.core.protocolhandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Audits possible duplicate ClipMessage GUIDs based upon source and message type combination.
 * <p>
 * Create this object and pass all received messages to be processed through this filter before handling
 * message. This filter returns true when message should be discarded.
 *
 */
public class ProtocolHandler {

	public static final String PROTOCOL_VERSION = "5";

	/**
	 * Outer key is the source id, inner key the message type; each MessageFilter holds the last
	 * GUID seen for that pair.
	 */
	private final Map<String,Map<String,MessageFilter>> filtersBySource = new HashMap<String,Map<String,MessageFilter>>();

	public ProtocolHandler () {

	}

	/**
	 * Begin tracking duplicate GUIDs for a given source
	 *
	 * @return True if the filter was added, false if one was already present
	 */
	public boolean addFilter(String sourceId) {
		synchronized (this) {
			if (filtersBySource.containsKey(sourceId)) {
				return false;
			} else {

				Map<String, MessageFilter> filters = new HashMap<String, MessageFilter>();
				// Only the types registered here are deduplicated; any other type, such as
				// Suspend, always passes shouldFilter.
				filters.put(RequestClipboardMessage.MSG_TYPE, new MessageFilter());
				filters.put("ClipboardUpdate", new MessageFilter());
				filters.put("DownloadComplete", new MessageFilter());
				filters.put("Join", new MessageFilter());
				filters.put(RejoinMessage.MSG_TYPE, new MessageFilter());
				filters.put("JoinAccepted", new MessageFilter());
				filters.put("JoinRejected", new MessageFilter());
				filtersBySource.put(sourceId, filters);

				return true;
			}
		}
	}

	/**
	 * Cease tracking duplicate GUIDs for a given source
	 *
	 * @return True if the filter was already set
	 */
	public boolean removeFilter(String sourceId) {
		synchronized (this) {
			if (!filtersBySource.containsKey(sourceId)) {
				return false;
			} else {
				// Dropping the source discards its remembered GUIDs, so re-adding it starts fresh
				// and the next message of each type passes.
				filtersBySource.remove(sourceId);

				return true;
			}
		}
	}

	/**
	 * Clear state of duplicate GUID filter
	 */
	public void clearFilter() {
		synchronized (this) {
			filtersBySource.clear();
		}
	}

	/**
	 * Given a new message to audit, return true if message should be discarded.
	 */
	public boolean shouldFilter(ClipMessage message) {
		final String sourceId;
		final Map<String, MessageFilter> filters;

		// Only the outer map lookup is locked; the per-type filters are read and updated outside
		// the lock, so the check-then-set below is not atomic across threads.
		synchronized (this) {
			sourceId = message.getSourceId();
			filters = filtersBySource.get(sourceId);
		}

		final String type = message.getType();

		// Unknown sources and unregistered types are never discarded.
		if (filters == null || !filters.containsKey(type)) {
			return false;
		}

		MessageFilter filter = filters.get(type);
		final String guid = message.getGuid();

		// Only the most recent GUID per source and type is kept, so A, B, A gives false, false,
		// false; only back-to-back repeats are dropped.
		if (filter.getGuid().equals(guid)) {
			return true;
		} else {
			filter.setGuid(guid);
			return false;
		}
	}
}
