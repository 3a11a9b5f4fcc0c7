/*
 * Runs Pasteasy's clipboard sharing in the background. onStartCommand reads an integer action from
 * each start intent and either handles it at once (notification counters, foreground state) or
 * copies its extras into a Message for the FileTransferHelper, which runs on a HandlerThread
 * created in onCreate. onCreate also registers three broadcast receivers and builds the
 * SystemManager, then attaches a status listener to it; onDestroy undoes these steps and quits the
 * thread's looper. Binding turns the foreground notification off, and unbinding may turn it back
 * on while the clipboard is shared.
 */
package com.fenratix.pasteasy.core.system;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.fenratix.pasteasy.IabActivity;
import com.fenratix.pasteasy.MainActivity;
import com.fenratix.pasteasy.core.clipboard.CacheType;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.clipboard.ClipboardData;
import com.fenratix.pasteasy.core.utility.Persistent;
import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.BluetoothNameReceiver;
import unnamed.FileTransferHelper;
import unnamed.NotificationActionReceiver;
import unnamed.PasteasyServiceStatusListener;
import unnamed.ScreenStateReceiver;

/**
 * Background service that powers up the core clipboard synchronization of Pasteasy.
 *
 */
public class PasteasyService extends Service {

  /**
   * Intent extra key for the integer action that onStartCommand switches on; if the extra is
   * missing, the action reads as DO_NOTHING.
   */
  public static final String ACTION = "pasteasy.system.ACTION";
  /**
   * The value type under this key depends on the use: a String for JOIN, KICK, SHARE_TEXT and
   * SEND, a Bundle for the ON_ actions and launchIabActivity, and an int or a ClipboardCache in
   * the intents this class builds.
   */
  public static final String EXTRA = "pasteasy.system.EXTRA";
  public static final String EXTRA_STREAM = "pasteasy.system.EXTRA_STREAM";
  public static final String KEY_MIME_TYPE = "pasteasy.system.KEY_MIME_TYPE";
  public static final String KEY_CLIP_CONTENT = "pasteasy.system.KEY_CLIP_CONTENT";
  public static final String KEY_TEXT_FILE_CONTENT = "pasteasy.system.KEY_TEXT_FILE_CONTENT";
  public static final String KEY_CLIPBOARD_DATA = "pasteasy.system.KEY_CLIPBOARD_DATA";
  public static final String KEY_OLDEST_CLIPBOARD_CACHE = "pasteasy.system.KEY_OLDEST_CLIPBOARD_CACHE";
  public static final String KEY_URI_LIST = "pasteasy.system.KEY_URI_LIST";

  /**
   * Handle the following actions in a thread.
   */
  public static final int DO_NOTHING = 0;
  public static final int JOIN = 1;
  public static final int LEAVE = 2;
  public static final int SEND = 3;
  public static final int ACCEPTING = 4;
  public static final int KEEP_ALIVE = 5;
  public static final int CLEAR_UPDATE = 6;
  public static final int STOP = 7;
  public static final int WIFI_CONNECTED = 8;
  public static final int WIFI_DISCONNECTED = 9;
  public static final int REJOIN = 10;
  public static final int ON_COPY = 11;
  public static final int ON_TEXT_FILE_SERVE = 12;
  public static final int ON_SERVE = 13;
  public static final int ON_TEXT_COPY = 14;
  public static final int ON_CLIPBOARD_UPDATE = 15;
  public static final int CANCEL_JOIN = 16;
  public static final int KICK = 17;
  public static final int SHARE_TEXT = 18;

  /**
   * If the service is running, this is true.
   */
  private static boolean serviceRunning = false;

  /**
   * Returned from onBind.
   */
  private final IBinder binder = new PasteasyServiceBinder(this);

  /**
   * The service's single Random instance, reachable only through getRandom.
   */
  private final Random random = new Random();

  /**
   * There might be several components binding to Service, use this flag to control	{@code Service.startForeground()}.
   *
   * <p>true: no component is bound, the connection notification may be shown in the foreground.<br>
   * false: a component is bound to the service.</p>
   */
  private boolean foregroundEnabled = true;

  /*
   * System manager that handles the connection and
   * file transmission from this device.
   */
  private SystemManager systemManager;

  private NotificationManager notificationManager;
  private NotificationCompat.Builder notificationBuilder;
  /**
   * Number of clipboard update notifications since the last clear. onStartCommand reads and resets
   * it under synchronized(this), and the notification builders raise it.
   */
  private int notificationCount;
  /**
   * Summaries of received updates, newest first, because each builder inserts at index 0. It is
   * always cleared together with notificationCount.
   */
  private List<String> notificationTexts;

  /**
   * Receives onStartCommand's messages on the background looper; it is created in onCreate, and
   * its looper is quit in onDestroy.
   */
  private FileTransferHelper handler;

  /**
   * These receivers are registered in onCreate and unregistered, then set to null, in onDestroy.
   */
  private ScreenStateReceiver screenStateReceiver;
  private NotificationActionReceiver notificationActionReceiver;
  private BluetoothNameReceiver bluetoothReceiver;

  /*
   * Note: If you want to get the updates of
   * the system. You must implement a listener
   * and add the listener to the system.
   */
  private final SystemStatusListenerAdapter statusListener;

  /**
   * The status listener is built here but is attached to the SystemManager only at the end of
   * onCreate.
   */
  public PasteasyService() {

    super();
    statusListener = new PasteasyServiceStatusListener(this);
  }

  /*
   * Herein follows are some getter to get
   * objects in this service.
   */
  public static boolean isForegroundEnabled(PasteasyService service) {

    // These static accessors take the service as an argument and read its private fields directly.
    return service.foregroundEnabled;
  }

  public static Notification getConnectionNotification(
      PasteasyService service) {

    // Always asks for the connected wording, so the text reflects the current number of remote
    // devices.
    return service.buildConnectionNotification(true);
  }

  public static SystemManager getSystemManager(
      PasteasyService service) {
    // Returns null until onCreate has built the manager.
    return service.systemManager;
  }

  public static NotificationManager getNotificationManager(
      PasteasyService service) {
    return service.notificationManager;
  }

  public static FileTransferHelper getHandler(
      PasteasyService service) {

    return service.handler;
  }

  public static NotificationCompat.Builder getNotificationBuilder(PasteasyService service) {

    return service.notificationBuilder;
  }

  /**
   * Builds the same back-stack PendingIntent as the content intent in buildConnectionNotification:
   * the MainActivity parent stack, then MainActivity itself.
   */
  public static PendingIntent createMainActivityPendingIntent(
      PasteasyService service) {

    Intent mainActivityIntent = new Intent(service, MainActivity.class);

    TaskStackBuilder taskStackBuilder =
        TaskStackBuilder.create(service);
    taskStackBuilder.addParentStack(MainActivity.class);
    taskStackBuilder.addNextIntent(mainActivityIntent);
    // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and intent, and replaces its
    // extras with the latest ones.
    return taskStackBuilder.getPendingIntent(
        -268435457,
        PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public static Random getRandom(PasteasyService service) {
    return service.random;
  }

  public static int resetNotificationCount(PasteasyService service) {
    // Returns the value of the assignment, so the result is always 0; notificationTexts is left
    // unchanged.
    return service.notificationCount = 0;
  }

  public static List getNotificationTexts(PasteasyService service) {
    // Returns the live list, not a copy, so callers see, and can change, the entries the builders
    // add.
    return service.notificationTexts;
  }

  public static boolean isRunning() {
    // True from the end of onCreate until the end of onDestroy.
    return serviceRunning;
  }

  @Override
  public void onCreate() {

    super.onCreate();

    // Background-priority thread whose looper drives the handler, so queued actions run off the
    // main thread in arrival order.
    HandlerThread serviceThread = new HandlerThread("PasteasyService", Process.THREAD_PRIORITY_BACKGROUND);
    serviceThread.start();

    handler = new FileTransferHelper(
        this,
        serviceThread.getLooper());

    // add receiver that monitors the screen turning on and off
    screenStateReceiver = new ScreenStateReceiver(this, (byte) 0);
    IntentFilter screenStateFilter = new IntentFilter();
    screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF); // screen state
    screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
    registerReceiver(screenStateReceiver, screenStateFilter);

    // create and register a notification action broadcast receiver; only senders holding the
    // app's own signature permission reach it
    notificationActionReceiver = new NotificationActionReceiver(this, (byte) 0);
    IntentFilter filter = new IntentFilter();
    filter.addAction("pasteasy.noti.ACTION_SAVE_TO_ALBUM");
    filter.addAction("pasteasy.noti.ACTION_PAUSE_SERVICE");
    filter.addAction("pasteasy.noti.ACTION_STOP_SERVICE");
    filter.addAction("pasteasy.noti.ACTION_CLEAR_UPDATE");
    filter.addAction("pasteasy.noti.ACTION_SHARE");
    registerReceiver(notificationActionReceiver, filter, getPackageName() + ".permission.NOTIFICATION_ACTION", null);

    // add receiver that monitors bluetooth name changes
    bluetoothReceiver = new BluetoothNameReceiver(this, (byte) 0);
    IntentFilter bluetoothNameFilter = new IntentFilter();
    bluetoothNameFilter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
    registerReceiver(bluetoothReceiver, bluetoothNameFilter);

    // new foreground notification
    notificationManager =
        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationBuilder =
        new NotificationCompat.Builder(this);
    notificationTexts = new ArrayList<>();

    // Built after the handler and the notification objects exist; the status listener is attached
    // right after.
    systemManager = new SystemManager(this);

    // add listener to the system to get updates via GUI
    systemManager.addSystemStatusListener(statusListener);

    // Set last, so isRunning becomes true only once all the setup above has finished.
    serviceRunning = true;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    // An intent without this extra yields DO_NOTHING and ends in the default branch.
    int action = intent.getIntExtra(PasteasyService.ACTION, DO_NOTHING);

    new StringBuilder()
        .append("onStartCommand: flags = ")
        .append(flags)
        .append(" action: ").append(action);

    Bundle extraBundle;

    // Taken from the handler up front; branches that call sendEmptyMessage, or that handle the
    // action here, leave it unsent.
    Message msg = handler.obtainMessage();

    switch (action) {

      // JOIN and KICK forward only the EXTRA string, copied into a fresh Bundle, with the action
      // as msg.what.
      case JOIN:
      case KICK:
        msg.what = action;
        extraBundle = new Bundle();
        extraBundle.putString(EXTRA, intent.getStringExtra(EXTRA));
        msg.setData(extraBundle);

        handler.sendMessage(msg);
        break;
      case SHARE_TEXT:
        msg.what = action;
        extraBundle = new Bundle();
        extraBundle.putString(EXTRA, intent.getStringExtra(EXTRA));
        msg.setData(extraBundle);

        handler.sendMessage(msg);
        break;
      case LEAVE:
      case CANCEL_JOIN:
      case STOP:
        // These actions carry no data, so only the action code is queued.
        handler.sendEmptyMessage(action);
        break;
      case ON_COPY:
      case ON_TEXT_FILE_SERVE:
      case ON_SERVE:
      case ON_TEXT_COPY:
      case ON_CLIPBOARD_UPDATE:
        msg.what = action;
        // The caller's Bundle under EXTRA becomes the message data unchanged.
        msg.setData(intent.getBundleExtra(PasteasyService.EXTRA));
        handler.sendMessage(msg);
        break;
      case SEND:
        msg.what = action;
        extraBundle = new Bundle();
        // SEND repackages four extras: the stream list, the EXTRA string, an int under
        // pasteasy.main.EXTRA that defaults to DO_NOTHING (0), and the oldest-feed flag, which
        // defaults to false.
        extraBundle.putParcelableArrayList(
            EXTRA_STREAM,
            intent.getParcelableArrayListExtra(EXTRA_STREAM));
        extraBundle.putString(EXTRA, intent.getStringExtra(EXTRA));
        extraBundle.putInt("pasteasy.main.EXTRA",
            intent.getIntExtra("pasteasy.main.EXTRA", DO_NOTHING));
        extraBundle.putBoolean("pasteasy.main.SHARE_OLDEST_FEED",
            intent.getBooleanExtra("pasteasy.main.SHARE_OLDEST_FEED", false));
        msg.setData(extraBundle);
        handler.sendMessage(msg);
        break;
      case CLEAR_UPDATE:
        // Resets the unread state without cancelling any notification already posted.
        synchronized (this) {
          notificationCount = 0;
          notificationTexts.clear();
        }
        break;
      case DO_NOTHING:
      default:
        // ACCEPTING, KEEP_ALIVE, REJOIN and any unknown code also land here. Notifications are
        // cancelled only while updates are pending; with a count of 0, nothing changes.
        synchronized (this) {
          if (notificationCount > 0) {
            notificationManager.cancelAll();
            notificationCount = 0;
            notificationTexts.clear();
          }
        }
        break;

      case WIFI_CONNECTED:
        Persistent persistent = new Persistent(this);
        // The foreground notification is started only while no client is bound and the clipboard
        // is shared; the splash flag and the handler message go ahead either way.
        if (foregroundEnabled && systemManager.isClipboardShared()) {

          /*
          Update foreground status bar notification if
          "Share Clipboard" enabled.
          */
          startForeground(-1,
              buildConnectionNotification(true));
        }
        persistent.setSplashShownFlag(true);

        handler.sendEmptyMessage(WIFI_CONNECTED);
        break;

      case WIFI_DISCONNECTED:
        // Remove foreground notification.
        stopForeground(true);

        // The foreground notification has already been removed before the handler learns of the
        // disconnect.
        handler.sendEmptyMessage(WIFI_DISCONNECTED);

        break;
    }
    // With START_NOT_STICKY, a killed service is not restarted until a new start intent arrives.
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {

    // A bound client takes over, so the foreground notification is removed, and foregroundEnabled
    // keeps WIFI_CONNECTED from showing it again until onUnbind.
    stopForeground(true);
    foregroundEnabled = false;
    return binder;
  }

  @Override
  public void onRebind(Intent intent) {

    // Called for later binds because onUnbind returns true; it repeats the foreground handling of
    // onBind.
    stopForeground(true);
    foregroundEnabled = false;
  }

  @SuppressWarnings({"UnnecessaryReturnStatement"})
  @Override
  public boolean onUnbind(Intent intent) {

    // Once no client is bound, WIFI_CONNECTED may show the foreground notification again.
    foregroundEnabled = true;
    // Without a network, the service drops foreground state and hands off shutdown instead of
    // keeping itself alive.
    if (systemManager.isNetworkNotPresent()) {
      stopForeground(true);
      systemManager.delegateSystemShutDown();
      return true;
    }

    /*
     * No component is bound any more, use startForeground() to
     * keep the service alive while the clipboard is shared.
     */
    if (systemManager.isClipboardShared()) {
      startForeground(
          -1,
          buildConnectionNotification(
              systemManager.isClipboardShared()));
    }
    // Returning true makes the system call onRebind, not onBind, when a client binds again.
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // remove foreground flag
    stopForeground(true);
    // clear foreground notification
    notificationManager.cancelAll();

    // reset splash shown flag
    Persistent persistent = new Persistent(this);
    // WIFI_CONNECTED sets this flag, so clearing it here makes the next run start with it false.
    persistent.setSplashShownFlag(false);

    // notify every component in mainsystem to terminate
    systemManager.notifySystemDown();
    // remove the listener
    systemManager.removeSystemStatusListener(statusListener);

    // Runs after the listener is removed: the service's listener is still attached while
    // notifySystemDown runs, but not during terminate.
    systemManager.terminate();

    // unregister broadcast receiver
    if (screenStateReceiver != null) {
      // The null checks and resets ensure each receiver is unregistered at most once.
      unregisterReceiver(screenStateReceiver);
      screenStateReceiver = null;
    }
    if (notificationActionReceiver != null) {
      unregisterReceiver(notificationActionReceiver);
      notificationActionReceiver = null;
    }
    if (bluetoothReceiver != null) {
      unregisterReceiver(bluetoothReceiver);
      bluetoothReceiver = null;
    }

    // Quitting the looper ends the HandlerThread; messages still queued are dropped, not
    // processed.
    handler.getLooper().quit();

    // Cleared last, so isRunning stays true until teardown is complete.
    serviceRunning = false;
  }

  /**
   * connected chooses between device-count wording and the disconnected text. Example: 3 devices
   * with connected true give the plural string formatted with 3; 1 or 0 devices use the singular
   * string with that count; connected false gives the disconnected text whatever the count.
   */
  private Notification buildConnectionNotification(
      boolean connected) {

    NotificationCompat.Builder foregroundNotificationBuilder = new NotificationCompat.Builder(this);
    Intent mainActivityIntent = new Intent(this, MainActivity.class);

    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
    taskStackBuilder.addParentStack(MainActivity.class);
    taskStackBuilder.addNextIntent(mainActivityIntent);

    PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(
        -268435457,
        PendingIntent.FLAG_UPDATE_CURRENT);

    int connectedDeviceCount = systemManager.getConnectedRemoteDeviceInfoList().size();

    String message;
    String singularMessage = getString(R.string.notification_connection_connected_message);
    String pluralMessage = getString(R.string.notification_connection_connected_multiple_message);
    String notConnectedMessage = getString(R.string.notification_connection_disconnected_message);

    if (connectedDeviceCount > 1) {

      message = connected ?
          String.format(pluralMessage, connectedDeviceCount) : notConnectedMessage;
    } else {

      message = connected ?
          String.format(singularMessage, connectedDeviceCount) : notConnectedMessage;
    }

    // intent for "stop", handled by NotificationActionReceiver
    PendingIntent stopPendingIntent = PendingIntent.getBroadcast(
        this,
        -268435459,
        new Intent("pasteasy.noti.ACTION_STOP_SERVICE"),
        PendingIntent.FLAG_UPDATE_CURRENT);

    // The stop button broadcasts pasteasy.noti.ACTION_STOP_SERVICE, one of the actions of the
    // permission-guarded receiver registered in onCreate.
    foregroundNotificationBuilder.setSmallIcon(R.drawable.ic_noti_connected)
        .setContentTitle(getString(R.string.app_name))
        .setContentText(message)
        .setContentIntent(pendingIntent)
        .addAction(
            android.R.drawable.ic_menu_close_clear_cancel,
            getString(R.string.notification_connection_action_stop),
            stopPendingIntent);

    return foregroundNotificationBuilder.build();
  }

  /**
   * Builds an image or file update notification. As a side effect, it pushes its stack line to the
   * front of notificationTexts and raises notificationCount under the lock, whether or not the
   * caller posts the result.
   */
  private NotificationCompat.Builder buildShareNotification(ClipboardCache cache) {

    String message;
    String stackMessage;
    String hostname = cache.getDeviceInfo().getHostname();
    // A dataCount above 1 selects the plural set of strings; the remote device count then picks
    // the wording for 0, 1 or several recipients.
    int dataCount = cache.getDataCount();
    CacheType cacheType = cache.getType();
    String title;
    int deliveredSupportedListenerCount = cache.getRemoteDeviceCount();

    // construct notification message
    if (dataCount > 1) {

      // Download caches name the sending host in the title and the stack line; share caches use a
      // fixed title and reuse the message as the stack line.
      if (cacheType == CacheType.IMAGE_FILE_DOWNLOAD_CACHE) {
        // download complete notification
        title = String.format(getString(R.string.notification_download_complete_title), hostname);
        message = String.format(
            getString(R.string.notification_download_complete_message2), dataCount);
        stackMessage = String.format(
            getString(R.string.notification_download_complete_stack_message2), dataCount, hostname);
      } else {
        // share complete notification
        title = getString(R.string.notification_share_complete_title);
        // Example: 3 items shared to 2 devices reach the default case, which formats message4 with
        // (3, 2).
        switch (deliveredSupportedListenerCount) {

          case 0:
            message = String.format(
                getString(R.string.notification_share_complete_message6), dataCount);
            break;
          case 1:
            message = String.format(getString(R.string.notification_share_complete_message3), dataCount, deliveredSupportedListenerCount);
            break;
          default:
            message = String.format(getString(R.string.notification_share_complete_message4), dataCount, deliveredSupportedListenerCount);
            break;
        }
        stackMessage = message;
      }
    } else {

      if (cacheType == CacheType.IMAGE_FILE_DOWNLOAD_CACHE) {

        // download complete notification
        title = String.format(getString(R.string.notification_download_complete_title), hostname);
        message = String.format(
            getString(R.string.notification_download_complete_message1), dataCount);
        stackMessage = String.format(
            getString(R.string.notification_download_complete_stack_message1), dataCount, hostname);
      } else {
        // share complete notification
        title = getString(R.string.notification_share_complete_title);
        switch (deliveredSupportedListenerCount) {

          case 0:
            message = String.format(
                getString(R.string.notification_share_complete_message5), dataCount);
            break;
          case 1:
            message = String.format(
                getString(R.string.notification_share_complete_message1),
                dataCount, deliveredSupportedListenerCount);
            break;
          default:
            message = String.format(
                getString(R.string.notification_share_complete_message2),
                dataCount, deliveredSupportedListenerCount);
            break;
        }
        stackMessage = message;
      }
    }

    // BigPictureStyle
    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
    // The cache must hold at least one item, since get(0) is read without a check; the thumbnail
    // comes from the first item's content only.
    ClipboardData firstData = (ClipboardData) cache.getAllData().get(0);
    Bitmap bitmap = Utils.getThumbnail(firstData.getContent());
    style.bigPicture(bitmap);
    style.setSummaryText(message);

    // prepare the message for big text
    synchronized (this) {
      // Inserting at index 0 keeps the list newest first.
      notificationTexts.add(0, stackMessage);
      notificationCount++;
    }

    // intent for "share"
    Intent shareIntent = new Intent();
    shareIntent.setAction("pasteasy.noti.ACTION_SHARE");
    // The whole cache travels inside the broadcast intent as an extra.
    shareIntent.putExtra(PasteasyService.EXTRA, cache);

    // share to other applications
    PendingIntent sharePendingIntent = PendingIntent.getBroadcast(
        this,
        -268435462,
        shareIntent,
        PendingIntent.FLAG_UPDATE_CURRENT);

    // Each notification shows a number of 1; the running total lives in notificationCount.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.ic_noti)
        .setContentTitle(title)
        .setContentText(message)
        .setStyle(style)
        .setNumber(1)
        .addAction(
            android.R.drawable.ic_menu_share,
            getString(R.string.notification_update_action_share),
            sharePendingIntent);
    // The save button is added only when automatic gallery saving is off.
    if (!systemManager.isAutoSaveGalleryEnable()) {
      // intent for "save"
      Intent saveToAlbumIntent = new Intent();
      saveToAlbumIntent.setAction("pasteasy.noti.ACTION_SAVE_TO_ALBUM");
      saveToAlbumIntent.putExtra(PasteasyService.EXTRA, cache);

      // auto save to gallery notification button only necessary when auto save is disabled
      PendingIntent saveToAlbumPendingIntent = PendingIntent.getBroadcast(
          this,
          -268435460,
          saveToAlbumIntent,
          PendingIntent.FLAG_UPDATE_CURRENT);

      builder.addAction(
          android.R.drawable.ic_menu_save,
          getString(R.string.notification_update_action_save),
          saveToAlbumPendingIntent);
    }
    return builder;
  }

  /**
   * Builds a text update notification. Like buildShareNotification, it records a line in
   * notificationTexts and raises notificationCount as soon as it runs.
   */
  private NotificationCompat.Builder buildTextNotification(ClipboardCache cache) {

    String hostname = cache.getDeviceInfo().getHostname();
    ClipboardData firstData = (ClipboardData) cache.getAllData().get(0);
    String content;
    // A non-null file name means the content is a path to read; a missing file yields empty text
    // rather than an error.
    if (firstData.getFileName() != null) {
      File textFile = new File(firstData.getContent());
      if (textFile.exists()) {
        content = Utils.readSmallFile(textFile, false);
      } else {
        content = "";
      }
    } else {
      content = firstData.getContent();
    }

    // Text longer than 640 characters is cut to 640 plus an ellipsis, so a 1000-character clip
    // becomes 643 characters. The same trimmed text goes into the list entry and the notification
    // body.
    if (content.length() > 640) {
      content = content.substring(0, 640) + "...";
    }

    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
    style.bigText(content);

    synchronized (this) {
      // Stored as the hostname, a colon, a space and the content; for example, host desk sending
      // hi stores "desk: hi".
      notificationTexts.add(0, hostname+": "+content);
      notificationCount++;
    }

    // intent for "share"

    // share to other applications
    Intent shareIntent = new Intent();
    shareIntent.setAction("pasteasy.noti.ACTION_SHARE");
    shareIntent.putExtra(PasteasyService.EXTRA, cache);
    PendingIntent sharePendingIntent = PendingIntent.getBroadcast(
        this,
        -268435462,
        shareIntent,
        PendingIntent.FLAG_UPDATE_CURRENT);

    return new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.ic_noti)
        .setContentTitle(hostname)
        .setContentText(content)
        .setStyle(style)
        .setNumber(1)
        .addAction(
            android.R.drawable.ic_menu_share,
            getString(R.string.notification_update_action_share),
            sharePendingIntent);
  }

  /**
   * Assembles a complete clipboard update notification: a type-specific body from one of the two
   * builders, a content intent that opens MainActivity with the cache, auto-cancel, lights and a
   * delete intent.
   */
  public static Notification createClipboardNotification(PasteasyService service,
                                                         ClipboardCache cache) {
    Intent shareIntent = new Intent();
    shareIntent.setAction("pasteasy.noti.ACTION_CLEAR_UPDATE");

    PendingIntent clearUpdatePendingIntent = PendingIntent.getBroadcast(
        service,
        -268435461,
        shareIntent,
        PendingIntent.FLAG_UPDATE_CURRENT);

    TaskStackBuilder stackBuilder = TaskStackBuilder.create(service);

    CacheType cacheType = cache.getType();
    Intent mainActivityIntent;

    // Text caches mark the launch with FROM_NOTIFICATION 1 and every other type with 2; both
    // attach the cache and put 1 under EXTRA.
    if (cacheType == CacheType.TEXT_CACHE
        || cacheType == CacheType.TEXT_FILE_CACHE) {

      // pass current ClipboardCache to MainActivity
      mainActivityIntent = new Intent(service, MainActivity.class);
      mainActivityIntent.putExtra("pasteasy.main.FROM_NOTIFICATION", 1);
      mainActivityIntent.putExtra("pasteasy.main.FROM_NOTIFICATION_DATA", cache);
      mainActivityIntent.putExtra(EXTRA, 1);
    } else {

      // pass current ClipboardCache to MainActivity
      mainActivityIntent = new Intent(service, MainActivity.class);
      mainActivityIntent.putExtra("pasteasy.main.FROM_NOTIFICATION", 2);
      mainActivityIntent.putExtra("pasteasy.main.FROM_NOTIFICATION_DATA", cache);
      mainActivityIntent.putExtra(EXTRA, 1);
    }

    stackBuilder.addParentStack(MainActivity.class);
    stackBuilder.addNextIntent(mainActivityIntent);
    PendingIntent pendingIntent = stackBuilder.getPendingIntent(
        -268435457,
        PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder builder;
    // FILE_SERVE_CACHE and IMAGE_FILE_DOWNLOAD_CACHE get the picture layout; every other type goes
    // to buildTextNotification.
    switch (cache.getType()) {
      case FILE_SERVE_CACHE:
      case IMAGE_FILE_DOWNLOAD_CACHE:
        builder = service.buildShareNotification(cache);
        break;
      default:
        builder = service.buildTextNotification(cache);
    }

    // Tapping removes the notification; swiping it away instead fires the clear-update broadcast
    // set as the delete intent below.
    builder.setContentIntent(pendingIntent)
        .setAutoCancel(true); // cancel after clicking the notification

    // build the notification and send it to notification manager
    Notification notification = builder.build();
    // enable lights
    notification.defaults |= Notification.DEFAULT_LIGHTS;
    // point the delete intent to clear update button
    notification.deleteIntent = clearUpdatePendingIntent;
    // OR-ing in DEFAULT_LIGHTS keeps any defaults the builder already set.
    return notification;
  }

  /**
   * Starts IabActivity directly from the service, with the action code under ACTION and the given
   * bundle under EXTRA.
   */
  public static void launchIabActivity(
      PasteasyService service,
      int action,
      Bundle extraBundle) {

    TaskStackBuilder stackBuilder = TaskStackBuilder.create(service);
    Intent iabIntent = new Intent(service, IabActivity.class);
    // A service is not an activity, so starting one from it requires FLAG_ACTIVITY_NEW_TASK.
    iabIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    iabIntent.putExtra(ACTION, action);
    iabIntent.putExtra(EXTRA, extraBundle);

    stackBuilder.addParentStack(IabActivity.class);
    stackBuilder.addNextIntent(iabIntent);
    service.startActivity(iabIntent);
  }

  /**
   * Binder given to clients by onBind; it keeps a reference to the service and exposes only its
   * SystemManager.
   */
  public static class PasteasyServiceBinder extends Binder {

    final PasteasyService service;

    public PasteasyServiceBinder(PasteasyService service) {

      this.service = service;
    }

    public SystemManager getSystemManager() {

      return PasteasyService.getSystemManager(service);
    }
  }
}
