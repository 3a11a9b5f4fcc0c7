/*
 * Turns system status callbacks into UI updates on the main activity. Connection changes become
 * ConnectScreenEvents posted to the share tab's ConnectFragment. Clipboard inserts, dialogs, QR
 * refreshes and navigation-bar changes are wrapped in small Runnable tasks and queued on the
 * activity's handler instead of running inside the callback. Feed progress and completion skip the
 * handler and go straight to MainActivity's forward helpers. Each tab lookup is null-checked, so
 * an event that arrives while the tab does not exist is dropped. The only state is the activity
 * reference, which each queued task reads back through this listener.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

import com.fenratix.pasteasy.ConnectFragment;
import com.fenratix.pasteasy.MainActivity;
import com.fenratix.pasteasy.core.clipboard.ClipboardCache;
import com.fenratix.pasteasy.core.filecontroller.FileSessionClient;
import com.fenratix.pasteasy.core.filecontroller.FileSessionServer;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemStatusListenerAdapter;
import com.fenratix.pasteasy.core.utility.ConnectionError;
import com.fenratix.pasteasy.core.utility.Utils;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.Dialog;
import com.fenratix.pasteasy.view.statemachine.ConnectScreenEvents;

/**
 * Inherits {@link SystemStatusListenerAdapter} to listen for status change.
 */
public final class MainStatusListener extends SystemStatusListenerAdapter {

    /**
     * Package-visible so the queued tasks in this package can reach the activity through the
     * listener they are given.
     */
    final MainActivity activity;

    public MainStatusListener(MainActivity activity) {
        this.activity = activity;
    }


    ///////////////////////////////////////////////////////////////////////////
    //                      Connectivity Events
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onNetworkDisconnected() {
        // Network loss posts NetworkBroken to the connect screen; the navigation bar is left
        // alone.
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(ConnectScreenEvents.NetworkBroken);
        }
    }

    @Override
    public final void onNetworkConnected() {
        // A restored network posts Disconnected rather than Connected, so the screen stays idle
        // until a join or accept callback reports Connected.
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(ConnectScreenEvents.Disconnected);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    //                          Join Events
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onJoining() {
        // Join start posts Connecting; the matching cancel comes from onJoined, onJoinError or
        // onJoinAcceptedError.
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(ConnectScreenEvents.Connecting);
        }
    }

    @Override
    public final void onJoined(String server) {
        // Posts Connected, then queues CancelConnectingOnJoin to call cancelConnecting on the
        // navigation bar; the server argument is not used.
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(ConnectScreenEvents.Connected);
        }
        MainActivity.getHandler(activity).post(new CancelConnectingOnJoin(this));
    }

    @Override
    public final void onJoinError(ConnectionError error) {
        // Cancel is posted first, so the screen leaves its connecting state even when error is
        // null and no dialog is shown.
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(ConnectScreenEvents.Cancel);
        }
        if (error != null) {
            // The error code is stored on the activity, and this dialog gets both a positive and a
            // report button, unlike the dialog in onJoinAcceptedError.
            MainActivity.setLastErrorDetail(activity, error.getCode());
            Dialog dialog = Dialog.newInstance(error.getTitle(), error.getMessage(),
                    activity.getString(R.string.dialog_button_positive_text),
                    activity.getString(R.string.dialog_button_report_text));
            // The same fragment tag is used in onJoinAcceptedError, so both join dialogs are
            // registered under one tag.
            dialog.show(activity.getSupportFragmentManager(), "pasteasy.customdialog.tag.join_error");
        }
        MainActivity.getHandler(activity).post(new CancelConnectingOnJoinError(this));
    }

    @Override
    public final void onJoinAcceptedError(ConnectionError error) {
        // The event follows sharing state: if the clipboard is still shared it is Connected,
        // otherwise Disconnected. onKicked uses the same rule.
        ConnectScreenEvents event = MainActivity.getSystemManager(activity).isClipboardShared() ?
                ConnectScreenEvents.Connected : ConnectScreenEvents.Disconnected;

        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(event);
        }
        if (error != null) {
            // Two-argument dialog without a report button, and no error code is stored here.
            Dialog dialog = Dialog.newInstance(error.getTitle(), error.getMessage());
            dialog.show(activity.getSupportFragmentManager(), "pasteasy.customdialog.tag.join_error");
        }
        MainActivity.getHandler(activity).post(new CancelConnectingOnJoinAcceptedError(this));
    }


    ///////////////////////////////////////////////////////////////////////////
    //                          Server Events
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onAccepting() {
        // Accepting does not touch the UI; it only starts the service with an integer action in
        // the intent extra. The screen is updated later by onAccepted.
        Intent intent = new Intent(activity, PasteasyService.class);
        intent.putExtra("pasteasy.system.ACTION", 4);
        activity.startService(intent);
    }

    @Override
    public final void onAccepted(String client) {
        // Same steps as onJoined for the accepting side; the client argument is unused.
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(ConnectScreenEvents.Connected);
        }
        MainActivity.getHandler(activity).post(new CancelConnectingOnAccepted(this));
    }

    @Override
    public final void onRejected(String client) {
        // A rejected client posts Connected and queues nothing, leaving the connecting indicator
        // to whatever else cancels it.
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(ConnectScreenEvents.Connected);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    //                          Disconnect Events
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onLeaveCompleted() {
        // Leaving completed posts Disconnected.
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(ConnectScreenEvents.Disconnected);
        }
    }

    @Override
    public final void onLeaveRequested(String client) {
        // One client leaving posts Connected; it is onAllLeaved that posts Disconnected.
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(ConnectScreenEvents.Connected);
        }
    }

    @Override
    public final void onAllLeaved() {
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(ConnectScreenEvents.Disconnected);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    //                          Rejoin Events
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onRejoining() {
        // Rejoin touches only the navigation bar. ShowConnectingOnRejoin is queued and the connect
        // screen gets no event.
        MainActivity.getHandler(activity).post(new ShowConnectingOnRejoin(this));
    }

    @Override
    public final void onRejoinTimeout() {
        // Pairs with onRejoining by queuing cancelConnecting; again no screen event is posted.
        MainActivity.getHandler(activity).post(new CancelConnectingOnRejoinTimeout(this));
    }

    @Override
    public final void onSuspendRequested(String client) {
        // A suspend request posts Connected, as onLeaveRequested does.
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(ConnectScreenEvents.Connected);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    //                         Kick Events
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onKicked(String client) {
        // Same sharing-based choice as onJoinAcceptedError, without a dialog or handler task.
        ConnectScreenEvents event = MainActivity.getSystemManager(activity).isClipboardShared() ?
                ConnectScreenEvents.Connected : ConnectScreenEvents.Disconnected;

        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(event);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    //                          Timeout Events
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onDiscoverTimeout() {
        // Posts Disconnected, then queues cancelConnecting, so a discovery timeout clears both the
        // screen and the navigation bar.
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            frag.postEvent(ConnectScreenEvents.Disconnected);
        }
        MainActivity.getHandler(activity).post(new CancelConnectingOnDiscoverTimeout(this));
    }

    @Override
    public final void onLinkBroken() {
        // Checks run in order: no network gives NetworkBroken; otherwise a Wi-Fi access point that
        // is on without the listed purchase gives NetworkBroken; anything else gives Disconnected.
        // For example, with network present, the access point on and the purchase owned, the
        // result is Disconnected. If the fragment is missing, none of the checks run.
        ConnectFragment frag = (ConnectFragment) MainActivity.findTabFragment(activity, MainActivity.getShareTabTitle());
        if (frag != null) {
            if (MainActivity.getSystemManager(activity).isNetworkNotPresent()) {
                //network link issue
                frag.postEvent(ConnectScreenEvents.NetworkBroken);
            } else if (Utils.isWifiApEnabled(activity) &&
                    !MainActivity.getSystemManager(activity).hasPurchase("com.fenratix.pasteasy.iap1002")) {
                //wifi ap issue
                frag.postEvent(ConnectScreenEvents.NetworkBroken);
            } else {
                //unknown issue
                frag.postEvent(ConnectScreenEvents.Disconnected);
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    //                      Clipboard Events
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onClipUpdated(ClipboardCache clip) {
        // Queued rather than run inline; if the clipboard view is not ready when the task runs,
        // the clip is dropped.
        MainActivity.getHandler(activity).post(new InsertNewClipTask(this, clip));
    }


    ///////////////////////////////////////////////////////////////////////////
    //                      File Feed Events
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onFileCopyRequest(ClipboardCache cache) {
        // A file copy request is inserted through insertCopied by InsertCopiedFileTask.
        MainActivity.getHandler(activity).post(new InsertCopiedFileTask(this, cache));
    }

    @Override
    public final void onFileCopyProgress(ClipboardCache cache) {
        // Progress and completion go straight to MainActivity's forward helpers without the
        // handler, unlike the insert paths.
        MainActivity.forwardFeedProgress(activity, cache);
    }

    @Override
    public final void onFileCopyCompleted(ClipboardCache cache) {
        MainActivity.forwardFeedComplete(activity, cache);
    }

    @Override
    public final void onTextCopy(ClipboardCache cache) {
        // Text copies take the same insertCopied route as file copies.
        MainActivity.getHandler(activity).post(new InsertTextCopyTask(this, cache));
    }

    @Override
    public final void onFileServeRequest(ClipboardCache cache) {
        // A serve request is forwarded as progress, not inserted as a new item.
        MainActivity.forwardFeedProgress(activity, cache);
    }

    @Override
    public final void onFileServeError(FileSessionServer session, String path, int count) {
        // Even on error, completion is forwarded when the cache reports its file ready; otherwise
        // nothing is reported. Path and count are unused.
        ClipboardCache cache = session.getClipboardCache();
        if (cache.isFileReady()) {
            MainActivity.forwardFeedComplete(activity, cache);
        }
    }

    @Override
    public final void onFileServeProgress(FileSessionServer session, int percent) {
        // The percent argument is not passed on; only the session's cache is forwarded.
        MainActivity.forwardFeedProgress(activity, session.getClipboardCache());
    }

    @Override
    public final void onMultipleFileServeProgress(FileSessionServer session, int currentFileNum, int currentProgress, int totalProgress) {
        // The per-file and total counters are ignored in the same way.
        MainActivity.forwardFeedProgress(activity, session.getClipboardCache());
    }

    @Override
    public final void onFileServedCompleted(FileSessionServer session, int progress) {
        ClipboardCache cache = session.getClipboardCache();
        MainActivity.forwardFeedComplete(activity, cache);
    }

    @Override
    public final void onFileDownloadError(FileSessionClient session, String path, int count) {
        // RemoveFailedDownloadTask is queued only when isFileReady is true, and that task then
        // chooses between completing the feed and removing the item.
        ClipboardCache cache = session.getClipboardCache();
        if (cache.isFileReady()) {
            MainActivity.getHandler(activity).post(new RemoveFailedDownloadTask(this, cache));
        }
    }

    @Override
    public final void onFileDownloadProgress(FileSessionClient session, int fileNumber, int filesCompleted, int progress) {
        // The file number and counters are not used; only the cache is forwarded.
        MainActivity.forwardFeedProgress(activity, session.getClipboardCache());
    }

    @Override
    public final void onMultipleFileDownloadProgress(FileSessionClient session, int fileNumber, int filesCompleted, int progress) {
        MainActivity.forwardFeedProgress(activity, session.getClipboardCache());
    }

    @Override
    public final void onFileDownloadCompleted(FileSessionClient session) {
        MainActivity.forwardFeedComplete(activity, session.getClipboardCache());
    }

    @Override
    public final void onFileDownloadStarted(ClipboardCache cache, final int fileCount) {
        // fileCount is unused, and the new download appears through insertNew just as an updated
        // clip does.
        MainActivity.getHandler(activity).post(new InsertNewDownloadTask(this, cache));
    }

    @Override
    public final void onUnSupportedFileTypeDetected(final String mimeType) {
        // The MIME type travels to the task, which picks the dialog message from it.
        MainActivity.getHandler(activity).post(new UnsupportedFileTypeTask(this, mimeType));
    }


    ///////////////////////////////////////////////////////////////////////////
    //                          App Status Events
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onSystemDown() {
        // Teardown runs only while the pager is ready. The page listener and adapter are cleared,
        // the connect fragment's state machine is reset, and resetPagerReady then makes another
        // call skip all of this.
        if (MainActivity.isPagerReady(activity)) {
            MainActivity.getViewPager(activity).setOnPageChangeListener(null);
            MainActivity.getViewPager(activity).setAdapter(null);
            ConnectFragment fragment = (ConnectFragment) MainActivity.findTabFragment(activity,  MainActivity.getShareTabTitle());
            if (fragment != null) {
                fragment.resetStateMachine();
            }
            MainActivity.resetPagerReady(activity);
        }
    }

    @Override
    public final void onWiFiApEnabled(boolean enabled) {
        // The access point state is captured in the task; the screen event is chosen when the task
        // runs.
        MainActivity.getHandler(activity).post(new WiFiApStateTask(this, enabled));
    }


    ///////////////////////////////////////////////////////////////////////////
    //                              Misc
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void onPasteasyCodeChanged(Bitmap qrCode) {
        // The bitmap is passed unchanged to RefreshQrCodeTask, which hands it to the connect tab.
        MainActivity.getHandler(activity).post(new RefreshQrCodeTask(this, qrCode));
    }
}
