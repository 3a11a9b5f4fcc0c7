/*
 * Passes screen on and off broadcasts to the service's system manager, and asks it to rejoin when
 * the screen turns on.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenratix.pasteasy.core.system.PasteasyService;

public final class ScreenStateReceiver extends BroadcastReceiver {
    private final PasteasyService service;

    public ScreenStateReceiver(PasteasyService s) {
        service = s;
    }

    // the byte argument is unused; it only marks the constructor the service calls
    public ScreenStateReceiver(PasteasyService s, byte unused) {
        this(s);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action;

        action = intent.getAction();
        if (action != null) {
            boolean screen_on;
            // Any action other than ACTION_SCREEN_ON, including screen off, is recorded as off;
            // only screen on also triggers a rejoin.
            screen_on = action.equals(Intent.ACTION_SCREEN_ON);
            PasteasyService.getSystemManager(service).setScreenOn(screen_on);
            if (screen_on) {
                PasteasyService.getSystemManager(service).rejoin();
            }
        }
    }
}
