/*
 * Runs the clipboard-sharing engine. It owns the link, DNS-SD discovery, clipboard, history, file
 * transfer, billing, power and folder-monitor components, builds the protocol messages and reacts
 * to the callbacks of all of them. Each outgoing message is encoded by the JSON message format,
 * encrypted with the SecurityStore key and Base64-encoded. LinkController then sends it either
 * once (oneshot) or with retries (multipleShot); an acknowledgement that carries the same guid
 * cancels the retries. Incoming datagrams pass through MessageDecoder to the on...Decoded
 * callbacks, which move devices between states in RemoteDeviceManager and update ClipboardHistory.
 * Listener updates are posted as updater tasks on a notifier thread, while startup, network
 * checks, discovery and delayed shutdown run on a separate worker thread.
 */
package com.fenratix.pasteasy.core.system;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.fenratix.pasteasy.IabActivity;
import com.fenratix.pasteasy.MainActivity;
import com.fenratix.pasteasy.core.clipboard.CacheType;
import com.fenratix.pasteasy.core.clipboard.Clipboard;
import com.fenratix.pasteasy.core.clipboard.ClipboardBase;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.clipboard.ClipboardHistory;
import com.fenratix.pasteasy.core.clipboard.ClipboardHistoryLimitType;
import com.fenratix.pasteasy.core.filecontroller.FileController;
import com.fenratix.pasteasy.core.filecontroller.FileSession;
import com.fenratix.pasteasy.core.filecontroller.FileSessionClient;
import com.fenratix.pasteasy.core.filecontroller.FileSessionServer;
import com.fenratix.pasteasy.core.filecontroller.FileTransferContext;
import com.fenratix.pasteasy.core.filecontroller.OnFileStatusListener;
import com.fenratix.pasteasy.core.inappbilling.InappBilling;
import com.fenratix.pasteasy.core.inappbilling.OnBillingStatusListener;
import com.fenratix.pasteasy.core.inappbilling.Product;
import com.fenratix.pasteasy.core.linkcontroller.DnsSdHelper;
import com.fenratix.pasteasy.core.linkcontroller.DnsSdServiceInfo;
import com.fenratix.pasteasy.core.linkcontroller.LinkController;
import com.fenratix.pasteasy.core.linkcontroller.OnDnsSdStatusListener;
import com.fenratix.pasteasy.core.linkcontroller.OnLinkStatusListener;
import com.fenratix.pasteasy.core.powercontroller.PowerController;
import com.fenratix.pasteasy.core.powercontroller.PowerController$Mode;
import com.fenratix.pasteasy.core.powercontroller.PowerController$OnPowerControllerInteractionListener;
import com.fenratix.pasteasy.core.protocolhandler.AcknowledgementMessage;
import com.fenratix.pasteasy.core.protocolhandler.ClipMessage;
import com.fenratix.pasteasy.core.protocolhandler.ClipboardMessage;
import com.fenratix.pasteasy.core.protocolhandler.ClipboardResponseMessage;
import com.fenratix.pasteasy.core.protocolhandler.ClipboardUpdateMessage;
import com.fenratix.pasteasy.core.protocolhandler.ConnDevs;
import com.fenratix.pasteasy.core.protocolhandler.DeclareMessage;
import com.fenratix.pasteasy.core.protocolhandler.DiscoverMessage;
import com.fenratix.pasteasy.core.protocolhandler.DownloadCompleteMessage;
import com.fenratix.pasteasy.core.protocolhandler.FileIndexMessage;
import com.fenratix.pasteasy.core.protocolhandler.JoinAcceptedMessage;
import com.fenratix.pasteasy.core.protocolhandler.JoinMessage;
import com.fenratix.pasteasy.core.protocolhandler.JoinRejectedMessage;
import com.fenratix.pasteasy.core.protocolhandler.KickMessage;
import com.fenratix.pasteasy.core.protocolhandler.LeaveMessage;
import com.fenratix.pasteasy.core.protocolhandler.MessageDecoder;
import com.fenratix.pasteasy.core.protocolhandler.MessageFormat;
import com.fenratix.pasteasy.core.protocolhandler.MessageFormatJsonImpl;
import com.fenratix.pasteasy.core.protocolhandler.OnMessageDecodedListener;
import com.fenratix.pasteasy.core.protocolhandler.ProtocolHandler;
import com.fenratix.pasteasy.core.protocolhandler.RejoinMessage;
import com.fenratix.pasteasy.core.protocolhandler.RequestClipboardMessage;
import com.fenratix.pasteasy.core.protocolhandler.SuspendMessage;
import com.fenratix.pasteasy.core.protocolhandler.UserInfo;
import com.fenratix.pasteasy.core.security.SecurityCipher;
import com.fenratix.pasteasy.core.security.SecurityStore;
import com.fenratix.pasteasy.core.utility.ConnectionError;
import com.fenratix.pasteasy.core.utility.ExternalIpFinder;
import com.fenratix.pasteasy.core.utility.ExternalIpFinder$OnExternalIpFinderStatus;
import com.fenratix.pasteasy.core.utility.MimeType;
import com.fenratix.pasteasy.core.utility.Persistent;
import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NetworkCheckTask;
import unnamed.ShutdownTask;
import unnamed.ServeCacheTask;
import unnamed.CopyCacheTask;
import unnamed.StartupTask;
import unnamed.SystemUpTask;

/**
 * The constructor wires this instance into each component as its listener. Devices join in two
 * steps. A Join or Rejoin is answered with an acknowledgement plus a retried JoinAccepted. The
 * joining side then stores the accepter as CONNECTED and acknowledges. Only that acknowledgement,
 * handled in onAcknowledgementMessageDecoded, moves the joining device to CONNECTED on the
 * accepting side.
 */
public class SystemManager implements ClipboardBase.OnChangedListener,
		ClipboardHistory.OnHistoryInteractionListener,
		OnFileStatusListener,
		OnBillingStatusListener,
		OnDnsSdStatusListener,
		OnLinkStatusListener,
        PowerController$OnPowerControllerInteractionListener,
		OnMessageDecodedListener,
        FileMonitor.OnFileMonitorListener,
        ExternalIpFinder$OnExternalIpFinderStatus {

	/**
	 * Set on the latest completed cache when it is sent in answer to a RequestClipboard.
	 * notifyDownloadUrlToRemoteDevice checks this tag: it then sends a single ClipboardResponse
	 * whose guid is the serve session id, instead of a retried ClipboardUpdate.
	 */
	public static final String TAG_PULLED = "pulled";
	/**
	 * Set by evaluateRequestCandidate when our latest feed is newer than the one a joining peer
	 * reported, so that feed is pushed to the peer.
	 */
	public static final String TAG_PUSHED = "pushed";
	/**
	 * Put on caches made by serveTextFile. Their text travels as a served file through
	 * FileController rather than inside a clipboard message.
	 */
	public static final String TAG_VIA_HTTP = "viahttp";
	public static final int ALLOW_TEXT_SIZE_IF_NO_STARTER_PACK = 40;

	private final Context context;
	private final IdGeneration idGeneration;
	private final RemoteDeviceManager remoteDeviceManager;
	/**
	 * Copy-on-write list, so listeners can be added or removed while callbacks or notifier tasks
	 * iterate over it. addSystemStatusListener ignores null and duplicate entries.
	 */
	private final List<SystemStatusListenerAdapter> statusListeners;
	private final LinkController linkController;
    private final Clipboard clipboard;
    private final MessageFormat messageFormat;
    private final MessageDecoder messageDecoder;
	private final FileController fileController;
	private final Persistent persistent;
	private final InappBilling inappBilling;
    private final ProtocolHandler protocolHandler;
    private final PowerController powerController;
    /**
     * Folder watchers for screenshots and camera shots. Whether a new file is shared is decided
     * later by onShallNotifyFileCreated from shareScreenshot and shareCamerashot, so switching
     * sharing off needs no monitor restart.
     */
    private final FileMonitor screenshotMonitor;
    private final FileMonitor camerashotMonitor;
	/**
	 * Runs the listener updater tasks on the SystemManagerNotifier thread, away from the link and
	 * file threads that raise most callbacks. terminate empties its queue and quits its looper.
	 */
	private final Handler notifierHandler;
	/**
	 * Runs startup, network checks, discovery, the external IP lookup and the delayed shutdown on
	 * the SystemManagerWorker thread. Calling removeCallbacks on this handler is how queued
	 * shutdown, network-check and system-up tasks are cancelled.
	 */
	private final Handler workerHandler;
	private final GroupIdFormat groupIdFormat;
	/**
	 * Version string set on outgoing messages. The constructor builds it from the app version
	 * followed by "/5".
	 */
	private final String appVersion;
	/**
	 * One DiscoverTask instance, posted whenever a timed-out Rejoin, RequestClipboard or
	 * ClipboardUpdate marks a device MISSING.
	 */
	private final DiscoverTask discoverTask = new DiscoverTask(this);
	private final Runnable networkCheckTask = new NetworkCheckTask(this);
	/**
	 * delegateSystemShutDown posts this with a 60 second delay. appearOnWifi and
	 * appearOnPortableHotspot remove it again when the network comes back.
	 */
	private final Runnable shutdownTask = new ShutdownTask(this);
	private final Runnable systemUpTask = new SystemUpTask(this);

	/**
	 * Rebuilt by refreshLocalCode from the passkey, IP, port, BSSID, SSID and external IP.
	 * getQrCodeInfo shows it, and buildConnectionError compares it field by field with
	 * remotePasteasyCode.
	 */
	private PasteasyCode localPasteasyCode;
	private String localIp;
	/**
	 * Set by join from the last scanned string. It is null when decoding failed, and
	 * buildConnectionError then returns null for a Join timeout.
	 */
	private PasteasyCode remotePasteasyCode;
	private DeviceInfo localDeviceInfo;
	private DnsSdHelper dnsSdHelper;
	private ClipboardHistory clipboardHistory;
	private OnPurchaseStatusListener purchaseListener;
	/**
	 * Keeps the peer's latest timestamp and device info from a JoinAccepted until
	 * evaluateRequestCandidate decides whether to pull or push, after which it is cleared.
	 */
	private RequestCandidate requestCandidate;
	private String qrCodeContent;
	private String groupId;
	/**
	 * Starts empty so that the first non-empty address reported to onExternalIpFound differs from
	 * it and triggers a rebuild of the local code.
	 */
	private String externalIp = "";
	/**
	 * Hotspot state read once at construction and changed only through setWifiApEnabled. The
	 * permission checks and isNetworkNotPresent query Utils.isWifiApEnabled directly instead of
	 * reading this field.
	 */
	private boolean wifiApEnabled;
    private boolean launchOnWifi;
    private boolean autoSaveAlbum;
	private boolean shareScreenshot;
	private boolean shareCamerashot;

	// Accessors for the tasks in unnamed/ that run on the manager's threads.
	public static Context contextOf(SystemManager manager) {
		return manager.context;
	}

	public static Handler getWorkerHandler(SystemManager manager) {
		return manager.workerHandler;
	}

	public static List<SystemStatusListenerAdapter> getStatusListeners(SystemManager manager) {
		return manager.statusListeners;
	}

	public static LinkController getLinkController(SystemManager manager) {
		return manager.linkController;
	}

	public static DnsSdHelper getDnsSdHelper(SystemManager manager) {
		return manager.dnsSdHelper;
	}

	public static RemoteDeviceManager getRemoteDeviceManager(SystemManager manager) {
		return manager.remoteDeviceManager;
	}

	public static IdGeneration getIdGeneration(SystemManager manager) {
		return manager.idGeneration;
	}

	public static ClipboardHistory getClipboardHistory(SystemManager manager) {
		return manager.clipboardHistory;
	}

	public static InappBilling getInappBilling(SystemManager manager) {
		return manager.inappBilling;
	}

	public static String getLocalIp(SystemManager manager) {
		return manager.localIp;
	}

	public static Runnable getNetworkCheckTask(SystemManager manager) {
		return manager.networkCheckTask;
	}

	public static boolean isWifiApEnabled(SystemManager manager) {
		return manager.wifiApEnabled;
	}

	public static void setWifiApEnabled(SystemManager manager, boolean enabled) {
		manager.wifiApEnabled = enabled;
	}

	public static void refreshLocalCode(SystemManager manager) {
		manager.refreshLocalCode();
	}

	public static void applyReadyFileCache(SystemManager manager, long timestampMs) {
		manager.applyReadyFileCache(timestampMs);
	}

	public static void copyCacheFiles(SystemManager manager, ClipboardCache cache) {
		manager.copyCacheFiles(cache, true);
	}

	/**
	 * Builds each component, starts both threads and queues the startup work. The order matters.
	 * The link must be initialised before its local port is saved and copied into the local
	 * DeviceInfo. localDeviceInfo must be assigned before refreshLocalCode, which writes the
	 * passkey, IP and port into it.
	 */
	protected SystemManager(Context context) {
		this.context = context;

		// Applies the preference_settings defaults without overwriting values the user has already
		// saved, because readAgain is false.
		PreferenceManager.setDefaultValues(this.context, R.xml.preference_settings, false);

		idGeneration = new IdGenerationImpl(this.context);
		groupIdFormat = new GroupIdFormat();
		remoteDeviceManager = new RemoteDeviceManager(this.context);
		statusListeners = new CopyOnWriteArrayList<>();
		linkController = new LinkController(this.context);
		dnsSdHelper = new DnsSdHelper(this.context, this);
		clipboard = new Clipboard(this.context);
		messageFormat = new MessageFormatJsonImpl();
		// The decoder takes the SecurityStore key once, here. Outgoing messages read the key from
		// a new SecurityStore each time they are encrypted.
		messageDecoder = new MessageDecoder(messageFormat, new SecurityCipher(), (new SecurityStore(this.context)).getKey());
		fileController = new FileController(this.context, this);
		persistent = new Persistent(this.context);
		inappBilling = new InappBilling(this.context, this);
		protocolHandler = new ProtocolHandler();
		powerController = new PowerController(this.context, this);
		screenshotMonitor = new FileMonitor(FileMonitor.FileId.SCREENSHOT, persistent.getScreenshotDirectoryPath(), this);
		camerashotMonitor = new FileMonitor(FileMonitor.FileId.CAMERA_SHOT, persistent.getCamerashotDirectoryPath(), this);
        appVersion = Utils.getAppVersion(this.context) + "/5";
		clipboardHistory = new ClipboardHistory(this.context, this);
		requestCandidate = new RequestCandidate();

		// A HandlerThread must be started before getLooper, which returns null for a thread that
		// is not alive.
		HandlerThread notifierThread = new HandlerThread("SystemManagerNotifier");
		notifierThread.start();
		notifierHandler = new Handler(notifierThread.getLooper());

		HandlerThread workerThread = new HandlerThread("SystemManagerWorker");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());

		groupId = idGeneration.groupId();

		remoteDeviceManager.initialize();

		// A stored port of zero or less falls back to the pref_default_listen_port resource. The
		// port the link actually ends up on is saved back just below, so the next construction
		// reads that value.
		int listeningPort = persistent.getListenPort();
		if (listeningPort <= 0) {
			listeningPort = this.context.getResources().getInteger(R.integer.pref_default_listen_port);
		}

		linkController.initialize(listeningPort);
		linkController.setLinkStatusListener(this);

		// save allocated listening port
		persistent.setListenPort(linkController.getLocalPort());

		// Local identity used as the originator of our clipboard caches and messages.
		// refreshLocalCode keeps its passkey, IP and port current, and updateDevice changes its
		// hostname.
		DeviceInfo self = new DeviceInfo();
		self.setId(idGeneration.sourceId());
		self.setHostname(Utils.getDeviceName());
		self.setPlatform(Utils.PLATFORM);
		self.setModel(Utils.MODEL);
		self.setKind(Utils.getDeviceKind(this.context));
		self.setPasskey(idGeneration.passkey());
		self.setIp(Utils.getIpAddress(this.context));
		self.setPort(linkController.getLocalPort());
		self.setState(DeviceInfo.DeviceState.UNKNOWN);
		localDeviceInfo = self;

		refreshLocalCode();

		clipboard.setOnChangedListener(this);
		inappBilling.initialize();
        launchOnWifi = persistent.getLaunchOnWifiStatus();
        autoSaveAlbum = persistent.getAutoSaveAlbumStatus();
		wifiApEnabled = Utils.isWifiApEnabled(this.context);
        shareScreenshot = persistent.getShareScreenshotStatus();
        shareCamerashot = persistent.getShareCamerashotStatus();
        Log.i("SystemManager", String.format("shall launch on WiFi (%s)", launchOnWifi));
        Log.i("SystemManager", String.format("shall save incoming files automatically (%s)", autoSaveAlbum));
		Log.i("SystemManager", String.format("shall share screenshots automatically (%s) at %s", shareScreenshot, screenshotMonitor.getDirectoryPath()));
		Log.i("SystemManager", String.format("shall share camera shots automatically (%s) at %s", shareCamerashot, camerashotMonitor.getDirectoryPath()));

		// The stored power mode is compared with the responsive and intelligent title strings. An
		// empty value takes the default string. A value matching neither title leaves
		// POWER_SAVING_MODE, so only an exact title match, such as the intelligent title, selects
		// another mode.
		String powerMode = persistent.readString(this.context.getString(R.string.pref_power_mode_key), "");
		if (powerMode.isEmpty()) {
			powerMode = this.context.getString(R.string.pref_power_mode_default_value);
		}

		PowerController$Mode mode = PowerController$Mode.POWER_SAVING_MODE;

		if (powerMode.equals(this.context.getString(R.string.pref_power_mode_responsive_title))) {
			mode = PowerController$Mode.POWER_RESPONSIVE_MODE;
		} else  if (powerMode.equals(this.context.getString(R.string.pref_power_mode_intelligent_title))) {
			mode = PowerController$Mode.POWER_INTELLIGENT_MODE;
		}

		powerController.initialize(mode);
        screenshotMonitor.start();
        camerashotMonitor.start();

		// With neither Wi-Fi nor a hotspot, the network check is queued ahead of StartupTask, so
		// it runs first on the worker thread.
		if (isNetworkNotPresent()) {
			workerHandler.post(networkCheckTask);
		}

		// delegate start system loading
		workerHandler.post(new StartupTask(this));
		// The external IP lookup is queued after startup on the same thread. Its result arrives
		// through onExternalIpFound and may rebuild the local code.
		workerHandler.post(new ExternalIpFinder(this));
	}

	/**
	 * Returns false whenever this device runs a portable hotspot. Returns true when Wi-Fi is
	 * disabling or disabled. Otherwise returns true unless the Wi-Fi NetworkInfo exists and is
	 * connected or connecting, so a mobile data connection alone counts as no network.
	 */
	public boolean isNetworkNotPresent() {
		boolean isNotPresent = true;

		if (! Utils.isWifiApEnabled(context)) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			int wifiState = wifiManager.getWifiState();

			if (wifiState == WifiManager.WIFI_STATE_DISABLING || wifiState == WifiManager.WIFI_STATE_DISABLED) {
				return true;
			}
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			isNotPresent = networkInfo == null || ! networkInfo.isConnectedOrConnecting();
		} else {
			isNotPresent = false;
		}

		return isNotPresent;
	}

	/**
	 * True when RemoteDeviceManager.size() is above zero. onClipChanged uses this to decide
	 * whether a blocked send should open the purchase screen.
	 */
	public boolean isClipboardShared() {
		int devices = remoteDeviceManager.size();
		return devices > 0;
	}

	public boolean isConnecting() {
		return linkController.isConnecting();
	}

	/**
	 * Builds a plain-text report between start and end markers: app version, own id, model and
	 * platform, then the local code in readable form. The remote code appears only after a join
	 * attempt has decoded one. Each connected device adds one line, and the heading appears only
	 * when that list is not empty.
	 */
	public String getNetworkDiagnosticData() {
		StringBuilder builder = new StringBuilder();
		builder.append("--- START OF DIAGNOSTIC DATA ---");
		builder.append("\nApp Version: ").append(Utils.getAppVersion(context));
		builder.append("\nUUID: ").append(idGeneration.sourceId());
		builder.append("\nModel: ").append(Utils.MODEL);
		builder.append("\nPlatform: ").append(Utils.PLATFORM_SHORT);
		builder.append("\n\n").append("Local Device Info:").append("\n").append(localPasteasyCode.readableString());
		if (remotePasteasyCode != null) {
			builder.append("\n\n").append("Other Device Info:").append("\n").append(remotePasteasyCode.readableString());
		}
		builder.append("\n");

		List<DeviceInfo> deviceInfoList = remoteDeviceManager.connectedDeviceInfoList();
		if (!deviceInfoList.isEmpty()) {
			builder.append("\n").append("Connected Devices:").append("\n");
		}

		for (DeviceInfo deviceInfo : deviceInfoList) {
			builder.append(deviceInfo.readableString()).append("\n");
		}

		builder.append("--- END OF DIAGNOSTIC DATA ---");

		return builder.toString();
	}

    /**
     * Only changes the in-memory flag read by shouldLaunchOnWifi. Nothing is written to Persistent
     * here, while the constructor reads the saved value from Persistent.
     */
    public void changeLaunchOnWifiStatus(boolean enable) {
        launchOnWifi = enable;
    }

	public boolean shouldLaunchOnWifi() {
		return launchOnWifi;
	}

    /**
     * The flag decides whether decryptDownloadedFile also copies each received file into the
     * system gallery. Like the other change methods, it is not persisted here.
     */
    public void changeAutoSaveGalleryStatus(boolean enable) {
        autoSaveAlbum = enable;
    }

	public boolean isAutoSaveGalleryEnable() {
		return autoSaveAlbum;
	}

	/**
	 * Copies each file of a non-text cache into the system folder picked from the MIME type of its
	 * extension, then asks the media scanner to index each copy. A null cache and text or
	 * text-file caches are ignored. Content paths are expected to contain a dot, since the
	 * extension is cut at the last one: "/a/b.c.jpg" gives ".jpg".
	 */
	public void saveToGallery(ClipboardCache cache) {
		if (cache != null) {
			CacheType cacheType = cache.getType();
			if (cacheType != CacheType.TEXT_FILE_CACHE && cacheType != CacheType.TEXT_CACHE) {
				for (ClipboardData clipboardData : cache.getAllData()) {
					String filePath = clipboardData.getContent();
					String extension = filePath.substring(filePath.lastIndexOf('.'));
					String mimeType = MimeType.fromExtension(extension);
					File targetDirectory = Utils.getSystemStorageDirectory(mimeType);
					String targetFile = Utils.copyFile(new File(filePath), targetDirectory);
					if (targetFile != null) {
						rescanFile(new File(targetFile));
					}
				}
			}
		}
	}

	/**
	 * Does the same as saveToGallery for one item. index must lie within the cache's data list.
	 */
	public void saveSingleToGallery(ClipboardCache cache, int index) {
		if (cache != null) {
			CacheType cacheType = cache.getType();
			if (cacheType != CacheType.TEXT_FILE_CACHE && cacheType != CacheType.TEXT_CACHE) {
				ClipboardData clipboardData = cache.getAllData().get(index);
				String filePath = clipboardData.getContent();
				String extension = filePath.substring(filePath.lastIndexOf('.'));
				String mimeType = MimeType.fromExtension(extension);
				File targetDirectory = Utils.getSystemStorageDirectory(mimeType);
				String targetFile = Utils.copyFile(new File(filePath), targetDirectory);
				if (targetFile != null) {
					rescanFile(new File(targetFile));
				}
			}
		}
	}

    public void changePowerMode(PowerController$Mode mode) {
        powerController.changeMode(mode);
    }

    public void changeHistoryLimit(int numberOfHistory) {
    	clipboardHistory.setLimit(numberOfHistory);
    }

	public void changeShareScreenshotStatus(boolean enable) {
		shareScreenshot = enable;
	}

	/**
	 * Only moves the watched folder. Sharing of new screenshots is still decided by
	 * shareScreenshot in onShallNotifyFileCreated.
	 */
	public void changeScreenshotDirectory(String directoryPath) {
		screenshotMonitor.changeDirectoryPath(directoryPath);
	}

	public void changeShareCamerashotStatus(boolean enable) {
		shareCamerashot = enable;
	}

	public void changeCamerashotDirectory(String directoryPath) {
		camerashotMonitor.changeDirectoryPath(directoryPath);
	}

    /**
     * Only stores the port. The link keeps the port it was initialised with, and the stored value
     * takes effect when the constructor next reads it.
     */
    public void changeListenPort(int listenPort) {
        persistent.setListenPort(listenPort);
    }

	/**
	 * Copies and shares the item when sending is allowed. Otherwise the item is parcelled under
	 * KEY_CLIPBOARD_DATA and the billing activity is opened with action code 14.
	 */
	public void handleCopyToClipboard(ClipboardData clipboardData) {
		if (isSendPermitted()) {
			handleTextCopy(clipboardData);
		} else {
			Bundle data = new Bundle();
			data.putParcelable("pasteasy.system.KEY_CLIPBOARD_DATA", clipboardData);
			launchIabActivity(14, data);
		}
	}

    /**
     * Turns each file path of the cache into a file Uri and posts a FileCacheCopyUpdater with the
     * MIME type of the first item and a flag telling whether the cache is the oldest history
     * entry. The cache must hold at least one item, because get(0) is read unconditionally.
     */
    public void handleShareViaPasteasy(ClipboardCache cache) {
        ClipboardCache oldest = clipboardHistory.getOldest();
        boolean isOldestEntry = oldest != null && oldest.equals(cache);

		List<Uri> uriList = new ArrayList<>(cache.getDataCount());
		for (ClipboardData data : cache.getAllData()) {
			Uri uri = Uri.fromFile(new File(data.getContent()));
			uriList.add(uri);
		}
		String multipleMimeType = cache.getAllData().get(0).getMimeType();

        FileCacheCopyUpdater copyTask = new FileCacheCopyUpdater(statusListeners, uriList, multipleMimeType, isOldestEntry);
        notifierHandler.post(copyTask);
    }

	/**
	 * For a text-file cache the text is read from the file of the first item, or is empty if that
	 * file no longer exists. For any other cache the first item's content is the text itself. The
	 * result is a plain-text ACTION_SEND intent.
	 */
	public Intent getTextShareIntent(ClipboardCache cache) {
		ClipboardData clipboardData = cache.getAllData().get(0);
		String content;

		if (cache.getType() == CacheType.TEXT_FILE_CACHE) {
			File file = new File(clipboardData.getContent());
			if (file.exists()) {
				content = Utils.readSmallFile(file, false);
			} else {
				content = "";
			}
		} else {
			content = clipboardData.getContent();
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.setType("text/plain");
		return intent;
	}

    /**
     * Shares one item through the FileProvider authority named by uri_authority. getUriForFile
     * throws IllegalArgumentException for a path outside the provider's roots; the exception is
     * printed and the intent then carries a null stream. The EXTRA value 3 and the oldest-feed
     * flag travel with the intent for the app's own use.
     */
    public Intent getSingleFileShareIntent(ClipboardCache cache, int index) {
        ClipboardCache oldest = clipboardHistory.getOldest();
        boolean isOldestCache = oldest != null && oldest.equals(cache);

        ClipboardData clipboardData = cache.getAllData().get(index);
		Uri uri = null;
		try {
			uri = FileProvider.getUriForFile(context, context.getString(R.string.uri_authority), new File(clipboardData.getContent()));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

        Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra("pasteasy.main.EXTRA", 3);
        intent.putExtra("pasteasy.main.SHARE_OLDEST_FEED", isOldestCache);

		String mimeType = clipboardData.getMimeType();
		intent.setType(mimeType);

		// grant read access to every activity able to handle the share
		List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// Each package able to handle the share gets read permission on the Uri, because other
		// apps cannot open a FileProvider Uri without a grant.
		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

        return intent;
    }

	/**
	 * Builds an ACTION_SEND_MULTIPLE intent. Its stream list is attached first and filled in the
	 * loop below. Each path becomes a FileProvider Uri; a path the provider rejects is left out.
	 * Each resolved package is granted read access to each Uri. The MIME type of the first item
	 * stands for the whole set.
	 */
	public Intent getMultipleFilesShareIntent(ClipboardCache cache) {
		ClipboardCache oldest = clipboardHistory.getOldest();
		boolean isOldestCache = oldest != null && oldest.equals(cache);

		List<Uri> uriList = new ArrayList<>(cache.getDataCount());
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<? extends Parcelable>)uriList);
		intent.putExtra("pasteasy.main.EXTRA", 3);
		intent.putExtra("pasteasy.main.SHARE_OLDEST_FEED",isOldestCache);
		String multipleMimeType = cache.getAllData().get(0).getMimeType();
		intent.setType(multipleMimeType);
		// grant read access to every activity able to handle the share
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ClipboardData data : cache.getAllData()) {
			Uri uri = null;
			try {
				uri = FileProvider.getUriForFile(context, context.getString(R.string.uri_authority), new File(data.getContent()));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			if (uri != null) {
				for (ResolveInfo resolveInfo : resolveInfos) {
					String packageName = resolveInfo.activityInfo.packageName;
					context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				uriList.add(uri);
			}
		}
		return intent;
	}

	/**
	 * When FileController still has the client session, the serving device is sent a
	 * DownloadComplete with a null tag, which it passes to fileController.confirmDownload, and
	 * listeners are told of the cancellation. An unknown session id does nothing.
	 */
	public void cancelDownload(String fileSessionId) {
		FileSessionClient fileSessionClient = fileController.cancelDownload(fileSessionId);
		if (fileSessionClient != null) {
			notifyDownloadCompleteToRemoteDevice(fileSessionClient.getRemoteSourceId(), fileSessionClient.getGroupId(), fileSessionId, null);
			FileDownloadCancelledUpdater task = new FileDownloadCancelledUpdater(this.statusListeners, fileSessionClient);
			notifierHandler.post(task);
		}
	}

	public DeviceInfo getDeviceInfo() {
		return localDeviceInfo;
	}

	/**
	 * Returns null when RemoteDeviceManager does not know the id.
	 */
	public DeviceInfo getRemoteDeviceInfo(String id) {
		DeviceInfo deviceInfo = null;
		RemoteDevice remoteDevice = remoteDeviceManager.get(id);
		if (remoteDevice != null) {
			deviceInfo = remoteDevice.getInfo();
		}
		return deviceInfo;
	}

	public List<DeviceInfo> getConnectedRemoteDeviceInfoList() {
		return remoteDeviceManager.connectedDeviceInfoList();
	}

	public List<DeviceInfo> getPersistedRemoteDeviceInfoList() {
		return remoteDeviceManager.persistedDeviceInfoList();
	}

	public ClipboardCache getClipboardCache(long timestampMs) {
		return clipboardHistory.get(timestampMs);
	}

	public List<ClipboardCache> getClipboardFeeds() {
		return clipboardHistory.getAll();
	}

	public String getQrCodeInfo() {
		return localPasteasyCode != null ? localPasteasyCode.toString() : "";
	}

	public String getPasskey() {
		return idGeneration.passkey();
	}

	/**
	 * Stores a new passkey from IdGeneration and rebuilds the local code. refreshLocalCode then
	 * puts idGeneration.passkey() into the QR content and into the local DeviceInfo. leave and
	 * onKickMessageDecoded call this before any Leave messages are sent.
	 */
	public void renewPasskey() {
		SecurityStore store = new SecurityStore(context);
		String passkey = idGeneration.nextPasskey();
		store.setPasskey(passkey);
		refreshLocalCode();
	}

	public int resizeClipboardFeeds(int size) {
		return size;
	}

	public void removeClipboardFeed(ClipboardCache cache) {
		clipboardHistory.remove(cache);
	}

	/**
	 * Cancels only download sessions (FileSessionClient) before history is cleared, so each
	 * serving peer receives a DownloadComplete. Sessions where we serve files keep running.
	 */
	public void removeAllClipboardFeed() {
		for (FileSession session : fileController.getPendingSession()) {
			if (session instanceof FileSessionClient) {
				cancelDownload(session.getId());
			}
		}
		clipboardHistory.clear();
	}

	public Bitmap getGroupIdImage() {
		return groupIdFormat.obtain();
	}

	public String getGroupIdText() {
		return "---";
	}

	public boolean isQrCodeValid(String qrCode) {
		return isValidPasteasyCode(qrCode);
	}

	public void addSystemStatusListener(SystemStatusListenerAdapter listener) {
		if (listener != null && !statusListeners.contains(listener)) {
			statusListeners.add(listener);
		}
	}

	public void removeSystemStatusListener(SystemStatusListenerAdapter listener) {
		if (listener != null) {
			statusListeners.remove(listener);
		}
	}

	public Map<String, Product> getInventory() {
		return inappBilling.getInventory();
	}

	/**
	 * Purchases are checked against this device's source id, as in every other purchase check in
	 * this class.
	 */
	public boolean hasPurchase(String skuId) {
		return inappBilling.hasPurchase(skuId, idGeneration.sourceId());
	}

	public void setPurchaseStatusListener(OnPurchaseStatusListener listener) {
		purchaseListener = listener;
	}

	public void launchPurchase(Activity activity, String clientTag, String skuId, int requestCode) {
		inappBilling.purchase(activity, clientTag, skuId, requestCode);
	}

	public boolean handlePurchase(int requestCode, int resultCode, Intent data) {
		return inappBilling.handlePurchase(requestCode, resultCode, data);
	}

	public List<DnsSdServiceInfo> getServiceInfoList() {
		return dnsSdHelper.getServiceInfoList();
	}

	/**
	 * Entry point for datagrams from LinkController. Data is decoded only when both the sender
	 * address and the payload are present and isHotspotPermitted allows traffic. The decoder then
	 * calls back one of the on...Decoded methods on this instance.
	 */
	@Override
	public void onDataReceived(String remoteipAddr, byte[] data) {
		if (remoteipAddr != null && data != null && isHotspotPermitted()) {
			messageDecoder.decode(data, remoteipAddr, this);
		}
	}

	/**
	 * Skips the notification once the notifier thread has ended, which happens after terminate
	 * quits its looper.
	 */
	@Override
	public void onLinkBroken() {
		if (notifierHandler.getLooper().getThread().isAlive()) {
			LinkBrokenUpdater task = new LinkBrokenUpdater(statusListeners);
			notifierHandler.post(task);
		}
	}

	/**
	 * Called when a retried message ran out of attempts without an acknowledgement; the reaction
	 * depends on the message type. A Join sent after a QR scan reports a diagnosed connection
	 * error. Any other Join reports that all peers left, but only when no device is connected.
	 */
	@Override
	public void onMultishotTimeout(ClipMessage clipMessage) {
		if ("Join".equals(clipMessage.getType())) {
			if (clipMessage.getUserInfo().getTrigger() == UserInfo.Trigger.Scan) {
				ConnectionError connectionError = buildConnectionError(clipMessage);
				JoinErrorUpdater task = new JoinErrorUpdater(statusListeners, this, connectionError);
				notifierHandler.post(task);
			} else {
				if (remoteDeviceManager.hasNoConnectedDevices()) {
					AllLeavedUpdater task = new AllLeavedUpdater(statusListeners);
					notifierHandler.post(task);
				}
			}
		} else if ("Rejoin".equals(clipMessage.getType())) {
			// A Rejoin that got no answer moves a device in REJOIN to UNREACHABLE. A device in
			// CONNECTED, UNREACHABLE or UNKNOWN becomes MISSING and discovery starts, and
			// onDeclareMessageDecoded later accepts a Declare from a MISSING device.
			RemoteDevice remoteDevice = remoteDeviceManager.get(clipMessage.getRemoteSourceId());
			if (remoteDevice != null) {
				DeviceInfo deviceInfo = remoteDevice.getInfo();

				switch (deviceInfo.getState()) {
					case REJOIN:
						remoteDeviceManager.updateDeviceState(deviceInfo.getId(), DeviceInfo.DeviceState.UNREACHABLE);
						break;

					case CONNECTED:
					case UNREACHABLE:
					case UNKNOWN:
						remoteDeviceManager.updateDeviceState(deviceInfo.getId(), DeviceInfo.DeviceState.MISSING);
						workerHandler.post(discoverTask);
						break;

					// Remaining states, MISSING and KICKED among them, only report the rejoin
					// timeout to listeners.
					default:
						RejoinTimeoutUpdater task = new RejoinTimeoutUpdater(statusListeners);
						notifierHandler.post(task);

						break;
				}
			}
		} else if ("Discover".equals(clipMessage.getType())) {
			// A Discover that drew no Declare turns each device still MISSING into UNREACHABLE and
			// drops its pending message, so the clipboard message queued for it is not resent.
			List<RemoteDevice> allDevices = remoteDeviceManager.allDevices();
			for (RemoteDevice remoteDevice : allDevices) {
				if (remoteDevice.getInfo().getState() == DeviceInfo.DeviceState.MISSING) {
					remoteDeviceManager.updateDeviceState(remoteDevice.getInfo().getId(), DeviceInfo.DeviceState.UNREACHABLE);
					remoteDevice.clearPendingMessage();
				}
			}

			if (remoteDeviceManager.hasNoConnectedDevices()) {
				DiscoverTimeoutUpdater task = new DiscoverTimeoutUpdater(statusListeners);
				notifierHandler.post(task);
			}
		} else if ("JoinAccepted".equals(clipMessage.getType())) {
			// An unacknowledged JoinAccepted sets the peer back to UNKNOWN. If that JoinAccepted
			// answered a Join, listeners also get a JoinAccepted timeout error carrying the peer's
			// hostname.
			remoteDeviceManager.updateDeviceState(clipMessage.getRemoteSourceId(), DeviceInfo.DeviceState.UNKNOWN);

			String respondOf = clipMessage.getUserInfo().getRespondOf();
			if (respondOf.equals("Join")) {
				ConnectionError connectionError = buildConnectionError(clipMessage);
				JoinAcceptedErrorUpdater task = new JoinAcceptedErrorUpdater(statusListeners, connectionError);
				notifierHandler.post(task);
			}
		} else if ("RequestClipboard".equals(clipMessage.getType()) || "ClipboardUpdate".equals(clipMessage.getType())) {
			// A clipboard request or update that timed out becomes the device's pending message,
			// and discovery starts. Once the device declares itself and the rejoin is accepted,
			// flushPendingMessage resends the stored message. Devices in REJOIN, MISSING or KICKED
			// are left alone.
			RemoteDevice remoteDevice = remoteDeviceManager.get(clipMessage.getRemoteSourceId());
			if (remoteDevice != null) {
				DeviceInfo deviceInfo = remoteDevice.getInfo();

				switch (deviceInfo.getState()) {
					case CONNECTED:
					case UNREACHABLE:
					case UNKNOWN:
						remoteDeviceManager.updateDeviceState(deviceInfo.getId(), DeviceInfo.DeviceState.MISSING);
						remoteDevice.setPendingMessage(clipMessage);
						workerHandler.post(discoverTask);
						break;
				}
			}
		} else {
			Log.w("SystemManager", "Unhandled " + clipMessage.getType() + " message time out");
		}
	}

	@Override
	public void onServiceAdded(String hostname) {
		// no implementation
	}

	@Override
	public void onServiceRemoved(String hostname) {
		// The DNS-SD name is treated as the device id, as in onServiceResolved. Listener updates
		// are skipped while isNetworkNotPresent reports no network.
		remoteDeviceManager.updateDeviceState(hostname, DeviceInfo.DeviceState.UNREACHABLE);
		if (!isNetworkNotPresent()) {
			if (remoteDeviceManager.hasNoConnectedDevices()) {
				AllLeavedUpdater task = new AllLeavedUpdater(statusListeners);
				notifierHandler.post(task);
			} else {
				// one of the remote device has left the group
				LeaveRequestedUpdater task = new LeaveRequestedUpdater(statusListeners, hostname);
				notifierHandler.post(task);
			}
		}
	}

	@Override
	public void onServiceResolved(DnsSdServiceInfo serviceInfo) {
		// Our own advertised service resolving means the system is up. Any other name gets a
		// direct Discover to its host and port, which directDiscover sends only for a device
		// already stored.
		String sourceId = serviceInfo.getName();

		if (!idGeneration.sourceId().equals(sourceId)) {
			directDiscover(sourceId, serviceInfo.getHostAddress(), serviceInfo.getPort());
		} else {
			notifySystemUp();
		}
	}

	@Override
	public void onDnsRecoveredError() {
		// Replaces the DNS-SD helper with a new one advertising our id, current IP and link port.
		// With no network the old helper is left in place.
		if (! isNetworkNotPresent()) {
			dnsSdHelper.terminate();
			dnsSdHelper = new DnsSdHelper(context, this);
			dnsSdHelper.initialize(idGeneration.sourceId(), Utils.getIpAddress(context), linkController.getLocalPort());
		}
	}

	@Override
	public void onDecodedError(String errorMsg) {
		Log.e("SystemManager", "decoder error: " + errorMsg);
	}

	@Override
	public void onJoinMessageDecoded(JoinMessage joinMessage, String containerData) {
		// The sender is added to the filter before shouldFilter is asked, so a repeated copy of a
		// Join that has already been handled is only acknowledged. No remote id check is made,
		// because join() leaves that field null; the destination passkey taken from our QR code is
		// what admits the sender.
		protocolHandler.addFilter(joinMessage.getSourceId());

		if (protocolHandler.shouldFilter(joinMessage)) {
			// always reply with acknowledgement in reliable transport manner
			sendAcknowledgement(joinMessage, containerData);
		} else {
			if (isPasskeyMatch(joinMessage.getDestinationPasskey())) {
				// Accepted devices start as UNKNOWN and become CONNECTED only when our
				// JoinAccepted is acknowledged.
				boolean added = remoteDeviceManager.add(joinMessage, containerData, joinMessage.getUdpPort(), joinMessage.getSourcePasskey(), DeviceInfo.DeviceState.UNKNOWN);
				if (added) {
					notifySystemUp();
					AcceptingUpdater task = new AcceptingUpdater(statusListeners);
					notifierHandler.post(task);
				}

				// always reply with acknowledgement in reliable transport manner
				sendAcknowledgement(joinMessage, containerData);

				// reply a join accepted message
				ClipboardCache latestSuccess = clipboardHistory.getLatestCompleted();
				// Our latest completed feed timestamp, or 0 when history has none, lets the
				// joining side decide in evaluateRequestCandidate whether to pull from us or push
				// to us.
				long timestampMs = latestSuccess != null ? latestSuccess.getTimestampMs() : 0;
				sendJoinAccepted(joinMessage, containerData, joinMessage.getSourcePasskey(), timestampMs);

				// send pending message if any
				flushPendingMessage(joinMessage.getSourceId());

				// rejoin devices (exclude those already paired to us)
				rejoinConnectedDevices(joinMessage.getConnectedDevices());
			} else {
				// make sure not to save device information
				remoteDeviceManager.remove(joinMessage.getSourceId());

				// always reply with acknowledgement in reliable transport manner
				sendAcknowledgement(joinMessage, containerData);

				// reply a join rejected
				sendJoinRejected(joinMessage, containerData, UserInfo.Reason.PassKey);
			}
		}
	}

	@Override
	public void onRejoinMessageDecoded(RejoinMessage rejoinMessage, String containerData) {
		// A Rejoin is addressed to one device, unlike a Join, so one meant for another id is
		// dropped before any filter work.
		if (! idGeneration.sourceId().equals(rejoinMessage.getRemoteSourceId())) {
			// it's not meant for us
			return;
		}

		protocolHandler.addFilter(rejoinMessage.getSourceId());

		if (protocolHandler.shouldFilter(rejoinMessage)) {
			// always reply with acknowledgement in reliable transport manner
			sendAcknowledgement(rejoinMessage, containerData);
		} else {
			RemoteDevice remoteDevice = remoteDeviceManager.get(rejoinMessage.getSourceId());

			// Acceptance requires a stored device, our current passkey and a state other than
			// KICKED, checked in that order. Because && stops at the first false, remoteDevice is
			// dereferenced only when it is not null.
			boolean isGoodToGo = remoteDevice != null;

			isGoodToGo = isGoodToGo && isPasskeyMatch(rejoinMessage.getDestinationPasskey());

			// if device is kicked, set it false
			isGoodToGo = isGoodToGo && remoteDevice.getInfo().getState() != DeviceInfo.DeviceState.KICKED;

			if (isGoodToGo) {
				boolean added = remoteDeviceManager.add(rejoinMessage, containerData, rejoinMessage.getUdpPort(), rejoinMessage.getSourcePasskey(), DeviceInfo.DeviceState.UNKNOWN);
				if (added) {
					notifySystemUp();
					AcceptingUpdater task = new AcceptingUpdater(statusListeners);
					notifierHandler.post(task);
				}

				// always reply with acknowledgement in reliable transport manner
				sendAcknowledgement(rejoinMessage, containerData);

				// reply a join accepted message
				ClipboardCache latestSuccess = clipboardHistory.getLatestCompleted();
				long timestampMs = latestSuccess != null ? latestSuccess.getTimestampMs() : 0;
				sendJoinAccepted(rejoinMessage, containerData, rejoinMessage.getSourcePasskey(), timestampMs);

				// send pending message if any
				flushPendingMessage(rejoinMessage.getSourceId());

				// rejoin devices (exclude those already paired to us)
				rejoinConnectedDevices(rejoinMessage.getConnectedDevices());
			} else {
				// always reply with acknowledgement in reliable transport manner
				sendAcknowledgement(rejoinMessage, containerData);

				// A kicked device that keeps rejoining is sent another Kick. Any other refusal
				// removes the device and sends JoinRejected: with reason NotFound when the passkey
				// matched, meaning the device was not stored, or PassKey when it did not match.
				boolean isKicked = remoteDeviceManager.isDeviceKicked(rejoinMessage.getSourceId());
				if (isKicked) {
					try {
						KickMessage kickMessage = new KickMessage(messageFormat);
						kickMessage.setGroupId(groupId);
						kickMessage.setSourceId(idGeneration.sourceId());
						kickMessage.setRemoteSourceId(rejoinMessage.getSourceId());
						// we use the same guid as the rejoin message to filter out future retransmissions of this rejoin message
						kickMessage.setGuid(rejoinMessage.getGuid());
						kickMessage.setKind(Utils.getDeviceKind(context));
						kickMessage.setVersion(appVersion);
						kickMessage.setUdpPort(linkController.getLocalPort());

						String plainText = kickMessage.encode();
						SecurityCipher securityCipher = new SecurityCipher();
						SecurityStore securityStore = new SecurityStore(context);
						byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);

						linkController.multipleShot(kickMessage, containerData, rejoinMessage.getUdpPort(), payload);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					// make sure not to save device information
					remoteDeviceManager.remove(rejoinMessage.getSourceId());

					UserInfo.Reason reason = isPasskeyMatch(rejoinMessage.getDestinationPasskey()) ? UserInfo.Reason.NotFound : UserInfo.Reason.PassKey;
					sendJoinRejected(rejoinMessage, containerData, reason);
				}
			}
		}
	}

	@Override
	public void onJoinAcceptedMessageDecoded(JoinAcceptedMessage joinAcceptedMessage, String containerData) {
		// Handles the reply to our Join or Rejoin. A wrong passkey gets no answer at all, so the
		// sender's JoinAccepted retries run out and its onMultishotTimeout sets us back to
		// UNKNOWN. With a match, the sender is stored as CONNECTED, reported as joined, sent any
		// pending message, and its feed timestamp is compared with ours.
		if (protocolHandler.shouldFilter(joinAcceptedMessage)) {
			sendAcknowledgement(joinAcceptedMessage, containerData);
		} else {
			if (isPasskeyMatch(joinAcceptedMessage.getDestinationPasskey())) {
				// always reply with acknowledgement in reliable transport manner
				sendAcknowledgement(joinAcceptedMessage, containerData);

				boolean added = remoteDeviceManager.add(joinAcceptedMessage, containerData, joinAcceptedMessage.getUdpPort(), joinAcceptedMessage.getSourcePasskey(), DeviceInfo.DeviceState.CONNECTED);
				if (added) {
					protocolHandler.addFilter(joinAcceptedMessage.getSourceId());
					notifySystemUp();
				}

				JoinedUpdater task = new JoinedUpdater(statusListeners, joinAcceptedMessage.getSourceId());
				notifierHandler.post(task);

				flushPendingMessage(joinAcceptedMessage.getSourceId());

				// take the newer latest feed of the two devices, or give ours
				requestCandidate.setInfo(joinAcceptedMessage, joinAcceptedMessage.getLatestTimestampMs(),
						remoteDeviceManager.get(joinAcceptedMessage.getSourceId()).getInfo());
				evaluateRequestCandidate();

				// rejoin devices (exclude those already paired to us)
				rejoinConnectedDevices(joinAcceptedMessage.getConnectedDevices());
			}
		}
	}

	@Override
	public void onJoinRejectedMessageDecoded(JoinRejectedMessage joinRejectedMessage, String containerData) {
		// Handles a refusal of our Join or Rejoin that is addressed to us. The stored device is
		// removed, and its acknowledgement is sent whether or not the message was filtered.
		if (! joinRejectedMessage.getRemoteSourceId().equals(idGeneration.sourceId())) {
			return;
		}

		if (protocolHandler.shouldFilter(joinRejectedMessage)) {
			sendAcknowledgement(joinRejectedMessage, containerData);
		} else {
			// always reply with acknowledgement in reliable transport manner
			sendAcknowledgement(joinRejectedMessage, containerData);

			// remove saved device information (may not have been removed in onJoinMessageDecoded)
			remoteDeviceManager.remove(joinRejectedMessage.getSourceId());

			String respondOf = joinRejectedMessage.getUserInfo().getRespondOf();
			// When the refused message was a Join, listeners get the diagnosed connection error.
			// After a refused Rejoin they hear either that all peers left or that this one
			// rejected us, depending on whether any device is still connected.
			if ("Join".equals(respondOf)) {
				ConnectionError connectionError = buildConnectionError(joinRejectedMessage);
				JoinErrorUpdater task = new JoinErrorUpdater(statusListeners, this, connectionError);
				notifierHandler.post(task);
			} else {
				if (remoteDeviceManager.hasNoConnectedDevices()) {
					AllLeavedUpdater task = new AllLeavedUpdater(statusListeners);
					notifierHandler.post(task);
				} else {
					// a remote device has left us
					RejectedUpdater task = new RejectedUpdater(statusListeners, joinRejectedMessage.getSourceId());
					notifierHandler.post(task);
				}
			}
		}
	}

	@Override
	public void onDeclareMessageDecoded(DeclareMessage declareMessage, String containerData) {
		// A Declare answers our Discover. It restarts the link only for a device we marked
		// MISSING, or for an UNREACHABLE one when the Discover was Direct. The device is stored in
		// REJOIN state with the address in the Declare and then sent a Rejoin with trigger
		// Declare.
		if (!declareMessage.getRemoteSourceId().equals(idGeneration.sourceId())) {
			return;
		}

		RemoteDevice remoteDevice = remoteDeviceManager.get(declareMessage.getSourceId());

		boolean isGoodToGo = false;
		if (remoteDevice != null) {
			DeviceInfo deviceInfo = remoteDevice.getInfo();

			isGoodToGo = deviceInfo.getState() == DeviceInfo.DeviceState.MISSING;
			isGoodToGo = isGoodToGo || (deviceInfo.getState() == DeviceInfo.DeviceState.UNREACHABLE &&
					declareMessage.getUserInfo().getTrigger() == UserInfo.Trigger.Direct);
		}

		if (isGoodToGo) {
			remoteDeviceManager.add(declareMessage, containerData, declareMessage.getUdpPort(), declareMessage.getSourcePasskey(), DeviceInfo.DeviceState.REJOIN);

			DeviceInfo deviceInfo = remoteDeviceManager.get(declareMessage.getSourceId()).getInfo();

			try {
				RejoinMessage rejoinMessage = new RejoinMessage(messageFormat);
				rejoinMessage.setGroupId(idGeneration.groupId());
				rejoinMessage.setSourceId(idGeneration.sourceId());
				rejoinMessage.setRemoteSourceId(deviceInfo.getId());
				rejoinMessage.setGuid(idGeneration.sessionId());
				rejoinMessage.setKind(Utils.getDeviceKind(context));
				rejoinMessage.setVersion(appVersion);
				rejoinMessage.setUdpPort(linkController.getLocalPort());
				rejoinMessage.setConnectedDevices(remoteDeviceManager.connDevsList());
				rejoinMessage.setSourcePasskey(idGeneration.passkey());
				rejoinMessage.setDestinationPasskey(deviceInfo.getPasskey());
				rejoinMessage.setUserInfo(new UserInfo().setTrigger(UserInfo.Trigger.Declare));

				String plainText = rejoinMessage.encode();
				SecurityCipher securityCipher = new SecurityCipher();
				SecurityStore securityStore = new SecurityStore(context);
				byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);

				if (isHotspotPermitted()) {
					linkController.multipleShot(rejoinMessage, deviceInfo.getIp(), deviceInfo.getPort(), payload);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			// A Direct Declare from a device in any other state cancels the retries of the
			// Discover that caused it, because onDiscoverMessageDecoded copies the Discover guid
			// into its Declare.
			if (declareMessage.getUserInfo().getTrigger() == UserInfo.Trigger.Direct) {
				linkController.cancelMultipleShot(declareMessage.getGuid());
			}
		}
	}

	@Override
	public void onLeaveMessageDecoded(LeaveMessage leaveMessage, String containerData) {
		if (! isMessageForUs(leaveMessage)) {
			return;
		}

		// Cancelling by the Leave's guid also stops a Kick we are still resending, because a
		// kicked device answers with a Leave that reuses the Kick's guid.
		linkController.cancelMultipleShot(leaveMessage.getGuid());

		// always reply an acknowledgement message
		sendAcknowledgement(leaveMessage, containerData);

		// Filter and listener work happen only when the sender was stored. Losing the last
		// connected peer also stops DNS-SD broadcasting and every pending retry.
		if (remoteDeviceManager.remove(leaveMessage.getSourceId())) {
			// clear this device
			protocolHandler.removeFilter(leaveMessage.getSourceId());
			// if no more remote devices
			if (remoteDeviceManager.hasNoConnectedDevices()) {
				// stop dns_sd broadcast
				dnsSdHelper.cancelBroadcast();
				// stop multipleshot
				linkController.cancelMultipleShot();

				AllLeavedUpdater task = new AllLeavedUpdater(statusListeners);
				notifierHandler.post(task);
			} else {
				// one of the remote device has left the group
				LeaveRequestedUpdater task = new LeaveRequestedUpdater(statusListeners, leaveMessage.getSourceId());
				notifierHandler.post(task);
			}
		}
	}

	@Override
	public void onKickMessageDecoded(KickMessage kickMessage, String containerData) {
		// Only a Kick from a stored device is obeyed. We stop advertising and retrying and renew
		// our passkey. The kicker gets a single Leave that reuses its Kick guid with trigger Kick.
		// Every other peer is then sent a Leave and all devices are forgotten.
		RemoteDevice remoteDevice = remoteDeviceManager.get(kickMessage.getSourceId());
		boolean isGoodToGo = remoteDevice != null;

		if (isGoodToGo) {
			// stop dns_sd broadcast
			dnsSdHelper.cancelBroadcast();
			// stop multipleshot
			linkController.cancelMultipleShot();
			// renew passkey
			renewPasskey();

			remoteDevice = remoteDeviceManager.get(kickMessage.getSourceId());

			try {
				LeaveMessage leaveMessage = new LeaveMessage(messageFormat);
				leaveMessage.setGroupId(groupId);
				leaveMessage.setSourceId(idGeneration.sourceId());
				leaveMessage.setRemoteSourceId(kickMessage.getSourceId());
				leaveMessage.setGuid(kickMessage.getGuid());
				leaveMessage.setKind(Utils.getDeviceKind(context));
				leaveMessage.setVersion(appVersion);
				leaveMessage.setUserInfo(new UserInfo().setTrigger(UserInfo.Trigger.Kick));
				leaveMessage.setUdpPort(linkController.getLocalPort());

				String plainText = leaveMessage.encode();
				SecurityCipher securityCipher = new SecurityCipher();
				SecurityStore securityStore = new SecurityStore(context);
				byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);
				// The Leave goes to the address and UDP port the Kick arrived from, not to the
				// stored ones.
				linkController.oneshot(containerData, kickMessage.getUdpPort(), payload);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			remoteDeviceManager.remove(kickMessage.getSourceId());
			// send a leave message to all remote devices
			sendLeaveToAll();
			remoteDeviceManager.clear();

			// restore self from "presence" state
			LeaveCompletedUpdater task = new LeaveCompletedUpdater(statusListeners);
			notifierHandler.post(task);
		}
	}

	@Override
	public void onDiscoverMessageDecoded(DiscoverMessage discoverMessage, String containerData) {
		// Any Discover from another device, stored or not, gets a single Declare sent to the
		// sender's address and port. The Declare copies the Discover's guid and trigger, so the
		// receiver can cancel a Direct Discover by guid and tell Direct from Broadcast discovery.
		// Our own broadcast heard back is ignored.
		String remoteSourceId = discoverMessage.getSourceId();

		boolean isGoodToGo = ! remoteSourceId.equals(idGeneration.sourceId());

		if (isGoodToGo) {
			try {
				DeclareMessage declareMessage = new DeclareMessage(messageFormat);
				declareMessage.setGroupId(groupId);
				declareMessage.setSourceId(idGeneration.sourceId());
				declareMessage.setRemoteSourceId(remoteSourceId);
				declareMessage.setGuid(discoverMessage.getGuid());
				declareMessage.setKind(Utils.getDeviceKind(context));
				declareMessage.setVersion(appVersion);
				declareMessage.setUdpPort(linkController.getLocalPort());
				declareMessage.setSourcePasskey(idGeneration.passkey());
				declareMessage.setUserInfo(new UserInfo().setTrigger(discoverMessage.getUserInfo().getTrigger()));

				String plainText = declareMessage.encode();
				SecurityCipher securityCipher = new SecurityCipher();
				SecurityStore securityStore = new SecurityStore(context);
				byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);

				linkController.oneshot(containerData, discoverMessage.getUdpPort(), payload);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onSuspendMessageDecoded(SuspendMessage suspendMessage, String containerData) {
		if (! isMessageForUs(suspendMessage)) {
			return;
		}

		// suspend automatic reconnect to device
		remoteDeviceManager.updateDeviceState(suspendMessage.getSourceId(), DeviceInfo.DeviceState.UNKNOWN);

		if (remoteDeviceManager.hasNoConnectedDevices()) {
			// stop dns_sd broadcast
			dnsSdHelper.cancelBroadcast();
			// stop multipleshot
			linkController.cancelMultipleShot();

			AllLeavedUpdater task = new AllLeavedUpdater(statusListeners);
			notifierHandler.post(task);
		} else {
			// suspend of one device requested
			SuspendRequestedUpdater task = new SuspendRequestedUpdater(statusListeners, suspendMessage.getSourceId());
			notifierHandler.post(task);
		}
	}

	@Override
	public void onClipboardResponseMessageDecoded(ClipboardMessage clipboardMessage, String containerData) {
		// The response reuses the guid of our RequestClipboard, so cancelling by that guid ends
		// its retries. No acknowledgement goes back, and the content is applied as an update would
		// be.
		if (! isMessageForUs(clipboardMessage)) {
			return;
		}

		// no acknowledgement is sent when responding to a request
		linkController.cancelMultipleShot(clipboardMessage.getGuid());

		updateClipboardFromMessage(clipboardMessage);
	}

	@Override
	public void onClipboardUpdateMessageDecoded(ClipboardMessage clipboardMessage, String containerData) {
		if (! isMessageForUs(clipboardMessage)) {
			return;
		}

		// A filtered copy is only acknowledged. Otherwise the sender's stored port is refreshed
		// from the message before the content is applied; updateClipboardFromMessage also drops
		// copies whose timestamp equals that of the latest feed.
		if (protocolHandler.shouldFilter(clipboardMessage)) {
			sendAcknowledgement(clipboardMessage, containerData);
		} else {
			remoteDeviceManager.updateDevicePort(clipboardMessage.getSourceId(), clipboardMessage.getUdpPort());

			updateClipboardFromMessage(clipboardMessage);

			sendAcknowledgement(clipboardMessage, containerData);
		}
	}

	@Override
	public void onRequestClipboardMessageDecoded(RequestClipboardMessage requestClipboardMessage, String containerData) {
		// Sent by a peer whose evaluateRequestCandidate found our feed newer. Filtered or
		// misaddressed requests are dropped without a reply, since the reply itself is what ends
		// the requester's retries.
		if (! isMessageForUs(requestClipboardMessage) || protocolHandler.shouldFilter(requestClipboardMessage)) {
			return;
		}

		// get the latest, if any, clipboard entry
		ClipboardCache cache = clipboardHistory.getLatestCompleted();
		if (cache != null) {
			// Tagging the cache as pulled makes notifyDownloadUrlToRemoteDevice later answer with
			// a single ClipboardResponse rather than a retried ClipboardUpdate.
			cache.setTag(TAG_PULLED);

			switch (cache.getType()) {
				case FILE_SERVE_CACHE:
				case IMAGE_FILE_DOWNLOAD_CACHE:
				case TEXT_FILE_CACHE:
					// notify subscribers to reserve file serving
					FileReserveUpdater fileReserveUpdater = new FileReserveUpdater(statusListeners, cache, requestClipboardMessage.getSourceId(), requestClipboardMessage.getGuid());
					notifierHandler.post(fileReserveUpdater);
					break;

				case TEXT_CACHE:
					// reply with ClipboardResponse
					RemoteDevice remoteDevice = remoteDeviceManager.get(requestClipboardMessage.getSourceId());
					if (remoteDevice != null) {
						try {
							ClipboardMessage clipboardMessage = new ClipboardResponseMessage(messageFormat);
							ClipboardData clipboardData = cache.getData();
							clipboardMessage.setClipContent(clipboardData.getContent());
							clipboardMessage.setClipType(clipboardData.getMimeType());
							clipboardMessage.setGroupId(requestClipboardMessage.getGroupId());
							clipboardMessage.setSourceId(idGeneration.sourceId());
							clipboardMessage.setRemoteSourceId(requestClipboardMessage.getSourceId());
							// reuse guid of request clipboard message for transport filter
							clipboardMessage.setGuid(requestClipboardMessage.getGuid());
							clipboardMessage.setKind(Utils.getDeviceKind(context));
							clipboardMessage.setVersion(appVersion);
							clipboardMessage.setTimestampMs(cache.getTimestampMs());
							clipboardMessage.setUdpPort(linkController.getLocalPort());

							DeviceInfo originator = cache.getDeviceInfo();
							clipboardMessage.setOriginatorSourceId(originator.getId());
							clipboardMessage.setOriginatorHostname(originator.getHostname());
							clipboardMessage.setOriginatorPlatform(originator.getPlatform());
							clipboardMessage.setOriginatorModel(originator.getModel());
							clipboardMessage.setOriginatorKind(originator.getKind());

							String plainText = clipboardMessage.encode();
							SecurityCipher securityCipher = new SecurityCipher();
							SecurityStore securityStore = new SecurityStore(context);
							byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);
							DeviceInfo deviceInfo = remoteDevice.getInfo();
							linkController.oneshot(deviceInfo.getIp(), deviceInfo.getPort(), payload);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;
				default:
					// do nothing
					break;
			}
		} else {
			Log.w("SystemManager", "onRequestClipboardMessageDecoded: no clipboard cache found");
		}
	}

	@Override
	public void onDownloadCompleteMessageDecoded(DownloadCompleteMessage downloadCompleteMessage, String containerData) {
		if (! isMessageForUs(downloadCompleteMessage)) {
			return;
		}

		// A filtered copy is only acknowledged. Otherwise the sender's port is refreshed, and
		// FileController receives the peer id plus the session guid to settle the download of that
		// served session.
		if (protocolHandler.shouldFilter(downloadCompleteMessage)) {
			sendAcknowledgement(downloadCompleteMessage, containerData);
		} else {
			remoteDeviceManager.updateDevicePort(downloadCompleteMessage.getSourceId(), downloadCompleteMessage.getUdpPort());

			fileController.confirmDownload(downloadCompleteMessage.getSourceId(), downloadCompleteMessage.getGuid());

			sendAcknowledgement(downloadCompleteMessage, containerData);
		}
	}

	@Override
	public void onAcknowledgementMessageDecoded(AcknowledgementMessage acknowledgementMessage, String containerData) {
		if (! isMessageForUs(acknowledgementMessage)) {
			return;
		}

		// Each acknowledgement addressed to us cancels the retries of the message with its guid
		// and refreshes the sender's port. Only an acknowledgement of our JoinAccepted completes
		// the handshake by marking the sender CONNECTED.
		linkController.cancelMultipleShot(acknowledgementMessage.getGuid());

		remoteDeviceManager.updateDevicePort(acknowledgementMessage.getSourceId(), acknowledgementMessage.getUdpPort());

		String respondOf = acknowledgementMessage.getUserInfo().getRespondOf();

		if ("JoinAccepted".equals(respondOf)) {
			remoteDeviceManager.updateDeviceState(acknowledgementMessage.getSourceId(), DeviceInfo.DeviceState.CONNECTED);

			AcceptedUpdater task = new AcceptedUpdater(statusListeners, acknowledgementMessage.getSourceId());
			notifierHandler.post(task);
		}
	}

	@Override
	public void onFileIndexMessageDecoded(FileIndexMessage fileIndexMessage, String containerData) {
		// Starts downloading the files a stored peer has listed.
		boolean isGoodToGo = remoteDeviceManager.get(fileIndexMessage.getSourceId()) != null;

		if (isGoodToGo) {
			// Here containerData is parsed as the notification id, so a non-numeric value throws
			// NumberFormatException.
			int notificationId = Integer.valueOf(containerData);

			FileTransferContext context = new FileTransferContext();
			context.setBaseUrl(fileIndexMessage.getBaseUrl());
			context.setRemoteSourceId(fileIndexMessage.getSourceId());
			context.setGroupdId(fileIndexMessage.getGroupId());
			context.setSessionId(fileIndexMessage.getGuid());

			ClipboardCache cache = null;

			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setId(fileIndexMessage.getOriginatorSourceId());
			deviceInfo.setHostname(fileIndexMessage.getOriginatorHostname());
			deviceInfo.setPlatform(fileIndexMessage.getOriginatorPlatform());
			deviceInfo.setModel(fileIndexMessage.getOriginatorModel());
			deviceInfo.setKind(fileIndexMessage.getOriginatorKind());

			String files = fileIndexMessage.getFiles().toString();

			// The first index entry's filetype chooses the cache kind. For example, an image/png
			// entry first followed by a text/plain entry builds an image cache that holds only the
			// image entries. An unsupported first type is reported to listeners.
			String filetype = extractFileType(files);
			if (filetype != null) {
				if (MimeType.isImageTypeSupported(filetype)) {
					cache = createImageDownloadCache(deviceInfo, files, context.getSessionId(), notificationId);
					cache.setGuid(context.getSessionId());
				} else if (MimeType.isTextTypeSupported(filetype)) {
					cache = createTextDownloadCache(deviceInfo, files, context.getSessionId(), notificationId);
					cache.setGuid(context.getSessionId());
				} else {
					FileUnsupportedUpdater task = new FileUnsupportedUpdater(statusListeners, filetype);
					notifierHandler.post(task);
				}
			}

			// With files to fetch, the cache enters history, listeners hear the download start and
			// FileController downloads. Otherwise the peer is sent a DownloadComplete for the
			// session and the cache is removed from history; when no cache was built, a file
			// download cache for the same index is made just to hand to remove.
			if (cache != null && cache.getDataCount() > 0) {
				context.setClipboardCache(cache);
				clipboardHistory.update(cache);
				context.setNotificationId(notificationId);
				FileDownloadStartedUpdater task = new FileDownloadStartedUpdater(statusListeners, cache, notificationId);
				notifierHandler.post(task);
				fileController.download(context);
			} else {
				notifyDownloadCompleteToRemoteDevice(context.getRemoteSourceId(), context.getGroupId(), context.getSessionId(), null);

				if (cache == null) {
					cache = createFileDownloadCache(deviceInfo, files, "image/jpeg", context.getSessionId(), notificationId, fileIndexMessage.getTimestampMs());
				}

				clipboardHistory.remove(cache);
			}
		}
	}

	@Override
	public void onClipChanged() {
		// Shares the new clipboard text when isSendPermitted allows it. If a hotspot without the
		// iap1002 purchase blocks sending and a device is known, the billing activity opens with
		// action code 15 and the text. With no device known nothing happens.
		if (isSendPermitted()) {
			handleClipChanged(clipboard.getText());
		} else if (isClipboardShared()) {
			Bundle data = new Bundle();
			data.putString("pasteasy.system.KEY_CLIP_CONTENT", clipboard.getText());
			launchIabActivity(15, data);
		}
	}

	@Override
	public void onFileServeError(FileSessionServer fileSessionServer, String errorMsg) {
		// clean moved file
		Utils.recursiveDelete(new File(Utils.getLocalTempDirectory(context), fileSessionServer.getId()));
		// preserve original file
		ClipboardCache clipboardCache = fileSessionServer.getClipboardCache();
		clipboardCache = clipboardHistory.get(clipboardCache.getTimestampMs());

		if (clipboardCache != null) {
			// A reserved cache only loses its reserved mark. Otherwise its files are copied into
			// local storage so the entry points at stored copies. In both cases the entry is then
			// marked ready and listeners are told of the error.
			if (clipboardCache.isReserved()) {
				clipboardCache.clearReserved();
			} else {
				copyCacheFiles(clipboardCache, false);
			}

			applyReadyFileCache(clipboardCache.getTimestampMs());

			FileServeErrorUpdater task = new FileServeErrorUpdater(statusListeners, fileSessionServer, errorMsg);
			notifierHandler.post(task);
		}
	}

	@Override
	public void onFileServeReady(FileSessionServer fileSessionServer) {
		FileServedUpdater task = new FileServedUpdater(this, statusListeners, fileSessionServer);
		notifierHandler.post(task);
	}

	@Override
	public void onMultipleFileServeProgress(FileSessionServer fileSessionServer, File servedFile) {
		// Each served file is matched by file name to a history item, which gets a serve copy in
		// storage/<timestamp> and is marked ready. Listeners then receive the handled and total
		// request counts, for example 2 of 5.
		ClipboardCache fileCache = clipboardHistory.get(fileSessionServer.getClipboardCache().getTimestampMs());
		if (fileCache != null) {
			File storageDirectory = new File(Utils.getLocalStorageDirectory(context), String.valueOf(fileCache.getTimestampMs()));
			storageDirectory.mkdir();
			String servedFileName = servedFile.getName();
			for (ClipboardData fileData : fileCache.getAllData()) {
				if (servedFileName.equals(fileData.getFileName())) {
					String servedFilePath = Utils.createServeFiles(servedFile, storageDirectory);
					fileData.setContent(servedFilePath);
					fileData.markReady();
					break;
				}
			}
			clipboardHistory.update(fileCache);
		}

		MultipleFileServeProgressUpdater task = new MultipleFileServeProgressUpdater(statusListeners, fileSessionServer, fileSessionServer.getNumberOfHandledRequests(), fileSessionServer.getNumberOfTotalRequests());
		notifierHandler.post(task);
	}

	@Override
	public void onFileServeProgress(FileSessionServer fileSessionServer) {
		// Unlike most callbacks here, listeners are called directly on the calling thread rather
		// than through the notifier handler.
		for (SystemStatusListenerAdapter listener : statusListeners) {
			listener.onFileServeProgress(fileSessionServer, fileSessionServer.getNotificationId());
		}
	}

	@Override
	public void onFileServedCompleted(FileSessionServer fileSessionServer) {
		// Uses the session's own cache object, unlike onFileServeError. A reserved cache, set up
		// by reserve or sync, keeps its files and only loses the mark. Any other cache gets local
		// copies before the entry is marked ready.
		Utils.recursiveDelete(new File(Utils.getLocalTempDirectory(context), fileSessionServer.getId()));

		ClipboardCache clipboardCache = fileSessionServer.getClipboardCache();
		if (clipboardCache.isReserved()) {
			clipboardCache.clearReserved();
		} else {
			copyCacheFiles(clipboardCache, false);
		}

		applyReadyFileCache(clipboardCache.getTimestampMs());

		FileServedCompletedUpdater task = new FileServedCompletedUpdater(statusListeners, fileSessionServer);
		notifierHandler.post(task);
	}

	@Override
	public void onFileDownloadError(FileSessionClient fileSessionClient, String errorMsg) {
		// clean moved file
		Utils.recursiveDelete(new File(Utils.getLocalTempDirectory(context), fileSessionClient.getId()));

		ClipboardCache clipboardCache = fileSessionClient.getClipboardCache();
		// The partly downloaded cache is still marked ready. If none of its items became ready,
		// for example 0 of 3 decrypted, the entry is removed from history.
		applyReadyFileCache(clipboardCache.getTimestampMs());
		// it is possible that all files have failed to download
		if (clipboardCache.getReadyDataCount() == 0) {
			clipboardHistory.remove(clipboardCache);
		}

		FileDownloadErrorUpdater task = new FileDownloadErrorUpdater(statusListeners, fileSessionClient, errorMsg);
		notifierHandler.post(task);
	}

	@Override
	public void onFileDownloaded(FileSessionClient fileSessionClient, File downloadedFile) {
		// On a single-file completion, the file is decrypted into storage and maybe copied to the
		// gallery, and the temporary session folder is removed. Listeners get the file notice,
		// then the completed notice after the cache is marked ready.
		File decryptedFile = decryptDownloadedFile(fileSessionClient, downloadedFile);
		// clean temp (moved) file
		Utils.recursiveDelete(new File(Utils.getLocalTempDirectory(context), fileSessionClient.getId()));
		// rescan uri for gallery (if saved by decryptDownloadedFile method)
		if (decryptedFile != null) {
			rescanFile(decryptedFile);
		}

		FileDownloadedUpdater task = new FileDownloadedUpdater(this.statusListeners, this, fileSessionClient, decryptedFile);
		notifierHandler.post(task);

		applyReadyFileCache(fileSessionClient.getClipboardCache().getTimestampMs());

		FileDownloadCompletedUpdater updater = new FileDownloadCompletedUpdater(statusListeners, fileSessionClient);
		notifierHandler.post(updater);
	}

	@Override
	public void onFileIndexDownloaded(FileSessionClient fileSessionClient, File downloadedFile) {
		// The downloaded index file is read as text and handed, with the decoder, to an updater on
		// the notifier thread.
		String indexContent = Utils.readSmallFile(downloadedFile, false);
		FileIndexDownloadedUpdater task = new FileIndexDownloadedUpdater(this, messageDecoder, fileSessionClient, indexContent);
		notifierHandler.post(task);
	}

	@Override
	public void onFileDownloadProgress(FileSessionClient fileSessionClient, int downloaded, int contentLength) {
		for (SystemStatusListenerAdapter listener : statusListeners) {
			listener.onFileDownloadProgress(fileSessionClient, downloaded, contentLength, fileSessionClient.getNotificationId());
		}
	}

	@Override
	public void onMultipleFileDownloadProgress(FileSessionClient fileSessionClient, File downloadedFile) {
		// Each file of a multi-file download is decrypted as it arrives. Unlike onFileDownloaded,
		// the temporary session folder is not deleted here.
		File decryptedFile = decryptDownloadedFile(fileSessionClient, downloadedFile);
		// rescan uri for gallery (if saved by decryptDownloadedFile method)
		if (decryptedFile != null) {
			rescanFile(decryptedFile);
		}
		MultipleFileDownloadProgressUpdater task = new MultipleFileDownloadProgressUpdater(statusListeners, fileSessionClient, decryptedFile);
		notifierHandler.post(task);
	}

	@Override
	public void onFileDownloadedCompleted(FileSessionClient fileSessionClient) {
		applyReadyFileCache(fileSessionClient.getClipboardCache().getTimestampMs());

		FileDownloadCompletedUpdater updater = new FileDownloadCompletedUpdater(statusListeners, fileSessionClient);
		notifierHandler.post(updater);
	}

    @Override
	public void onFileTransferTerminated() {
		powerController.shouldDisable();
	}

	@Override
	public boolean onEnquireStarterPackPurchased() {
		// Answers with the iap0100 purchase, which the watermark, signature and text-size checks
		// in this class also test.
		return inappBilling.hasPurchase("com.fenratix.pasteasy.iap0100", idGeneration.sourceId());
	}

	@Override
	public void onBillingSetupFailed(String errorMsg) {
		Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPurchaseFailed(String errorMsg) {
		// The listener receives code 1 with the SKU on completion, 2 with the message on failure
		// and 4 with null on cancel. Without a listener these results are dropped.
		if (purchaseListener != null) {
			purchaseListener.onPurchaseFinished(2, errorMsg);
		}
	}

	@Override
	public void onPurchaseCanceled() {
		if (purchaseListener != null) {
			purchaseListener.onPurchaseFinished(4, null);
		}
	}

	@Override
	public void onPurchaseCompleted(String skuId) {
		if (purchaseListener != null) {
			purchaseListener.onPurchaseFinished(1, skuId);
		}
	}

	@Override
	public boolean onShallNotifyFileCreated(FileMonitor.FileId fileId) {
		// Reads the in-memory sharing flags, so a change takes effect on the next created file.
		// Any other id is not shared.
		boolean shallNotify;
		switch (fileId) {
			case SCREENSHOT:
				shallNotify = shareScreenshot;
				break;
			case CAMERA_SHOT:
				shallNotify = shareCamerashot;
				break;
			default:
				shallNotify = false;
		}

		return shallNotify;
	}

	@Override
	public void onFileCreated(FileMonitor.FileId fileId, String pathname) {
		// A new screenshot or camera shot is offered for sharing like an external share, with its
		// MIME type taken from the extension, such as ".png". Blank paths and paths without a dot
		// are ignored.
		if (!pathname.trim().isEmpty() && pathname.lastIndexOf(".") >= 0) {
			List<Uri> uriList = new ArrayList<>();
			Uri uri = Uri.fromFile(new File(pathname));
			uriList.add(uri);
			String mimeType = MimeType.fromExtension(pathname.substring(pathname.lastIndexOf(".")));
			FileCacheCopyUpdater task = new FileCacheCopyUpdater(statusListeners, uriList, mimeType, false);
			notifierHandler.post(task);
		}
	}

	@Override
	public boolean isFileTransferInProgress() {
		// True while FileController reports any pending session, whether serving or downloading.
		return fileController.getPendingSession().size() > 0;
	}

	@Override
	public void onExternalIpFound(String externalIp) {
		// The local code is rebuilt only when the address really changed, so repeated lookups that
		// return the same value do not regenerate the QR image.
		if (!this.externalIp.equals(externalIp)) {
			this.externalIp = externalIp;
			refreshLocalCode();
		}
	}

	@Override
	public ClipboardHistoryLimitType onShallHistoryBeLimited() {
		// The iap1002 purchase selects LIMIT_WITH_VALUE; onGetHistoryLimit supplies the number
		// stored in Persistent.
		boolean shallExtend = inappBilling.hasPurchase("com.fenratix.pasteasy.iap1002", idGeneration.sourceId());
		return shallExtend ? ClipboardHistoryLimitType.LIMIT_WITH_VALUE : ClipboardHistoryLimitType.LIMIT;
	}

	@Override
	public int onGetHistoryLimit() {
		return persistent.getHistoryLimit();
	}

    public void setScreenOn(boolean isScreenOn) {
        // The clipboard is told the screen state. Screen on disables the power controller, and
        // screen off enables it.
        clipboard.setScreenOn(isScreenOn);
        if (isScreenOn) {
            powerController.disable();
        } else {
            powerController.enable();
        }
    }

	/**
	 * Sending is allowed on Wi-Fi. While this device runs a hotspot it needs the iap1002 purchase;
	 * isHotspotPermitted applies the same rule to network traffic.
	 */
	public boolean isSendPermitted() {
		boolean isPermitted = true;
		if (Utils.isWifiApEnabled(context)) {
			isPermitted = inappBilling.hasPurchase("com.fenratix.pasteasy.iap1002", idGeneration.sourceId());
		}
		return isPermitted;
	}

	/**
	 * Sends a retried Join to the address and port in a scanned code. Temp folder cleanup is
	 * queued first, even when the network is absent. A code that fails to decode reports an
	 * invalid group id. When the hotspot rule blocks sending, the Join is built but not sent and
	 * listeners get no onJoining.
	 */
	public void join(String qrCode) {
		// remove unreferenced files from the temporary folder
		FolderCleanUpUpdater folderCleanUpTask = new FolderCleanUpUpdater(Utils.getLocalTempDirectory(context));
		notifierHandler.post(folderCleanUpTask);

		if (isNetworkNotPresent()) {
			return;
		}

		remotePasteasyCode = decodePasteasyCode(qrCode);

		if (remotePasteasyCode != null) {
			try {
				JoinMessage joinMessage = new JoinMessage(messageFormat);
				joinMessage.setGroupId(idGeneration.groupId());
				joinMessage.setSourceId(idGeneration.sourceId());
				// Left null because the scanned code gives only the peer's address, port and
				// passkey, not its id.
				joinMessage.setRemoteSourceId(null);
				joinMessage.setGuid(idGeneration.sessionId());
				joinMessage.setKind(Utils.getDeviceKind(context));
				joinMessage.setVersion(appVersion);
				joinMessage.setUdpPort(linkController.getLocalPort());
				joinMessage.setConnectedDevices(remoteDeviceManager.connDevsList());
				joinMessage.setSourcePasskey(idGeneration.passkey());
				joinMessage.setDestinationPasskey(remotePasteasyCode.getPasskey());
				joinMessage.setUserInfo(new UserInfo().setTrigger(UserInfo.Trigger.Scan));

				String plainText = joinMessage.encode();
				SecurityCipher securityCipher = new SecurityCipher();
				SecurityStore securityStore = new SecurityStore(context);
				byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);

				if (isHotspotPermitted()) {
					for (SystemStatusListenerAdapter listener : statusListeners) {
						listener.onJoining();
					}
					linkController.multipleShot(joinMessage, remotePasteasyCode.getIp(), remotePasteasyCode.getPort(), payload);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			notifierHandler.post(new InvalidGroupIdUpdater(statusListeners, qrCode));
		}
	}

	/**
	 * Broadcasts a Broadcast-trigger Discover to ten consecutive ports starting at the default
	 * listen port, covering ports a peer may have been allocated above the default: a default of
	 * 5000 gives ports 5000 to 5009. Each message gets its own session id and therefore its own
	 * retries. Nothing is sent without a broadcast address, or when the hotspot rule blocks
	 * traffic.
	 */
	protected void discover() {
		InetAddress broadcastAddress = Utils.getBroadcastAddress(context);
		if (broadcastAddress == null) {
			return;
		}

		if (! isHotspotPermitted()) {
			return;
		}

		int defaultListenPort = context.getResources().getInteger(R.integer.pref_default_listen_port);

		for (int i = defaultListenPort; i < defaultListenPort + 10; i++) {
			try {
				DiscoverMessage discoverMessage = new DiscoverMessage(messageFormat);
				discoverMessage.setGroupId(idGeneration.groupId());
				discoverMessage.setSourceId(idGeneration.sourceId());
				discoverMessage.setRemoteSourceId(null);
				discoverMessage.setGuid(idGeneration.sessionId());
				discoverMessage.setKind(Utils.getDeviceKind(context));
				discoverMessage.setVersion(appVersion);
				discoverMessage.setUdpPort(linkController.getLocalPort());
				discoverMessage.setUserInfo(new UserInfo().setTrigger(UserInfo.Trigger.Broadcast));

				String plainText = discoverMessage.encode();
				SecurityCipher securityCipher = new SecurityCipher();
				SecurityStore securityStore = new SecurityStore(context);
				byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);

				linkController.multipleShot(discoverMessage, broadcastAddress.getHostAddress(), i, payload);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Sends a Direct-trigger Discover to a host resolved by DNS-SD, but only for a device we
	 * already store. The Declare reply, marked Direct, lets onDeclareMessageDecoded rejoin a
	 * device that is UNREACHABLE.
	 */
	protected void directDiscover(String remoteSourceId, String remoteIpAddress, int port) {
		if (isNetworkNotPresent()) {
			return;
		}

		RemoteDevice remoteDevice = remoteDeviceManager.get(remoteSourceId);
		if (remoteDevice == null) {
			return;
		}

		try {
			DiscoverMessage discoverMessage = new DiscoverMessage(messageFormat);
			discoverMessage.setGroupId(idGeneration.groupId());
			discoverMessage.setSourceId(idGeneration.sourceId());
			discoverMessage.setRemoteSourceId(null);
			discoverMessage.setGuid(idGeneration.sessionId());
			discoverMessage.setKind(Utils.getDeviceKind(context));
			discoverMessage.setVersion(appVersion);
			discoverMessage.setUdpPort(linkController.getLocalPort());
			discoverMessage.setUserInfo(new UserInfo().setTrigger(UserInfo.Trigger.Direct));

			String plainText = discoverMessage.encode();
			SecurityCipher securityCipher = new SecurityCipher();
			SecurityStore securityStore = new SecurityStore(context);
			byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);

			if (isHotspotPermitted()) {
				linkController.multipleShot(discoverMessage, remoteIpAddress, port, payload);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sends a Rejoin with trigger Self to each stored device in UNKNOWN, UNREACHABLE or CONNECTED
	 * state, using its stored address, port and passkey. onRejoining is raised once for each
	 * message sent.
	 */
	public void rejoin() {
		if (isNetworkNotPresent()) {
			return;
		}

		List<RemoteDevice> devices = remoteDeviceManager.allDevices();

		for (RemoteDevice remoteDevice : devices) {
			DeviceInfo deviceInfo = remoteDevice.getInfo();

			// only rejoin if UNKNOWN, UNREACHABLE or CONNECTED
			boolean isGoodToGo = deviceInfo.getState() == DeviceInfo.DeviceState.UNKNOWN;
			isGoodToGo = isGoodToGo || deviceInfo.getState() == DeviceInfo.DeviceState.UNREACHABLE;
			isGoodToGo = isGoodToGo || deviceInfo.getState() == DeviceInfo.DeviceState.CONNECTED;

			if (isGoodToGo) {
				try {
					RejoinMessage rejoinMessage = new RejoinMessage(messageFormat);
					rejoinMessage.setGroupId(idGeneration.groupId());
					rejoinMessage.setSourceId(idGeneration.sourceId());
					rejoinMessage.setRemoteSourceId(deviceInfo.getId());
					rejoinMessage.setGuid(idGeneration.sessionId());
					rejoinMessage.setKind(Utils.getDeviceKind(context));
					rejoinMessage.setVersion(appVersion);
					rejoinMessage.setUdpPort(linkController.getLocalPort());
					rejoinMessage.setConnectedDevices(remoteDeviceManager.connDevsList());
					rejoinMessage.setSourcePasskey(idGeneration.passkey());
					rejoinMessage.setDestinationPasskey(deviceInfo.getPasskey());
					rejoinMessage.setUserInfo(new UserInfo().setTrigger(UserInfo.Trigger.Self));

					String plainText = rejoinMessage.encode();
					SecurityCipher securityCipher = new SecurityCipher();
					SecurityStore securityStore = new SecurityStore(context);
					byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);

					if (isHotspotPermitted()) {
						for (SystemStatusListenerAdapter listener : statusListeners) {
							listener.onRejoining();
						}
						linkController.multipleShot(rejoinMessage, deviceInfo.getIp(), deviceInfo.getPort(), payload);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public void cancelJoin() {
		// stop dns_sd broadcast
		dnsSdHelper.cancelBroadcast();
		// stop multipleshot
		linkController.cancelMultipleShot();
	}

	/**
	 * Retries are cancelled and the passkey renewed before the Leave messages go out. The device
	 * list may be cleared only after sendLeaveToAll has read every device from it and waited its
	 * 200 ms.
	 */
	public void leave() {
		// stop dns_sd broadcast
		dnsSdHelper.cancelBroadcast();
		// stop multipleshot
		linkController.cancelMultipleShot();
		// renew passkey
		renewPasskey();

		// send a leave message to all remote devices
		sendLeaveToAll();
		remoteDeviceManager.clear();

		// restore self from "presence" state
		LeaveCompletedUpdater task = new LeaveCompletedUpdater(statusListeners);
		notifierHandler.post(task);
	}

	/**
	 * The device is marked KICKED before the retried Kick goes out. A later Rejoin from it is
	 * therefore answered with another Kick, and rejoinConnectedDevices skips it. It stays stored
	 * until its Leave arrives.
	 */
	public void kick(String sourceId) {
		RemoteDevice remoteDevice = remoteDeviceManager.get(sourceId);

		if (remoteDevice != null) {
			remoteDeviceManager.updateDeviceState(sourceId, DeviceInfo.DeviceState.KICKED);

			KickedUpdater task = new KickedUpdater(statusListeners, sourceId);
			notifierHandler.post(task);

			try {
				KickMessage kickMessage = new KickMessage(messageFormat);
				kickMessage.setGroupId(groupId);
				kickMessage.setSourceId(idGeneration.sourceId());
				kickMessage.setRemoteSourceId(sourceId);
				kickMessage.setGuid(idGeneration.sessionId());
				kickMessage.setKind(Utils.getDeviceKind(context));
				kickMessage.setVersion(appVersion);
				kickMessage.setUdpPort(linkController.getLocalPort());

				String plainText = kickMessage.encode();
				SecurityCipher securityCipher = new SecurityCipher();
				SecurityStore securityStore = new SecurityStore(context);
				byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);
				DeviceInfo deviceInfo = remoteDevice.getInfo();
				linkController.multipleShot(kickMessage, deviceInfo.getIp(), deviceInfo.getPort(), payload);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Cancels a pending shutdown and network check, rebuilds the local code for the new network,
	 * reloads stored devices and rejoins them if there are any. Unlike appearOnPortableHotspot, it
	 * also tells listeners the network is connected.
	 */
	public void appearOnWifi() {
		// evaluate external ip address
		workerHandler.post(new ExternalIpFinder(this));
		workerHandler.removeCallbacks(shutdownTask);
		workerHandler.removeCallbacks(networkCheckTask);
		refreshLocalCode();
		remoteDeviceManager.reload();

		for (SystemStatusListenerAdapter listener : statusListeners) {
			listener.onNetworkConnected();
		}

		if (!remoteDeviceManager.isEmpty()) {
			rejoin();
		}
	}

	/**
	 * Hotspot variant of appearOnWifi: a queued network check stays queued, and listeners get no
	 * onNetworkConnected.
	 */
	public void appearOnPortableHotspot() {
		// evaluate external ip address
		workerHandler.post(new ExternalIpFinder(this));
		workerHandler.removeCallbacks(shutdownTask);
		refreshLocalCode();
		remoteDeviceManager.reload();
		if (!remoteDeviceManager.isEmpty()) {
			rejoin();
		}
	}

	/**
	 * Runs when the network drops. Connected peers are first sent single Suspend messages.
	 * Connected devices then move to UNKNOWN, shutdown is scheduled for 60 seconds later, and the
	 * network check is queued to detect a reconnect.
	 */
	public void disappear() {
		// stop dns_sd broadcast
		dnsSdHelper.cancelBroadcast();
		// stop multipleshot
		linkController.cancelMultipleShot();
		sendSuspendToAll();

		List<RemoteDevice> remoteDevices = remoteDeviceManager.connectedDeviceList();
		for (RemoteDevice remoteDevice : remoteDevices) {
			remoteDeviceManager.updateDeviceState(remoteDevice.getInfo().getId(), DeviceInfo.DeviceState.UNKNOWN);
		}
		remoteDeviceManager.reload();

		delegateSystemShutDown();
		for (SystemStatusListenerAdapter listener : statusListeners) {
			listener.onNetworkDisconnected();
		}
		workerHandler.post(networkCheckTask);
	}

	/**
	 * Does what disappear does to the network, but leaves device states alone and schedules no
	 * shutdown.
	 */
	public void stop() {
		// stop dns_sd broadcast
		dnsSdHelper.cancelBroadcast();
		// stop multipleshot
		linkController.cancelMultipleShot();
		sendSuspendToAll();
	}

	/**
	 * Shares files from Uris, adding the cache to history first. With no connected peer,
	 * ServeCacheTask copies the files locally and the main screen is opened with EXTRA 2.
	 * Otherwise FileController serves the files to each connected device with the new session id.
	 * A cache with no usable files is dropped without notice.
	 */
	public void serve(List<Uri> uriList, String mimeType, int notificationId) {
		FileTransferContext context = new FileTransferContext();
		String serveId = idGeneration.sessionId();

		ClipboardCache fileCache = createFileServeCache(uriList, mimeType, notificationId);
		if (fileCache.getDataCount() > 0) {
			fileCache.setGuid(serveId);
			clipboardHistory.add(fileCache);
			if (remoteDeviceManager.hasNoConnectedDevices()) {
				FileCopyRequestUpdater task = new FileCopyRequestUpdater(this.statusListeners, fileCache);
				notifierHandler.post(task);
				fileCache.setTotal(fileCache.getDataCount());
				fileCache.setDownloaded(0);
				clipboardHistory.update(fileCache);
				notifierHandler.post(new ServeCacheTask(this, fileCache));

				TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.context);
				Intent intent = new Intent(this.context, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("pasteasy.main.EXTRA", 2);
				stackBuilder.addParentStack(MainActivity.class).addNextIntent(intent);
				this.context.startActivity(intent);
			} else {
				Set<String> remoteIdSet = new HashSet<>();
				for (RemoteDevice remoteDevice : remoteDeviceManager.connectedDeviceList()) {
					remoteIdSet.add(remoteDevice.getInfo().getId());
				}
				context.setRemoteSourceIdList(remoteIdSet);
				context.setSourceId(idGeneration.sourceId());
				context.setGroupdId(groupId);
				context.setSessionId(serveId);
				context.setKind(Utils.getDeviceKind(this.context));
				context.setVersion(appVersion);
				context.setClipboardCache(fileCache);
				context.setCipherKey((new SecurityStore(this.context)).getKey());
				context.setNotificationId(notificationId);
				context.setUdpPort(linkController.getLocalPort());
				fileController.serve(context);
			}
		}
	}

	public void shareText(String text) {
		handleTextCopy(text);
	}

	/**
	 * Serves a cache to the one device that asked for it, using the requester's guid as the
	 * session id. The cache is marked reserved, so the serve callbacks clear the mark instead of
	 * copying its files.
	 */
	public void reserve(ClipboardCache clipboardCache, String remoteSourceId, String serveId) {
		FileTransferContext context = new FileTransferContext();

		clipboardCache.setGuid(serveId);
		clipboardCache.markReserved();

		Set<String> remoteIdSet = new HashSet<>();
		remoteIdSet.add(remoteSourceId);

		context.setRemoteSourceIdList(remoteIdSet);
		context.setSourceId(idGeneration.sourceId());
		context.setGroupdId(groupId);
		context.setSessionId(serveId);
		context.setKind(Utils.getDeviceKind(this.context));
		context.setVersion(appVersion);
		context.setClipboardCache(clipboardCache);
		context.setCipherKey((new SecurityStore(this.context)).getKey());
		context.setNotificationId(clipboardCache.getNotificationId());
		context.setUdpPort(linkController.getLocalPort());
		fileController.serve(context);
	}

    /**
     * Serves an existing cache again to each connected device with a new session id. The reserved
     * mark has the same effect as in reserve.
     */
    public void sync(ClipboardCache clipboardCache) {
        FileTransferContext context = new FileTransferContext();
        String serveId = idGeneration.sessionId();

        clipboardCache.setGuid(serveId);
        clipboardCache.markReserved();

        Set<String> remoteIdSet = new HashSet<>();
        for (RemoteDevice remoteDevice : remoteDeviceManager.connectedDeviceList()) {
            remoteIdSet.add(remoteDevice.getInfo().getId());
        }

        context.setRemoteSourceIdList(remoteIdSet);
        context.setSourceId(idGeneration.sourceId());
        context.setGroupdId(groupId);
        context.setSessionId(serveId);
        context.setKind(Utils.getDeviceKind(this.context));
        context.setVersion(appVersion);
        context.setClipboardCache(clipboardCache);
        context.setCipherKey((new SecurityStore(this.context)).getKey());
        context.setNotificationId(clipboardCache.getNotificationId());
        context.setUdpPort(linkController.getLocalPort());
        fileController.serve(context);
    }

	/**
	 * Like serve, but listeners get a copy request in every case. With dontShare the files are
	 * copied into local storage at once; with no peers the cache is then only marked ready and a
	 * completion notice is posted on the worker thread. Without dontShare and with no peers,
	 * CopyCacheTask copies the files with progress reports.
	 */
	public void copy(List<Uri> uriList, String mimeType, int notificationId, boolean dontShare) {
		FileTransferContext context = new FileTransferContext();
		String serveId = idGeneration.sessionId();

		ClipboardCache fileCache = createFileServeCache(uriList, mimeType, notificationId);
		if (fileCache.getDataCount() > 0) {
			fileCache.setGuid(serveId);

			if (dontShare) {
				copyCacheFiles(fileCache, false);
			}

			clipboardHistory.add(fileCache);

			FileCopyRequestUpdater task = new FileCopyRequestUpdater(this.statusListeners, fileCache);
			notifierHandler.post(task);

			if (remoteDeviceManager.hasNoConnectedDevices()) {
				if (dontShare) {
					applyReadyFileCache(fileCache.getTimestampMs());
					FileCopyCompletedUpdater copyCompletedUpdater = new FileCopyCompletedUpdater(this.statusListeners, fileCache);
					workerHandler.post(copyCompletedUpdater);
				} else {
					fileCache.setTotal(fileCache.getDataCount());
					fileCache.setDownloaded(0);
					clipboardHistory.update(fileCache);
					notifierHandler.post(new CopyCacheTask(this, fileCache));
				}
			} else {
				Set<String> remoteIdSet = new HashSet<>();
				for (RemoteDevice remoteDevice : remoteDeviceManager.connectedDeviceList()) {
					remoteIdSet.add(remoteDevice.getInfo().getId());
				}
				context.setRemoteSourceIdList(remoteIdSet);
				context.setSourceId(idGeneration.sourceId());
				context.setGroupdId(groupId);
				context.setSessionId(serveId);
				context.setKind(Utils.getDeviceKind(this.context));
				context.setVersion(appVersion);
				context.setClipboardCache(fileCache);
				context.setCipherKey((new SecurityStore(this.context)).getKey());
				context.setNotificationId(fileCache.getNotificationId());
				context.setUdpPort(linkController.getLocalPort());
				fileController.serve(context);
			}
		}
	}

	/**
	 * Turns long text into a text file cache tagged TAG_VIA_HTTP. With no peers the file cache is
	 * marked ready at once and reported as a text copy. Otherwise listeners hear a copy request
	 * and FileController serves it to each connected device.
	 */
	public void serveTextFile(String text, int notificationId) {
		FileTransferContext context = new FileTransferContext();
		String serveId = idGeneration.sessionId();

		ClipboardCache fileCache = createTextFileCache(text, notificationId);
		if (fileCache == null) {
			Log.w("SystemManager", "Problem creating cache for serving text file");
			return;
		}

		fileCache.setGuid(serveId);
		fileCache.setTag(TAG_VIA_HTTP);
		clipboardHistory.add(fileCache);

		if (remoteDeviceManager.hasNoConnectedDevices()) {
			// mark file ready to complete creation of fileCache
			fileCache.markFileReady();
			// update
			clipboardHistory.update(fileCache);
			// notify
			TextCopyUpdater task = new TextCopyUpdater(this.statusListeners, fileCache);
			notifierHandler.post(task);
		} else {
			FileCopyRequestUpdater task = new FileCopyRequestUpdater(this.statusListeners, fileCache);
			notifierHandler.post(task);

			Set<String> remoteIdSet = new HashSet<>();
			for (RemoteDevice remoteDevice : remoteDeviceManager.connectedDeviceList()) {
				remoteIdSet.add(remoteDevice.getInfo().getId());
			}
			context.setRemoteSourceIdList(remoteIdSet);
			context.setSourceId(idGeneration.sourceId());
			context.setGroupdId(groupId);
			context.setSessionId(serveId);
			context.setKind(Utils.getDeviceKind(this.context));
			context.setVersion(appVersion);
			context.setClipboardCache(fileCache);
			context.setCipherKey((new SecurityStore(this.context)).getKey());
			context.setNotificationId(notificationId);
			context.setUdpPort(linkController.getLocalPort());
			fileController.serve(context);
		}
	}

	/**
	 * Downloads a file announced by a ClipboardUpdate. The first item's content is a URL whose
	 * path holds the group id, session id and file name separated by FILE_SEPARATOR. For example,
	 * segments g1, s1 and a.jpg give group g1, session s1 and file a.jpg. Fewer than three
	 * segments end the call quietly, as does a malformed URL.
	 */
	public void download(String remoteSourceId, ClipboardCache clipboardCache, int notificationId) {
		FileTransferContext context = new FileTransferContext();

		try {
			ClipboardData data = clipboardCache.getData();
			URL url = new URL(data.getContent());
			String baseUrl = url.getProtocol() + "://" + url.getHost() + ":" + url.getPort();
			String path = url.getPath();

			if (path.startsWith(FileController.FILE_SEPARATOR)) {
				path = path.substring(1, path.length());
			}

			String[] parts = path.split(FileController.FILE_SEPARATOR);
			if (parts != null) {
				parts = parts.length >= 3 ? parts : null;
			}
			if (parts != null) {
				context.setBaseUrl(baseUrl);
				context.setRemoteSourceId(remoteSourceId);
				context.setGroupdId(parts[0]);
				context.setSessionId(parts[1]);

				ClipboardCache downloadCache =
						createFileDownloadCache(clipboardCache.getDeviceInfo(), parts[2], data.getMimeType(), parts[1], notificationId, data.getTimestampMs());
				downloadCache.setGuid(parts[1]);

				// An empty download cache, meaning an unsupported type or a name that leaves the
				// folder, is reported back to the server as a completed download and removed from
				// history.
				if (downloadCache.getDataCount() > 0) {
					context.setClipboardCache(downloadCache);
					context.setNotificationId(notificationId);
					fileController.download(context);
				} else {
					notifyDownloadCompleteToRemoteDevice(remoteSourceId, parts[0], parts[1], null);
					clipboardHistory.remove(downloadCache);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tells each peer of a serve session where to fetch. A pulled cache answers with a single
	 * ClipboardResponse whose guid is the session id; any other tag sends a retried
	 * ClipboardUpdate with a new guid. Ids no longer stored are skipped.
	 */
	protected void notifyDownloadUrlToRemoteDevice(FileSessionServer fileSessionServer) {
		// compose responses to remote devices
		Set<String> remoteIdSet = fileSessionServer.getRemoteSourceIdList();
		SecurityCipher cipher = new SecurityCipher();
		SecurityStore store = new SecurityStore(context);
		ClipboardCache cache = fileSessionServer.getClipboardCache();
		DeviceInfo originator = cache.getDeviceInfo();
		String fileTag = cache.getTag();
		for (String remoteSourceId : remoteIdSet) {
			RemoteDevice remoteDevice = remoteDeviceManager.get(remoteSourceId);
			if (remoteDevice != null) {
				try {
					ClipboardMessage clipboardMessage;
					boolean isOneshot;
					String guid;

					if (fileTag.equals(TAG_PULLED)) {
						clipboardMessage = new ClipboardResponseMessage(messageFormat);
						isOneshot = true;
						// the use of the same guid here will filter any additional responses
						guid = fileSessionServer.getId();
					} else {
						clipboardMessage = new ClipboardUpdateMessage(messageFormat);
						isOneshot = false;
						guid = idGeneration.sessionId();
					}

					clipboardMessage.setClipContent(fileSessionServer.getServedUrl());
					clipboardMessage.setClipType(fileSessionServer.getServedType());
					clipboardMessage.setGroupId(fileSessionServer.getGroupId());
					clipboardMessage.setSourceId(idGeneration.sourceId());
					clipboardMessage.setRemoteSourceId(remoteSourceId);
					clipboardMessage.setGuid(guid);
					clipboardMessage.setKind(Utils.getDeviceKind(context));
					clipboardMessage.setVersion(appVersion);
					clipboardMessage.setTimestampMs(cache.getTimestampMs());
					clipboardMessage.setUdpPort(linkController.getLocalPort());
					clipboardMessage.setOriginatorSourceId(originator.getId());
					clipboardMessage.setOriginatorHostname(originator.getHostname());
					clipboardMessage.setOriginatorPlatform(originator.getPlatform());
					clipboardMessage.setOriginatorModel(originator.getModel());
					clipboardMessage.setOriginatorKind(originator.getKind());

					String plainText = clipboardMessage.encode();
					byte[] payload = Base64.encode(cipher.encrypt(plainText, store.getKey()), Base64.DEFAULT);
					DeviceInfo deviceInfo = remoteDevice.getInfo();
					if (isOneshot) {
						linkController.oneshot(deviceInfo.getIp(), deviceInfo.getPort(), payload);
					} else {
						linkController.multipleShot(clipboardMessage, deviceInfo.getIp(), deviceInfo.getPort(), payload);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Overload for a finished client session. Unlike the id-based overload, it does nothing when
	 * the serving device is no longer stored, and it sends no tag.
	 */
	protected void notifyDownloadCompleteToRemoteDevice(FileSessionClient fileSessionClient) {
		RemoteDevice remoteDevice = remoteDeviceManager.get(fileSessionClient.getRemoteSourceId());
		if (remoteDevice != null) {
			SecurityCipher cipher = new SecurityCipher();
			SecurityStore store = new SecurityStore(context);
			try {
				DownloadCompleteMessage downloadCompleteMessage = new DownloadCompleteMessage(messageFormat);
				downloadCompleteMessage.setGroupId(fileSessionClient.getGroupId());
				downloadCompleteMessage.setSourceId(idGeneration.sourceId());
				downloadCompleteMessage.setRemoteSourceId(fileSessionClient.getRemoteSourceId());
				downloadCompleteMessage.setGuid(fileSessionClient.getId());
				downloadCompleteMessage.setKind(Utils.getDeviceKind(context));
				downloadCompleteMessage.setVersion(appVersion);
				downloadCompleteMessage.setUdpPort(linkController.getLocalPort());
				byte[] payload = Base64.encode(cipher.encrypt(downloadCompleteMessage.encode(), store.getKey()), Base64.DEFAULT);
				DeviceInfo deviceInfo = remoteDevice.getInfo();
				linkController.multipleShot(downloadCompleteMessage, deviceInfo.getIp(), deviceInfo.getPort(), payload);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Reports a finished or abandoned download using ids alone; tag may be null. The device is
	 * looked up without a null check, so for an unknown id the getInfo call throws inside the try
	 * and nothing is sent.
	 */
	protected void notifyDownloadCompleteToRemoteDevice(String remoteSourceId, String groupdId, String sessionId, String tag) {
		RemoteDevice remoteDevice = remoteDeviceManager.get(remoteSourceId);

		SecurityCipher cipher = new SecurityCipher();
		SecurityStore store = new SecurityStore(context);
		try {
			DownloadCompleteMessage downloadCompleteMessage = new DownloadCompleteMessage(messageFormat);
			downloadCompleteMessage.setGroupId(groupdId);
			downloadCompleteMessage.setSourceId(idGeneration.sourceId());
			downloadCompleteMessage.setRemoteSourceId(remoteSourceId);
			downloadCompleteMessage.setGuid(sessionId);
			downloadCompleteMessage.setKind(Utils.getDeviceKind(context));
			downloadCompleteMessage.setVersion(appVersion);
			downloadCompleteMessage.setTag(tag);
			downloadCompleteMessage.setUdpPort(linkController.getLocalPort());
			byte[] payload = Base64.encode(cipher.encrypt(downloadCompleteMessage.encode(), store.getKey()), Base64.DEFAULT);
			DeviceInfo deviceInfo = remoteDevice.getInfo();
			linkController.multipleShot(downloadCompleteMessage, deviceInfo.getIp(), deviceInfo.getPort(), payload);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void notifySystemDown() {
		for (SystemStatusListenerAdapter listener : statusListeners) {
			listener.onSystemDown();
		}
	}

	protected Context getContext() {
		return context;
	}

	/**
	 * With the starter pack, the file is decrypted straight into storage/<timestamp>; for
	 * timestamp 12345 that is storage/12345. Without it, the file is decrypted into temp/12345 and
	 * watermarked, then written as JPEG at quality 100 into storage/12345 under the decrypted
	 * name, whatever its extension.
	 */
	protected File decryptDownloadedFile(FileSessionClient fileSessionClient, File encyptedFile) {
		ClipboardCache cache = fileSessionClient.getClipboardCache();
		File storageDirectory = new File(Utils.getLocalStorageDirectory(context), String.valueOf(cache.getTimestampMs()));
		storageDirectory.mkdir();

		File decryptedFile;
		if (inappBilling.hasPurchase("com.fenratix.pasteasy.iap0100", idGeneration.sourceId())) {
			decryptedFile = Utils.decryptFile(storageDirectory, encyptedFile, (new SecurityStore(context)).getKey());
		} else {
			File tempDirectory = new File(Utils.getLocalTempDirectory(context), String.valueOf(cache.getTimestampMs()));
			tempDirectory.mkdir();
			decryptedFile = Utils.decryptFile(tempDirectory, encyptedFile, (new SecurityStore(context)).getKey());
			if (decryptedFile != null) {
				File watermarkFile = new File(context.getFilesDir(), "pasteasy_watermark_logo.png");
				Bitmap watermarkedBitmap = Utils.addImageWatermark(watermarkFile.getAbsolutePath(), decryptedFile.getAbsolutePath());
				decryptedFile = new File(storageDirectory, decryptedFile.getName());
				try {
					FileOutputStream out = new FileOutputStream(decryptedFile);
					if (watermarkedBitmap != null) {
						watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
					out.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (watermarkedBitmap != null) {
					watermarkedBitmap.recycle();
				}
			} else {
				Log.w("SystemManager", "problem decrypting received photo for " + fileSessionClient.getId());
			}
		}

		if (decryptedFile != null) {
            // When auto-save is on, a copy also goes to the system folder for its MIME type and is
            // rescanned, so the gallery shows it.
            if (autoSaveAlbum) {
                String filePath = decryptedFile.getAbsolutePath();
                String extension = filePath.substring(filePath.lastIndexOf('.'));
                String mimeType = MimeType.fromExtension(extension);
                File targetDirectory = Utils.getSystemStorageDirectory(mimeType);
                String targetFile = Utils.copyFile(decryptedFile, targetDirectory);
                if (targetFile != null) {
                    rescanFile(new File(targetFile));
                }
            }

			// Points the matching history item at the decrypted file, so the entry shows the
			// received content.
			attachDecryptedFile(decryptedFile, cache.getTimestampMs());
		}

		return decryptedFile;
	}

	/**
	 * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE so the media store indexes the given file.
	 */
	protected void rescanFile(File fileToRescan) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(fileToRescan));
		context.sendBroadcast(intent);
	}

	/**
	 * Compares the peer timestamp saved from JoinAccepted with our latest completed feed to decide
	 * which side's feed wins. The saved info is cleared at the end in every case where it was
	 * populated.
	 */
	protected void evaluateRequestCandidate() {
		if (! requestCandidate.isPopulated()) {
			return;
		}

		RequestCandidate.Info info = requestCandidate.getInfo();

		// get latest (by timestamp) clipboard feed
		ClipboardCache cache = clipboardHistory.getLatestCompleted();

		DeviceInfo deviceInfo = info.getDeviceInfo();

		// The peer is newer, for example ours 1000 against its 2000, or we have no feed and it has
		// 2000: we send a retried RequestClipboard. A peer timestamp of 0 means it has nothing, so
		// no request goes out.
		if (cache == null || info.getTimestampMs() > cache.getTimestampMs()) {
			if (info.getTimestampMs() > 0) {
				// request remote device clipboard update
				String guid = idGeneration.sessionId();
				try {
					RequestClipboardMessage requestClipboardMessage = new RequestClipboardMessage(messageFormat);
					requestClipboardMessage.setGroupId(groupId);
					requestClipboardMessage.setSourceId(idGeneration.sourceId());
					requestClipboardMessage.setRemoteSourceId(deviceInfo.getId());
					requestClipboardMessage.setGuid(guid);
					requestClipboardMessage.setKind(Utils.getDeviceKind(context));
					requestClipboardMessage.setVersion(appVersion);
					requestClipboardMessage.setUdpPort(linkController.getLocalPort());

					String plainText = requestClipboardMessage.encode();
					SecurityCipher securityCipher = new SecurityCipher();
					SecurityStore securityStore = new SecurityStore(context);
					byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);

					RemoteDevice remoteDevice = remoteDeviceManager.get(deviceInfo.getId());

					DeviceInfo remoteDeviceInfo = remoteDevice.getInfo();
					linkController.multipleShot(requestClipboardMessage, remoteDeviceInfo.getIp(), remoteDeviceInfo.getPort(), payload);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else if (cache.getTimestampMs() > info.getTimestampMs()) {
			cache.setTag(TAG_PUSHED);

			switch(cache.getType()) {
				case TEXT_CACHE:
					ClipMessage clipMessage = info.getMessage();
					List<RemoteDevice> remoteDevices = remoteDeviceManager.connectedDeviceList();
					String guid = idGeneration.sessionId();
					DeviceInfo originator = cache.getDeviceInfo();
					SecurityCipher securityCipher = new SecurityCipher();
					SecurityStore securityStore = new SecurityStore(context);
					for (RemoteDevice remoteDevice : remoteDevices) {
						try {
							ClipboardMessage clipboardMessage = new ClipboardUpdateMessage(messageFormat);
							ClipboardData clipboardData = cache.getData();
							clipboardMessage.setClipContent(clipboardData.getContent());
							clipboardMessage.setClipType(clipboardData.getMimeType());
							// The group id comes from the peer's JoinAccepted kept in
							// requestCandidate, not from our own groupId field.
							clipboardMessage.setGroupId(clipMessage.getGroupId());
							clipboardMessage.setSourceId(idGeneration.sourceId());
							clipboardMessage.setRemoteSourceId(remoteDevice.getInfo().getId());
							clipboardMessage.setGuid(guid);
							clipboardMessage.setKind(Utils.getDeviceKind(context));
							clipboardMessage.setVersion(appVersion);
							clipboardMessage.setTimestampMs(cache.getTimestampMs());
							clipboardMessage.setTag(cache.getTag());
							clipboardMessage.setUdpPort(linkController.getLocalPort());
							clipboardMessage.setOriginatorSourceId(originator.getId());
							clipboardMessage.setOriginatorHostname(originator.getHostname());
							clipboardMessage.setOriginatorPlatform(originator.getPlatform());
							clipboardMessage.setOriginatorModel(originator.getModel());
							clipboardMessage.setOriginatorKind(originator.getKind());

							String plainText = clipboardMessage.encode();
							byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);
							DeviceInfo remoteDeviceInfo = remoteDevice.getInfo();
							linkController.multipleShot(clipboardMessage, remoteDeviceInfo.getIp(), remoteDeviceInfo.getPort(), payload);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;

				case TEXT_FILE_CACHE:
				case FILE_SERVE_CACHE:
				case IMAGE_FILE_DOWNLOAD_CACHE:
					// notify subscribers to sync (serve again) the latest clipboard feed
					FileSyncUpdater task = new FileSyncUpdater(statusListeners, cache);
					notifierHandler.post(task);
					break;
			}
		}

		requestCandidate.clearInfo();
	}

	/**
	 * Blank or whitespace-only text is ignored. With the starter pack, text under 5000 characters
	 * is stored and sent as a message, while text of 5000 or more, such as 6000, goes to listeners
	 * to be served as a text file. Without it, a signature is appended and the text is always sent
	 * as a message, whatever its length.
	 */
	public void handleClipChanged(String text) {
		if (! text.isEmpty() && ! text.trim().isEmpty()) {
			if (inappBilling.hasPurchase("com.fenratix.pasteasy.iap0100", idGeneration.sourceId())) {
				if (text.length() < 5000) {
					ClipboardCache cache = newTextCacheFromString(localDeviceInfo, text, new Date().getTime());
					clipboardHistory.add(cache);
					sendTextToRemotes(cache, text);
				} else {
					TextFileServeUpdater task = new TextFileServeUpdater(statusListeners, text);
					notifierHandler.post(task);
				}
			} else {
				text = Utils.addTextSignature(context, text);
				ClipboardCache cache = newTextCacheFromString(localDeviceInfo, text, new Date().getTime());
				clipboardHistory.add(cache);
				sendTextToRemotes(cache, text);
			}
		}
	}

	/**
	 * An item with a file name holds a path, so the text is read from that file. If the file is
	 * missing, the text stays empty and the String overload then does nothing.
	 */
	public void handleTextCopy(ClipboardData clipboardData) {
		String content = "";
		if (clipboardData.getFileName() != null) {
			File file = new File(clipboardData.getContent());
			if (file.exists()) {
				content = Utils.readSmallFile(file, false);
			}
		} else {
			content = clipboardData.getContent();
		}
		handleTextCopy(content);
	}

	/**
	 * Unlike handleClipChanged, this first writes the text to the system clipboard and then posts
	 * a TextCopyUpdater. For starter-pack holders, text of 5000 characters or more is placed on
	 * the clipboard but is neither stored in history nor sent; it goes to listeners for file
	 * serving instead.
	 */
	protected void handleTextCopy(String content) {
		if (! content.isEmpty()) {
			if (inappBilling.hasPurchase("com.fenratix.pasteasy.iap0100", idGeneration.sourceId())) {
				clipboard.setText(content);
				ClipboardCache cache = newTextCacheFromString(localDeviceInfo, content, new Date().getTime());
				if (content.length() < 5000) {
					clipboardHistory.add(cache);
					sendTextToRemotes(cache, content);
                    TextCopyUpdater task = new TextCopyUpdater(statusListeners, cache);
                    notifierHandler.post(task);
				} else {
					TextFileServeUpdater task = new TextFileServeUpdater(statusListeners, content);
					notifierHandler.post(task);
				}
			} else {
				content = Utils.addTextSignature(context, content);
				clipboard.setText(content);
				ClipboardCache cache = newTextCacheFromString(localDeviceInfo, content, new Date().getTime());
				clipboardHistory.add(cache);
				sendTextToRemotes(cache, content);
                TextCopyUpdater task = new TextCopyUpdater(statusListeners, cache);
                notifierHandler.post(task);
			}
		}
	}

	/**
	 * Changes only the hostname in the local DeviceInfo, which caches created afterwards carry as
	 * originator. Null, empty or unchanged names are ignored.
	 */
	public void updateDevice(String nickName) {
		if (nickName != null && ! nickName.isEmpty() && localDeviceInfo != null) {
			if (! nickName.equals(localDeviceInfo.getHostname())) {
				this.localDeviceInfo.setHostname(nickName);
			}
		}
	}

	/**
	 * Removing the task before posting it keeps at most one shutdown queued, so each call restarts
	 * the 60000 ms countdown.
	 */
	protected void delegateSystemShutDown() {
		final int shutDownTimeout = 60000;
		workerHandler.removeCallbacks(shutdownTask);
		workerHandler.postDelayed(shutdownTask, shutDownTimeout);
		Log.i("SystemManager", "System will be down in " + shutDownTimeout + " ms");
	}

	/**
	 * Network components and listeners are detached first. Caches of unfinished sessions are then
	 * marked ready, so history holds no pending entry. After that the file controller and the
	 * other parts stop, and both loopers quit last, after their queues are emptied. Posts made
	 * after this return false because the loopers are gone.
	 */
	protected void terminate() {
		dnsSdHelper.terminate();
		linkController.setLinkStatusListener(null);
		linkController.terminate();
		remoteDeviceManager.terminate();
		clipboard.setOnChangedListener(null);

		// mark the caches of pending file sessions as file ready
		List<FileSession> sessionList = fileController.getPendingSession();
		if (!sessionList.isEmpty()) {
			for (FileSession session : sessionList) {
				ClipboardCache cache = session.getClipboardCache();
				if (!cache.isFileReady()) {
					cache.markFileReady();
					clipboardHistory.update(cache);
				}
			}
		}

		fileController.terminate();
		inappBilling.terminate();
		protocolHandler.clearFilter();
		powerController.terminate();
        screenshotMonitor.stop();
        camerashotMonitor.stop();
		workerHandler.removeCallbacksAndMessages(null);
		workerHandler.getLooper().quit();
		notifierHandler.removeCallbacksAndMessages(null);
		notifierHandler.getLooper().quit();
		statusListeners.clear();
	}

	/**
	 * Synchronized because several threads reach it: the constructor, worker-thread tasks through
	 * the static accessor, and onExternalIpFound. The QR content is the code's string form,
	 * encrypted with the store key and Base64-encoded; groupIdFormat renders it, and listeners
	 * receive the new image.
	 */
	private synchronized void refreshLocalCode() {
		localPasteasyCode = new PasteasyCode();
		localPasteasyCode.setPasskey(idGeneration.passkey());
		localIp = Utils.getIpAddress(context);
		localPasteasyCode.setIp(localIp);
		localPasteasyCode.setPort(linkController.getLocalPort());
		localPasteasyCode.setBssid(Utils.getBssid(context));
		localPasteasyCode.setSsid(Utils.getSsid(context));
		localPasteasyCode.setExternalIp(externalIp);

		SecurityCipher cipher = new SecurityCipher();
		SecurityStore store = new SecurityStore(context);
		qrCodeContent = Base64.encodeToString(cipher.encrypt(localPasteasyCode.toString(), store.getKey()), Base64.DEFAULT);

		groupIdFormat.generate(context, qrCodeContent);

		localDeviceInfo.setPasskey(idGeneration.passkey());
		localDeviceInfo.setIp(Utils.getIpAddress(context));
		localDeviceInfo.setPort(linkController.getLocalPort());

		PasteasyCodeChangedUpdater task = new PasteasyCodeChangedUpdater(statusListeners, groupIdFormat.obtain());
		notifierHandler.post(task);
	}

	/**
	 * Reverses the QR content built in refreshLocalCode: Base64-decode, decrypt with the same
	 * store key, then parse. Null input, or a Base64 error raised as IllegalArgumentException,
	 * gives null.
	 */
	private PasteasyCode decodePasteasyCode(String pasteasyCode) {
		PasteasyCode remotePasteasyCode = null;
		try {
			if (pasteasyCode != null) {
				byte[] payload = Base64.decode(pasteasyCode, Base64.DEFAULT);
				if (payload != null) {
					String decodedPasteasyCodeString = (new SecurityCipher()).decryptToString(payload, (new SecurityStore(context)).getKey());
					remotePasteasyCode = new PasteasyCode(decodedPasteasyCodeString);
				}
			}
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return remotePasteasyCode;
	}

	/**
	 * Decodes like decodePasteasyCode, then checks passkey, IP and port in that order. Only the
	 * first failing check is logged, and false is returned.
	 */
	private boolean isValidPasteasyCode(String pasteasyCode) {
		boolean isGoodToGo = false;
		try {
			byte[] payload = Base64.decode(pasteasyCode, Base64.DEFAULT);
			if (payload != null) {
				String decodedPasteasyCodeString = (new SecurityCipher()).decryptToString(payload, (new SecurityStore(context)).getKey());
				PasteasyCode decodedPasteasyCode = new PasteasyCode(decodedPasteasyCodeString);
				// run checks
				if (! idGeneration.isValidPasskey(decodedPasteasyCode.getPasskey())) {
					Log.w("SystemManager", "Invalid passkey (" + decodedPasteasyCode.getPasskey() + ")");
				} else if (! Utils.isValidIpAddress(decodedPasteasyCode.getIp())) {
					Log.w("SystemManager", "Invalid ip address (" + decodedPasteasyCode.getIp() + ")");
				} else if (! Utils.isValidPort(decodedPasteasyCode.getPort())) {
					Log.w("SystemManager", "Invalid port number (" + decodedPasteasyCode.getPort() + ")");
				} else {
					isGoodToGo = true;
				}
			} else {
				Log.w("SystemManager", "Decoder error while validating Pasteasy code.\n" + pasteasyCode);
			}
		} catch (IllegalArgumentException ex) {
			Log.w("SystemManager", "Decoder exception while validating Pasteasy code.\n" + pasteasyCode);
			ex.printStackTrace();
		}
		return isGoodToGo;
	}

	/**
	 * Compares the message's remote id with our own id and logs a warning on mismatch. Most
	 * handlers call this first and stop when it returns false.
	 */
	private boolean isMessageForUs(ClipMessage clipMessage) {
		boolean isPositive = clipMessage.getRemoteSourceId().equals(idGeneration.sourceId());
		if (! isPositive) {
			Log.w("SystemManager", "message not meant for us");
		}
		return isPositive;
	}

	private boolean isPasskeyMatch(String passkey) {
		return idGeneration.passkey().equals(passkey);
	}

	/**
	 * Uses a peer's list of its own connections to reach the rest of its group. Each listed device
	 * other than us gets a Rejoin if we store it in a state other than CONNECTED or KICKED, or a
	 * Join carrying its id if we do not store it. Both use trigger ConnDev, the passkey from the
	 * list and the listed address, with the port parsed from a string by Integer.valueOf.
	 */
	private void rejoinConnectedDevices(List<ConnDevs> connections) {
		if (connections == null) {
			// list may be null
			return;
		}

		for (ConnDevs connection : connections) {
			if (!connection.getUuid().equals(idGeneration.sourceId())) {
				RemoteDevice remoteDevice = remoteDeviceManager.get(connection.getUuid());
				if (remoteDevice != null) {
					DeviceInfo remoteDeviceInfo = remoteDevice.getInfo();
					if (remoteDeviceInfo.getState() != DeviceInfo.DeviceState.CONNECTED &&
							remoteDeviceInfo.getState() != DeviceInfo.DeviceState.KICKED) {
						try {
							RejoinMessage rejoinMessage = new RejoinMessage(messageFormat);
							rejoinMessage.setGroupId(idGeneration.groupId());
							rejoinMessage.setSourceId(idGeneration.sourceId());
							rejoinMessage.setRemoteSourceId(remoteDeviceInfo.getId());
							rejoinMessage.setGuid(idGeneration.sessionId());
							rejoinMessage.setKind(Utils.getDeviceKind(context));
							rejoinMessage.setVersion(appVersion);
							rejoinMessage.setUdpPort(linkController.getLocalPort());
							rejoinMessage.setConnectedDevices(remoteDeviceManager.connDevsList());
							rejoinMessage.setSourcePasskey(idGeneration.passkey());
							rejoinMessage.setDestinationPasskey(connection.getPasskey());
							rejoinMessage.setUserInfo(new UserInfo().setTrigger(UserInfo.Trigger.ConnDev));

							String plainText = rejoinMessage.encode();
							SecurityCipher securityCipher = new SecurityCipher();
							SecurityStore securityStore = new SecurityStore(context);
							byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);

							if (isHotspotPermitted()) {
								linkController.multipleShot(rejoinMessage, connection.getIp(), Integer.valueOf(connection.getPort()), payload);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				} else {
					try {
						JoinMessage joinMessage = new JoinMessage(messageFormat);
						joinMessage.setGroupId(idGeneration.groupId());
						joinMessage.setSourceId(idGeneration.sourceId());
						joinMessage.setRemoteSourceId(connection.getUuid());
						joinMessage.setGuid(idGeneration.sessionId());
						joinMessage.setKind(Utils.getDeviceKind(context));
						joinMessage.setVersion(appVersion);
						joinMessage.setUdpPort(linkController.getLocalPort());
						joinMessage.setConnectedDevices(remoteDeviceManager.connDevsList());
						joinMessage.setSourcePasskey(idGeneration.passkey());
						joinMessage.setDestinationPasskey(connection.getPasskey());
						joinMessage.setUserInfo(new UserInfo().setTrigger(UserInfo.Trigger.ConnDev));

						String plainText = joinMessage.encode();
						SecurityCipher securityCipher = new SecurityCipher();
						SecurityStore securityStore = new SecurityStore(context);
						byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);

						if (isHotspotPermitted()) {
							linkController.multipleShot(joinMessage, connection.getIp(), Integer.valueOf(connection.getPort()), payload);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else {
				continue;
			}
		}
	}

	/**
	 * Sends a retried Leave to each stored device in any state, then sleeps 200 ms on the calling
	 * thread. Both callers clear RemoteDeviceManager right after this returns.
	 */
	private void sendLeaveToAll() {
		List<RemoteDevice> devices = remoteDeviceManager.allDevices();
		if (devices.isEmpty()) {
			return;
		}

		SecurityCipher securityCipher = new SecurityCipher();
		SecurityStore securityStore = new SecurityStore(context);
		for (RemoteDevice remoteDevice : devices) {
			try {
				LeaveMessage leaveMessage = new LeaveMessage(messageFormat);
				leaveMessage.setGroupId(groupId);
				leaveMessage.setSourceId(idGeneration.sourceId());
				leaveMessage.setRemoteSourceId(remoteDevice.getInfo().getId());
				leaveMessage.setGuid(idGeneration.sessionId());
				leaveMessage.setKind(Utils.getDeviceKind(context));
				leaveMessage.setVersion(appVersion);
				leaveMessage.setUserInfo(new UserInfo().setTrigger(UserInfo.Trigger.Self));
				leaveMessage.setUdpPort(linkController.getLocalPort());

				byte[] payload = Base64.encode(securityCipher.encrypt(leaveMessage.encode(), securityStore.getKey()), Base64.DEFAULT);
				DeviceInfo deviceInfo = remoteDevice.getInfo();
				linkController.multipleShot(leaveMessage, deviceInfo.getIp(), deviceInfo.getPort(), payload);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		int leaveToAllWaitTime = 200;
		try {
			Thread.sleep(leaveToAllWaitTime);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only connected devices are told, each with a single message and no retries.
	 */
	private void sendSuspendToAll() {
		List<RemoteDevice> devices = remoteDeviceManager.connectedDeviceList();
		if (devices.isEmpty()) {
			return;
		}

		SecurityCipher securityCipher = new SecurityCipher();
		SecurityStore securityStore = new SecurityStore(context);
		for (RemoteDevice remoteDevice : devices) {
			try {
				SuspendMessage suspendMessage = new SuspendMessage(messageFormat);
				suspendMessage.setGroupId(groupId);
				suspendMessage.setSourceId(idGeneration.sourceId());
				suspendMessage.setRemoteSourceId(remoteDevice.getInfo().getId());
				suspendMessage.setGuid(idGeneration.sessionId());
				suspendMessage.setKind(Utils.getDeviceKind(context));
				suspendMessage.setVersion(appVersion);
				suspendMessage.setUdpPort(linkController.getLocalPort());

				byte[] payload = Base64.encode(securityCipher.encrypt(suspendMessage.encode(), securityStore.getKey()), Base64.DEFAULT);
				DeviceInfo deviceInfo = remoteDevice.getInfo();
				linkController.oneshot(deviceInfo.getIp(), deviceInfo.getPort(), payload);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * All recipients share one guid. The try surrounds the whole loop, so an exception while
	 * building one message skips the devices that follow it.
	 */
	private void sendTextToRemotes(ClipboardCache cache, String text) {
		if (remoteDeviceManager.hasNoConnectedDevices()) {
			return;
		}

		try {
			List<RemoteDevice> devices = remoteDeviceManager.connectedDeviceList();
			SecurityCipher securityCipher = new SecurityCipher();
			SecurityStore securityStore = new SecurityStore(context);
			String guid = idGeneration.sessionId();
			DeviceInfo originator = cache.getDeviceInfo();
			for (RemoteDevice remoteDevice : devices) {
				ClipboardMessage clipboardMessage = new ClipboardUpdateMessage(messageFormat);
				clipboardMessage.setClipContent(text);
				clipboardMessage.setClipType("text/plain");
				clipboardMessage.setGroupId(groupId);
				clipboardMessage.setSourceId(idGeneration.sourceId());
				clipboardMessage.setRemoteSourceId(remoteDevice.getInfo().getId());
				clipboardMessage.setGuid(guid);
				clipboardMessage.setKind(Utils.getDeviceKind(context));
				clipboardMessage.setVersion(appVersion);
				clipboardMessage.setTimestampMs(cache.getTimestampMs());
				clipboardMessage.setUdpPort(linkController.getLocalPort());
				clipboardMessage.setOriginatorSourceId(originator.getId());
				clipboardMessage.setOriginatorHostname(originator.getHostname());
				clipboardMessage.setOriginatorPlatform(originator.getPlatform());
				clipboardMessage.setOriginatorModel(originator.getModel());
				clipboardMessage.setOriginatorKind(originator.getKind());
				byte[] payload = Base64.encode(securityCipher.encrypt(clipboardMessage.encode(), securityStore.getKey()), Base64.DEFAULT);
				DeviceInfo deviceInfo = remoteDevice.getInfo();
				linkController.multipleShot(clipboardMessage, deviceInfo.getIp(), deviceInfo.getPort(), payload);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the filetype of the first entry only. Returns null for a null or empty index, and for
	 * JSON that is not an array or lacks that key; for example "[]" makes getJSONObject(0) throw,
	 * which also gives null.
	 */
	private static String extractFileType(String filesIndex) {
		String filetype = null;
		if (filesIndex != null && !filesIndex.isEmpty()) {
			try {
				JSONArray files = new JSONArray(filesIndex);
				JSONObject fileIndex = files.getJSONObject(0);
				filetype = fileIndex.getString("filetype");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return filetype;
	}

	/**
	 * The timestamp passed in becomes the item's timestamp. Received text passes the sender's
	 * timestamp, while local text passes the current time.
	 */
	private static ClipboardCache newTextCacheFromString(DeviceInfo origin, String text, long newTimestampMs) {
		ClipboardData clipboardData = ClipboardData.newInstance(origin, text, "text/plain", newTimestampMs);
		// set it immediately ready
		clipboardData.markReady();
		return ClipboardCache.newTextCache(origin, clipboardData);
	}

	/**
	 * Builds a FILE_SERVE_CACHE from Uris. A content Uri is resolved only for image MIME types,
	 * and a file Uri gives its path with a type from its extension. An item is added only when
	 * both a path and a content type are known and the extension is supported.
	 */
	private ClipboardCache createFileServeCache(List<Uri> uriList, String mimeType, int notificationId) {
		ClipboardCache cache = ClipboardCache.newFileCache(CacheType.FILE_SERVE_CACHE, localDeviceInfo, notificationId);
		String contentType = null;
		String serveFile = null;

		for (Uri uri : uriList) {
			String scheme = uri.getScheme();
			if (scheme != null && scheme.equals(ContentResolver.SCHEME_CONTENT)) {
				if (mimeType.startsWith("image/")) {
					String authority = uri.getAuthority();
					if (context.getString(R.string.uri_authority).equals(authority)) {
						contentType = context.getContentResolver().getType(uri);
						String uriPath = uri.getPath();
						// Our own provider authority is mapped back to a file under the app files
						// folder by replacing the first occurrence of the provider path name with
						// "storage".
						uriPath = uriPath.replaceFirst("pasteasy", "storage");
						serveFile = context.getFilesDir() + uriPath;
					} else if ("media".equals(authority)) {
						// A "media" authority is resolved through MediaStore by querying the DATA
						// path and MIME_TYPE columns of the first row.
						String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
						Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								serveFile = cursor.getString(cursor.getColumnIndex(projection[0]));
								contentType = cursor.getString(cursor.getColumnIndex(projection[1]));
							} else {
								serveFile = null;
							}
							cursor.close();
						}
					} else {
						// Any other authority stops the whole list. Listeners are told the
						// authority and the main part of the type, for example image from
						// image/png, and items already added are kept.
						String subtype = mimeType.substring(0, mimeType.indexOf('/'));
						for (SystemStatusListenerAdapter listener : statusListeners) {
							listener.onRemoteFileSharing(authority, subtype);
						}
						Log.e("SystemManager", "Unsupported authority of " + authority + " while creating file serve cache");
						return cache;
					}
				} else {
					Log.e("SystemManager", "Unsupported type of " + mimeType + " while creating file serve cache");
				}
			} else if (scheme != null && scheme.equals(ContentResolver.SCHEME_FILE)) {
				serveFile = uri.getPath();
				int extensionIndex = serveFile.lastIndexOf(".");
				contentType = extensionIndex >= 0 ? MimeType.fromExtension(serveFile.substring(extensionIndex)) : null;
			} else {
				Log.e("SystemManager", "Unknown scheme of " + scheme + " while creating file serve cache");
			}

			if (serveFile == null || contentType == null) {
				continue;
			}

			// An unknown extension maps to the type "dummy" and the item is skipped. The stored
			// file name is a hash of the full path plus the extension, so files with equal names
			// in different folders get different names.
			String extension = serveFile.substring(serveFile.lastIndexOf("."));
			String filetype = MimeType.fromExtension(extension);
			if (filetype.equals("dummy")) {
				Log.e("SystemManager", "Unsupported file extension of " + extension + " while creating file serve cache");
				continue;
			}

			String fileName = SecurityCipher.hash(serveFile) + extension;

			ClipboardData clipboardData = ClipboardData.newInstance(localDeviceInfo, serveFile, contentType, new Date().getTime());
			clipboardData.setFileName(fileName);
			cache.addData(clipboardData);
		}

		return cache;
	}

	/**
	 * Writes the text as UTF-8 into storage/<timestamp>/pasteasy.txt and wraps it in a
	 * TEXT_FILE_CACHE. Returns null when writing fails, which serveTextFile logs before giving up.
	 */
	private ClipboardCache createTextFileCache(String text, int notificationId) {
		ClipboardCache cache = null;
		try {
			byte[] textBytes = text.getBytes("UTF-8");
			long timestampMs = new Date().getTime();
			File parentPath = new File(Utils.getLocalStorageDirectory(context), String.valueOf(timestampMs));
			parentPath.mkdir();
			String textPath = parentPath.getAbsolutePath() + FileController.FILE_SEPARATOR + "pasteasy.txt";
			if (Utils.writeFile(textPath, textBytes) != null) {
				String extension = textPath.substring(textPath.lastIndexOf("."));
				String fileName = SecurityCipher.hash(textPath) + extension;

				ClipboardData clipboardData = ClipboardData.newInstance(localDeviceInfo, textPath, "text/plain", timestampMs);
				clipboardData.setFileName(fileName);
				// set it immediately ready
				clipboardData.markReady();
				cache = ClipboardCache.newTextFileCache(localDeviceInfo, clipboardData, notificationId);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return  cache;
	}

	/**
	 * The returned cache is empty when the type is unsupported or the name would leave the
	 * session's temp folder. Callers test getDataCount to detect that.
	 */
	private ClipboardCache createFileDownloadCache(DeviceInfo origin, String fileName, String contentType, String folderName, int notificationId, long timestampMs) {
		ClipboardCache cache = ClipboardCache.newFileCache(CacheType.FILE_DOWNLOAD_CACHE, origin, notificationId);
		File parentPath = new File(Utils.getLocalTempDirectory(context), folderName);
		parentPath.mkdir();

		if (MimeType.isSupported(contentType) && isInsideDirectory(parentPath, fileName)) {
			ClipboardData clipboardData = ClipboardData.newInstance(origin, parentPath.getAbsolutePath() +
					FileController.FILE_SEPARATOR + fileName, contentType, timestampMs);
			clipboardData.setFileName(fileName);
			cache.addData(clipboardData);
		}

		return cache;
	}

	/**
	 * Keeps only entries with a supported image type and a name that stays inside temp/<session>.
	 * A JSON error stops reading but keeps the entries already added.
	 */
	private ClipboardCache createImageDownloadCache(DeviceInfo origin, String filesIndex, String folderName, int notificationId) {
		ClipboardCache cache = ClipboardCache.newFileCache(CacheType.IMAGE_FILE_DOWNLOAD_CACHE, origin, notificationId);
		File parentPath = new File(Utils.getLocalTempDirectory(context), folderName);
		parentPath.mkdir();
		try {
			JSONArray files = new JSONArray(filesIndex);
			for (int i = 0, len = files.length(); i < len; i++) {
				JSONObject fileIndex = files.getJSONObject(i);
				String filetype = fileIndex.getString("filetype");
				if (MimeType.isImageTypeSupported(filetype)) {
					String filename = fileIndex.getString("filename");
					if (!isInsideDirectory(parentPath, filename)) {
						continue;
					}
					long timestampMs = fileIndex.getLong("timestamp_ms");
					ClipboardData clipboardData = ClipboardData.newInstance(origin, parentPath.getAbsolutePath() +
							FileController.FILE_SEPARATOR + filename, filetype, timestampMs);
					clipboardData.setFileName(filename);
					cache.addData(clipboardData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cache;
	}

	/**
	 * Same filtering for text types. The TEXT_FILE_CACHE type makes applyReadyFileCache put the
	 * downloaded text on the clipboard.
	 */
	private ClipboardCache createTextDownloadCache(DeviceInfo origin, String filesIndex, String folderName, int notificationId) {
		ClipboardCache cache = ClipboardCache.newFileCache(CacheType.TEXT_FILE_CACHE, origin, notificationId);
		File parentPath = new File(Utils.getLocalTempDirectory(context), folderName);
		parentPath.mkdir();
		try {
			JSONArray files = new JSONArray(filesIndex);
			for (int i = 0, len = files.length(); i < len; i++) {
				JSONObject fileIndex = files.getJSONObject(i);
				String filetype = fileIndex.getString("filetype");
				if (MimeType.isTextTypeSupported(filetype)) {
					String filename = fileIndex.getString("filename");
					if (!isInsideDirectory(parentPath, filename)) {
						continue;
					}
					long timestampMs = fileIndex.getLong("timestamp_ms");
					ClipboardData clipboardData = ClipboardData.newInstance(origin, parentPath.getAbsolutePath() +
							FileController.FILE_SEPARATOR + filename, filetype, timestampMs);
					clipboardData.setFileName(filename);
					cache.addData(clipboardData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cache;
	}

	/**
	 * Resolves both paths canonically and requires the file to begin with the folder path plus a
	 * separator. A name such as ../x resolves outside and is rejected. The trailing separator also
	 * stops a sibling such as /tmp/ab from matching the folder /tmp/a. Empty names and I/O errors
	 * return false.
	 */
	private static boolean isInsideDirectory(File directory, String fileName) {
		if (fileName == null || fileName.isEmpty()) {
			return false;
		}
		try {
			String base = directory.getCanonicalPath() + File.separator;
			return new File(directory, fileName).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Applies received clipboard content against the latest history entry, whether or not that
	 * entry is complete.
	 */
	private void updateClipboardFromMessage(ClipboardMessage clipboardMessage) {
		ClipboardCache cache = clipboardHistory.getLatest();
		String clipType = clipboardMessage.getClipType();
		long timestampMs = clipboardMessage.getTimestampMs();

		// IMPORTANT: The purpose of the following condition is to avoid the
		// storage of an exact message copy in the clipboard history. This
		// is the case of multiple shot messages (e.g. ClipboardUpdate).
		boolean isReceivedFeed = (cache != null && cache.getTimestampMs() == timestampMs);
		if (isReceivedFeed) {
			// we may still need to send an acknowledge; it is sent anyway onClipboardMessageDecoded
			return;
		}

		// Only a newer message replaces the system clipboard; an older one is still added to
		// history. For example, with the latest entry at 5000, a message at 4000 enters history
		// but leaves the clipboard unchanged.
		boolean updateClipboard = cache == null || clipboardMessage.getTimestampMs() > cache.getTimestampMs();

		DeviceInfo origin = new DeviceInfo();
		origin.setId(clipboardMessage.getOriginatorSourceId());
		origin.setHostname(clipboardMessage.getOriginatorHostname());
		origin.setPlatform(clipboardMessage.getOriginatorPlatform());
		origin.setModel(clipboardMessage.getOriginatorModel());
		origin.setKind(clipboardMessage.getOriginatorKind());

		if (clipType.equals("text/plain")) {
			String text = clipboardMessage.getClipContent();
			// stamp with origin tracer except for starterpack user
			if (!inappBilling.hasPurchase("com.fenratix.pasteasy.iap0100", idGeneration.sourceId())) {
				text = Utils.addTextSignature(context, text);
			}

			if (updateClipboard) {
				clipboard.setText(text);
			}

			ClipboardCache textCache = newTextCacheFromString(origin, text, clipboardMessage.getTimestampMs());
			clipboardHistory.add(textCache);

			ClipUpdatedUpdater task = new ClipUpdatedUpdater(statusListeners, textCache);
			notifierHandler.post(task);
		} else if (clipType.equals("application/json")) {
			// for images/files
			ClipboardCache fileCache = ClipboardCache.newFileCache(CacheType.FILE_DOWNLOAD_CACHE, origin, 0);

			ClipboardData clipboardData = ClipboardData.newInstance(origin, clipboardMessage.getClipContent(),
					clipboardMessage.getClipType(), clipboardMessage.getTimestampMs());
			fileCache.addData(clipboardData);
			clipboardHistory.add(fileCache);

			FileDownloadRequestUpdater task = new FileDownloadRequestUpdater(statusListeners, clipboardMessage.getSourceId(), fileCache);
			notifierHandler.post(task);
		}
	}

	/**
	 * Answers with retries to the address and UDP port the request came from. The request's type
	 * goes in as respondOf, so the joining side can tell a reply to a Join from a reply to a
	 * Rejoin.
	 */
	private void sendJoinAccepted(ClipMessage clipMessage, String containerData, String destinationPasskey, long timestampMs) {
		try {
			JoinAcceptedMessage joinAcceptedMessage = new JoinAcceptedMessage(messageFormat);
			joinAcceptedMessage.setLatestTimestampMs(timestampMs);
			joinAcceptedMessage.setGroupId(clipMessage.getGroupId());
			joinAcceptedMessage.setSourceId(idGeneration.sourceId());
			joinAcceptedMessage.setRemoteSourceId(clipMessage.getSourceId());
			joinAcceptedMessage.setGuid(idGeneration.sessionId());
			joinAcceptedMessage.setKind(Utils.getDeviceKind(context));
			joinAcceptedMessage.setVersion(appVersion);
			joinAcceptedMessage.setSourcePasskey(idGeneration.passkey());
			joinAcceptedMessage.setDestinationPasskey(destinationPasskey);
			joinAcceptedMessage.setConnectedDevices(remoteDeviceManager.connDevsList());
			joinAcceptedMessage.setUdpPort(linkController.getLocalPort());
			joinAcceptedMessage.setUserInfo(new UserInfo().setRespondOf(clipMessage.getType()));

			String plainText = joinAcceptedMessage.encode();
			SecurityCipher securityCipher = new SecurityCipher();
			SecurityStore securityStore = new SecurityStore(context);
			byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);
			linkController.multipleShot(joinAcceptedMessage, containerData, clipMessage.getUdpPort(), payload);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The respondOf type, the original trigger and the reason let the refused device choose its
	 * report in onJoinRejectedMessageDecoded.
	 */
	private void sendJoinRejected(ClipMessage clipMessage, String containerData, UserInfo.Reason reason) {
		try {
			JoinRejectedMessage joinRejectedMessage = new JoinRejectedMessage(messageFormat);
			joinRejectedMessage.setGroupId(clipMessage.getGroupId());
			joinRejectedMessage.setSourceId(idGeneration.sourceId());
			joinRejectedMessage.setRemoteSourceId(clipMessage.getSourceId());
			joinRejectedMessage.setGuid(idGeneration.sessionId());
			joinRejectedMessage.setKind(Utils.getDeviceKind(context));
			joinRejectedMessage.setVersion(appVersion);
			joinRejectedMessage.setUdpPort(linkController.getLocalPort());
			joinRejectedMessage.setUserInfo(new UserInfo().setRespondOf(clipMessage.getType()).setTrigger(clipMessage.getUserInfo().getTrigger()).setReason(reason));

			String plainText = joinRejectedMessage.encode();
			SecurityCipher securityCipher = new SecurityCipher();
			SecurityStore securityStore = new SecurityStore(context);
			byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);
			linkController.multipleShot(joinRejectedMessage, containerData, clipMessage.getUdpPort(), payload);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sent once to the source address (the data argument) and the message's UDP port; respondOf
	 * names the acknowledged type.
	 */
	private void sendAcknowledgement(ClipMessage clipMessage, String data) {
		try {
			AcknowledgementMessage acknowledgementMessage = new AcknowledgementMessage(messageFormat);
			acknowledgementMessage.setGroupId(clipMessage.getGroupId());
			acknowledgementMessage.setSourceId(idGeneration.sourceId());
			acknowledgementMessage.setRemoteSourceId(clipMessage.getSourceId());
			// use the same guid of clip message to reach the oneshot transport filter on the sender side
			acknowledgementMessage.setGuid(clipMessage.getGuid());
			acknowledgementMessage.setKind(Utils.getDeviceKind(context));
			acknowledgementMessage.setVersion(appVersion);
			acknowledgementMessage.setUdpPort(linkController.getLocalPort());
			acknowledgementMessage.setUserInfo(new UserInfo().setRespondOf(clipMessage.getType()));

			String plainText = acknowledgementMessage.encode();
			SecurityCipher securityCipher = new SecurityCipher();
			SecurityStore securityStore = new SecurityStore(context);
			byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);
			linkController.oneshot(data, clipMessage.getUdpPort(), payload);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Matches by file name within the history copy of the cache. The matching item's content
	 * changes from its download path to the decrypted file, and it is marked ready. Nothing
	 * happens if the entry has been removed or the file is missing.
	 */
	private void attachDecryptedFile(File decryptedFile, long timestampMs) {
		ClipboardCache fileCache = clipboardHistory.get(timestampMs);
		if (fileCache != null && decryptedFile.exists()) {
			String decryptedFileName = decryptedFile.getName();
			for (ClipboardData clipboardData : fileCache.getAllData()) {
				if (clipboardData.getFileName().equals(decryptedFileName)) {
					clipboardData.setContent(decryptedFile.getAbsolutePath());
					clipboardData.markReady();
					break;
				}
			}
			// store the updated file cache
			clipboardHistory.update(fileCache);
		}
	}

	/**
	 * Marks the history entry ready. For a text-file cache, non-empty contents are placed on the
	 * clipboard in order. A text/plain item overwrites the one before it, and the first text/html
	 * stops the loop. So plain A then plain B leaves B, while plain A then html C then plain D
	 * leaves C.
	 */
	private void applyReadyFileCache(long timestampMs) {
		ClipboardCache fileCache = clipboardHistory.get(timestampMs);
		if (fileCache != null) {
			fileCache.markFileReady();
			clipboardHistory.update(fileCache);
			if (fileCache.getType().equals(CacheType.TEXT_FILE_CACHE)) {
				for (ClipboardData clipboardData : fileCache.getAllData()) {
					File file = new File(clipboardData.getContent());
					String content = Utils.readSmallFile(file, false);
					if (content != null && !content.isEmpty()) {
						if (clipboardData.getMimeType().equals("text/html")) {
							clipboard.setText(content);
							// stop at the first text/html content
							break;
						} else if (clipboardData.getMimeType().equals("text/plain")) {
							clipboard.setText(content);
						}
					}
				}
			}
		}
	}

	/**
	 * Copies each item that is not yet ready into storage/<timestamp> and marks it ready at 100
	 * percent. Images are watermarked through the temp folder when the starter pack is missing.
	 * With progress set, an update is posted on the worker thread after each item.
	 */
	private void copyCacheFiles(ClipboardCache fileCache, boolean progress) {
		File storageDirectory = new File(Utils.getLocalStorageDirectory(context), String.valueOf(fileCache.getTimestampMs()));
		storageDirectory.mkdir();
		File tempDirectory = new File(Utils.getLocalTempDirectory(context), String.valueOf(fileCache.getTimestampMs()));
		tempDirectory.mkdir();
		File watermarkFile = new File(context.getFilesDir(), "pasteasy_watermark_logo.png");
		for (ClipboardData clipboardData : fileCache.getAllData()) {
			if (! clipboardData.isReady()) {
				File fileToCopy;
				if (MimeType.isImageTypeSupported(clipboardData.getMimeType()) && !inappBilling.hasPurchase("com.fenratix.pasteasy.iap0100", idGeneration.sourceId())) {
					// add a watermark to images for users without the starter pack
					Bitmap watermarkedBitmap = Utils.addImageWatermark(watermarkFile.getAbsolutePath(), clipboardData.getContent());
					fileToCopy = new File(tempDirectory, clipboardData.getFileName());
					try {
						FileOutputStream out = new FileOutputStream(fileToCopy);
						watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					watermarkedBitmap.recycle();
				} else {
					fileToCopy = new File(clipboardData.getContent());
				}
				String targetFile = Utils.createServeFiles(fileToCopy, storageDirectory);
				if (targetFile != null) {
					clipboardData.setContent(targetFile);
					clipboardData.markReady();
					clipboardData.initProgress(1);
					clipboardData.setProgress(100);
				}
				if (progress) {
					FileCopyProgressUpdater task = new FileCopyProgressUpdater(statusListeners, fileCache);
					workerHandler.post(task);
				}
			}
		}
		// The temp folder held only the watermarked images and is removed once all items are done.
		Utils.recursiveDelete(tempDirectory);
	}

	/**
	 * Traffic is allowed on Wi-Fi. While a hotspot runs, the iap1002 purchase is needed. This
	 * gates decoding, joins, rejoins and discovery.
	 */
	private boolean isHotspotPermitted() {
		boolean isPermitted = true;
		if (Utils.isWifiApEnabled(context)) {
			isPermitted = inappBilling.hasPurchase("com.fenratix.pasteasy.iap1002", idGeneration.sourceId());
		}
		return isPermitted;
	}

	/**
	 * Opens the billing activity as a new task, passing the action code and the bundle under the
	 * system ACTION and EXTRA keys.
	 */
	private void launchIabActivity(int intent_action, Bundle data) {
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		Intent intent = new Intent(context, IabActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("pasteasy.system.ACTION", intent_action);
		intent.putExtra("pasteasy.system.EXTRA", data);
		stackBuilder.addParentStack(IabActivity.class).addNextIntent(intent);
		context.startActivity(intent);
	}

	/**
	 * Removes any queued systemUpTask before telling listeners, since the system is now known to
	 * be up.
	 */
	private void notifySystemUp() {
		workerHandler.removeCallbacks(systemUpTask);
		for (SystemStatusListenerAdapter listener : statusListeners) {
			listener.onSystemUp();
		}
	}

	/**
	 * Resends the message stored when a clipboard request or update timed out, unchanged, with its
	 * original guid. The device must be stored, because get is dereferenced; callers reach this
	 * right after adding or confirming the device. The pending message is cleared even if
	 * resending fails.
	 */
	private void flushPendingMessage(String sourceId) {
		RemoteDevice remoteDevice = remoteDeviceManager.get(sourceId);
		ClipMessage pendingMessage = remoteDevice.getPendingMessage();
		if (pendingMessage != null) {
			try {
				String plainText = pendingMessage.encode();
				SecurityCipher securityCipher = new SecurityCipher();
				SecurityStore securityStore = new SecurityStore(context);
				byte[] payload = Base64.encode(securityCipher.encrypt(plainText, securityStore.getKey()), Base64.DEFAULT);
				DeviceInfo deviceInfo = remoteDevice.getInfo();
				linkController.multipleShot(pendingMessage, deviceInfo.getIp(), deviceInfo.getPort(), payload);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		remoteDevice.clearPendingMessage();
	}

	/**
	 * Diagnoses a failed Join from the local and remote codes; it returns null when no remote code
	 * was decoded. Different non-empty SSIDs give an SSID error. An empty remote SSID falls back
	 * to a subnet test. An empty local SSID with a non-empty remote one stays null.
	 */
	private ConnectionError buildConnectionError(ClipMessage message) {
		ConnectionError connectionError = null;
		if ("Join".equals(message.getType())) {
			if (remotePasteasyCode != null) {
				String ssid = localPasteasyCode.getSsid();
				String remoteSsid = remotePasteasyCode.getSsid();
				String bssid = localPasteasyCode.getBssid();
				String remoteBssid = remotePasteasyCode.getBssid();
				String ip = localPasteasyCode.getIp();
				String remoteIp = remotePasteasyCode.getIp();
				String externalIp = localPasteasyCode.getExternalIp();
				String remoteExternalIp = remotePasteasyCode.getExternalIp();
				if (!ssid.equals(remoteSsid)) {
					if (!ssid.isEmpty() && !remoteSsid.isEmpty()) {
						connectionError = ConnectionError.differentSsidError(context, ssid, remoteSsid);
					} else if (!ssid.isEmpty() && remoteSsid.isEmpty()) {
						if (Utils.networkSubnetClass(ip, remoteIp) == Utils.NetworkSubnetClass.NETWORK_SUBNET_CLASS_NONE) {
							connectionError = ConnectionError.differentNetworkError(context, ip, remoteIp);
						} else {
							connectionError = ConnectionError.unknownError(context, ssid);
						}
					}
				} else {
					if (!bssid.equals(remoteBssid)) {
						connectionError = ConnectionError.differentBssidError(context);
					} else {
						// same SSID & BSSID
						if (! externalIp.isEmpty() && ! remoteExternalIp.isEmpty() && externalIp.equals(remoteExternalIp)) {
							// yet both devices share the same IP address from external
							if (remotePasteasyCode.getPlatform().contains("w")) {
								// other device is Windows
								connectionError = ConnectionError.apIsolationWithFirewallError(context);
							} else {
								connectionError = ConnectionError.apIsolationError(context);
							}
						} else {
							if (Utils.networkSubnetClass(ip, remoteIp) == Utils.NetworkSubnetClass.NETWORK_SUBNET_CLASS_NONE) {
								connectionError = ConnectionError.differentNetworkError(context, ip, remoteIp);
							} else {
								connectionError = ConnectionError.unknownError(context, ssid);
							}
						}
					}
				}
			}
		} else if ("JoinAccepted".equals(message.getType())) {
			connectionError = ConnectionError.joinAcceptedTimeoutError(context, message.getHostname());
		}
		return connectionError;
	}
}
