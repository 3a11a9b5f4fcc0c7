/*
 * Keeps the device's security settings: a Store of key, group id, source id and application keys,
 * persisted as one unit, plus a passkey persisted on its own. The constructor restores both from
 * Persistent. On first use it creates and saves a new Store and generates a passkey if none is
 * stored. Getters read the cached values, and each setter writes straight through to storage.
 */
package com.fenratix.pasteasy.core.security;

import android.content.Context;

import com.fenratix.pasteasy.core.system.IdGeneration;
import com.fenratix.pasteasy.core.system.IdGenerationImpl;
import com.fenratix.pasteasy.core.utility.Persistent;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class SecurityStore {

	private Persistent persistent;

	private Store store;

	private String passkey;

	public SecurityStore(Context context) {
		persistent = new Persistent(context);

		IdGeneration idGeneration = new IdGenerationImpl(context);
		store = persistent.restoreSecurityStore();
		if (store == null) {
			store = new Store();
			// The key is the first 16 characters of SecurityCipher.hash of a fixed seed, so the
			// hash must be at least 16 characters long. getKey returns these characters as UTF-8
			// bytes.
			store.setKey(SecurityCipher.hash("KEY_SEED_PLACEHOLDER").substring(0, 16));
			store.setGroupId(idGeneration.nextGroupId());
			// The source id is a random UUID, while the group id and passkey come from
			// IdGeneration.
			store.setSourceId(UUID.randomUUID().toString());
			store.setApplicationKey("BASE64_PUBLIC_KEY_PLACEHOLDER");
			store.setApplicationV2Key("BASE64_PUBLIC_KEY_V2_PLACEHOLDER");
			store.setDeveloperPayload("BASE64_PUBLIC_KEY_PLACEHOLDER");
			store.setPasskey(idGeneration.nextPasskey());

			// Saved at once so that later launches restore this store rather than generating new
			// ids.
			saveStore();
		}

		// The passkey returned by getPasskey is this separately persisted value, not the one
		// placed in the Store above. restorePasskey must not return null, because isEmpty is
		// called on its result.
		passkey = persistent.restorePasskey();
		if (passkey.isEmpty()) {
			passkey = idGeneration.nextPasskey();

			persistent.savePasskey(passkey);
		}
	}

	public byte[] getKey () {
		byte[] key = null;
		try {
			// UTF-8 support is required on every Java platform, so the catch is not expected to
			// run; if it did, the method would return null.
			key = store.getKey().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return key;
	}

	public String getGroupId () {
		return store.getGroupId();
	}

	public String getSourceId () {
		return store.getSourceId();
	}

	public String getApplicationKey() {
		return store.getApplicationKey();
	}

	public String getApplicationV2Key() {
		return store.getApplicationV2Key();
	}

	public String getDeveloperPayload() {
		return store.getDeveloperPayload();
	}

	public String getPasskey () {
		return passkey;
	}

	public void setKey (byte[] key) {
		try {
			// The bytes are decoded as UTF-8, so getKey returns the same bytes only if they form
			// valid UTF-8.
			store.setKey(new String(key, "UTF-8"));
			saveStore();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	public void setGroupId (String groupId) {
		store.setGroupId(groupId);
		saveStore();
	}

	public void setPasskey (String passkey) {
		this.passkey = passkey;
		// The passkey is saved with savePasskey, separately from the Store.
		persistent.savePasskey(this.passkey);
	}

	private void saveStore() {
		// The whole Store is written each time, so every setter that changes it calls this method.
		persistent.saveSecurityStore(store);
	}
	
	/**
	 * A bean that Persistent saves and restores. For a new store the constructor overwrites the
	 * defaults below, except passkey keeps its default when restorePasskey returns a non-empty
	 * value.
	 */
	public static class Store {
		private String key = "pasteasy.security.KEY";
		private String groupId = "pasteasy.security.GRP_UUID";
		private String sourceId = "pasteasy.security.SRC_UUID";
		private String applicationKey = "pasteasy.security.APPLICATION_KEY";
		private String applicationV2Key = "pasteasy.security.APPLICATION_KEY";
		private String developerPayload = "pasteasy.security.DEVELOPER_PAYLOAD";
		private String passkey = "pasteasy.security.GRP_UUID";

		protected Store() {

		}

		protected String getKey() {
			return key;
		}

		protected String getGroupId() {
			return groupId;
		}

		protected String getSourceId() {
			return sourceId;
		}

		protected String getApplicationKey() { return applicationKey; }

		protected String getApplicationV2Key() {
			return applicationV2Key;
		}

		protected String getDeveloperPayload() {
			return developerPayload;
		}

		protected String getPasskey() {
			return passkey;
		}

		protected void setKey(String key) {
			this.key = key;
		}

		protected void setGroupId(String groupId) {
			this.groupId = groupId;
		}

		protected void setSourceId(String sourceId) {
			this.sourceId = sourceId;
		}

		protected void setApplicationKey(String applicationKey) {
			this.applicationKey = applicationKey;
		}

		protected void setApplicationV2Key(String applicationV2Key) {
			this.applicationV2Key = applicationV2Key;
		}

		protected void setDeveloperPayload(String developerPayload) {
			this.developerPayload = developerPayload;
		}

		protected void setPasskey(String passkey) {
			this.passkey = passkey;
		}
	}
}
