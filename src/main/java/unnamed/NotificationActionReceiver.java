/*
 * Handles notification button actions: saving a clipboard cache to the gallery, stopping the
 * service through its handler with message code 7, clearing the notification count and texts, and
 * opening a share chooser for a cache. Save and share read the cache as a Parcelable under
 * pasteasy.system.EXTRA. Save, stop and share then close the notification shade through reflection
 * on the platform status bar service; clear does not.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenratix.pasteasy.core.clipboard.CacheType;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.v2.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NotificationActionReceiver extends BroadcastReceiver {
    private final PasteasyService service;


    public NotificationActionReceiver(PasteasyService s) {
        service = s;
    }

    // the byte argument is unused; it only marks the constructor the service calls
    public NotificationActionReceiver(PasteasyService s, byte unused) {
        this(s);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action;

        action = intent.getAction();
        // A broadcast with no action is ignored.
        if (action != null) {
            if (action.equals("pasteasy.noti.ACTION_SAVE_TO_ALBUM")) {
                ClipboardCache cache;

                cache = intent.getParcelableExtra("pasteasy.system.EXTRA");
                PasteasyService.getSystemManager(service).saveToGallery(cache);
                collapseStatusBar();
            }
            else if (action.equals("pasteasy.noti.ACTION_PAUSE_SERVICE")) {
                // pausing is not handled
            }
            else if (action.equals("pasteasy.noti.ACTION_STOP_SERVICE")) {
                // The stop request is queued on the service handler, so it runs on that handler's
                // thread rather than in this receiver.
                PasteasyService.getHandler(service).sendEmptyMessage(7);
                collapseStatusBar();
            }
            else if (action.equals("pasteasy.noti.ACTION_CLEAR_UPDATE")) {
                // Locking on the service object keeps the count reset and the text clear together
                // for any code that synchronizes on the same object.
                synchronized (service) {
                    PasteasyService.resetNotificationCount(service);
                    PasteasyService.getNotificationTexts(service).clear();
                }
            }
            else if (action.equals("pasteasy.noti.ACTION_SHARE")) {
                ClipboardCache cache;
                CacheType type;
                Intent share;
                cache = intent.getParcelableExtra("pasteasy.system.EXTRA");
                // With no cache, the method returns before collapsing the status bar or starting
                // anything.
                if (cache == null) {
                    return;
                }
                type = cache.getType();
                // Text and text-file caches are shared as text. Other types are shared as files: a
                // count of 3 uses the multiple-files intent, while 1, or even 0, uses the
                // single-file intent at index 0.
                if (type == CacheType.TEXT_CACHE ||
                        type == CacheType.TEXT_FILE_CACHE) {
                    share = PasteasyService.getSystemManager(service).getTextShareIntent(cache);
                }
                else {
                    int count;
                    count = cache.getDataCount();
                    if (count > 1) {
                        share =
                                PasteasyService.getSystemManager(service).getMultipleFilesShareIntent(cache);
                    }
                    else {
                        share =
                                PasteasyService.getSystemManager(service).getSingleFileShareIntent(cache,
                                        0);
                    }
                }
                collapseStatusBar();
                // The chooser uses the localized send_to title. FLAG_ACTIVITY_NEW_TASK is required
                // because the activity is started from a service context, not from an activity.
                share = Intent.createChooser(share, service.getString(R.string.send_to));
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(share);
            }
        }
    }

    /**
     * Loads the hidden StatusBarManager class by name and calls collapsePanels on API 17 and
     * later, or collapse on older releases, on the statusbar system service. Reflection failures
     * are only printed, so the calling action still completes with the shade left open.
     */
    private void collapseStatusBar() {
        Object statusbar;
        Method collapse;


        statusbar = service.getSystemService("statusbar");
        try {
            Class<?> barmgr = Class.forName("android.app.StatusBarManager");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                collapse = barmgr.getMethod("collapsePanels");
            }
            else {
                collapse = barmgr.getMethod("collapse");
            }
            collapse.invoke(statusbar);
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
