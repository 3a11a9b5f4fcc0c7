/*
 * Binds the terms screen to the app's background service and, once connected, starts an HTTP
 * request for the terms text in the screen's language. Disconnecting clears the stored system
 * manager and the bound flag, so the activity can tell whether the service is available.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenratix.pasteasy.TncActivity;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.utility.RestClient;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.HttpClientTask;

public final class TncServiceConnection implements ServiceConnection
{
    final TncActivity activity;

    public TncServiceConnection(TncActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder p_service)
    {
        // The cast requires a PasteasyServiceBinder; any other binder type throws a
        // ClassCastException.
        PasteasyService.PasteasyServiceBinder binder = (PasteasyService.PasteasyServiceBinder) p_service;
        TncActivity.setSystemManager(activity, binder.getSystemManager());
        TncActivity.setServiceBound(activity, true);

        // Progress is shown in the app bar before the request starts.
        TncActivity.getAppBar(activity).showProgress();

        // The language key string resource becomes the lang query parameter, so each locale asks
        // for its own text.
        String url = "http://clipshare.example/terms-text.php?lang=" + activity.getString(R.string.language_key);

        // A GET with a null body; the task is stored on the activity before it is executed.
        TncActivity.setHttpTask(activity, new HttpClientTask(url, RestClient.HttpVerb.GET, null, activity));

        TncActivity.getHttpTask(activity).execute(new Void[0]);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className)
    {
        TncActivity.setSystemManager(activity, null);
        TncActivity.setServiceBound(activity, false);
    }
}
