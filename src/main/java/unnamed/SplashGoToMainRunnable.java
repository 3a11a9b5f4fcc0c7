/*
 * When run, moves from the splash screen to the main screen through SplashActivity.goToMain.
 */
package unnamed;

import com.fenratix.pasteasy.SplashActivity;

public final class SplashGoToMainRunnable implements Runnable
{
    final SplashActivity activity;

    public SplashGoToMainRunnable(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        SplashActivity.goToMain(activity);
    }
}
