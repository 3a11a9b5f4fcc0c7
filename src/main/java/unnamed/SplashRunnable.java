package unnamed;

import com.fenratix.pasteasy.SplashActivity;

/**
 * Moves the splash screen on to the next screen when it runs.
 */
public final class SplashRunnable implements Runnable
{
    final SplashActivity activity;

    public SplashRunnable(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        SplashActivity.launchNextScreen(activity);
    }
}
