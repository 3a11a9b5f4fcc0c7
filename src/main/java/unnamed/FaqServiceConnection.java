/*
 * Binds the FAQ activity to the background service. On connect, it stores the binder's system
 * manager, sets the bound flag, shows the app bar's progress indicator and starts an HTTP GET for
 * the FAQ text. On disconnect, it clears the manager and the bound flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenratix.pasteasy.FaqActivity;
import com.fenratix.pasteasy.core.system.PasteasyService.PasteasyServiceBinder;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.core.utility.RestClient.HttpVerb;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.HttpClientTask;

public final class FaqServiceConnection implements ServiceConnection {

    final FaqActivity activity;

    public FaqServiceConnection(FaqActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        PasteasyServiceBinder serviceBinder = (PasteasyServiceBinder)iBinder;
        FaqActivity.setSystemManager(this.activity, serviceBinder.getSystemManager());
        FaqActivity.setServiceBound(this.activity, true);
        FaqActivity.getAppBar(this.activity).showProgress();
        // The query string carries the language_key string resource, so the text requested follows
        // the resource set in use for the current locale.
        String url = "http://app-help.example/faq-text.php?lang=" + this.activity.getString(R.string.language_key);
        // The activity is passed to the task as its last argument, and the task is stored on the
        // activity before execute is called on it.
        FaqActivity.setHttpTask(this.activity, new HttpClientTask(url, HttpVerb.GET, null, this.activity));
        FaqActivity.getHttpTask(this.activity).execute(new Void[0]);
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        FaqActivity.setSystemManager(this.activity, (SystemManager)null);
        FaqActivity.setServiceBound(this.activity, false);
    }
}
