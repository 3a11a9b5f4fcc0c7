/*
 * Binds the privacy screen to the app's background service and, once connected, starts an HTTP
 * request for the privacy text in the screen's language. Disconnecting clears the stored system
 * manager and the bound flag, so the activity can tell whether the service is available.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenratix.pasteasy.PrivacyActivity;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.utility.RestClient;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.HttpClientTask;

public final class PrivacyServiceConnection implements ServiceConnection
{
    final PrivacyActivity activity;

    public PrivacyServiceConnection(PrivacyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service)
    {
        // The cast requires a PasteasyServiceBinder; any other binder type throws a
        // ClassCastException.
        PasteasyService.PasteasyServiceBinder binder = (PasteasyService.PasteasyServiceBinder) service;
        PrivacyActivity.setSystemManager(activity, binder.getSystemManager());
        PrivacyActivity.setServiceBound(activity, true);

        // Progress is shown in the app bar before the request starts.
        PrivacyActivity.getAppBar(activity).showProgress();

        // The language key string resource becomes the lang query parameter, so each locale asks
        // for its own text.
        String url = "http://clipshare.example/privacy-text.php?lang=" + activity.getString(R.string.language_key);

        // A GET with a null body; the task is stored on the activity before it is executed.
        PrivacyActivity.setHttpTask(activity, new HttpClientTask(url, RestClient.HttpVerb.GET, null, activity));

        PrivacyActivity.getHttpTask(activity).execute(new Void[0]);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className)
    {
        PrivacyActivity.setSystemManager(activity, null);
        PrivacyActivity.setServiceBound(activity, false);
    }
}
