package com.fenratix.pasteasy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.fenratix.pasteasy.core.utility.Persistent;
import com.fenratix.pasteasy.v2.R;

import unnamed.SplashGoToMainRunnable;

/**
 * Shows the splash screen for a short while and then moves on to the main activity.
 */
public class SplashActivity extends Activity {

    private ProgressBar progressBar;
    private Handler handler;

    // Timer runnable that moves on to the main activity.
    private final Runnable goToMainRunnable = new SplashGoToMainRunnable(this);

    // Overridden Activity methods.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The jump to the main activity is posted 2000 ms after each resume and removed on pause.
        super.onCreate(savedInstanceState);
        // Get rid of the window background and set content view.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_splash);
        progressBar = (ProgressBar) findViewById(R.id.splash_progress);
        handler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start the timer.
        handler.postDelayed(goToMainRunnable, 2000L);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving before the delay cancels the jump, and coming back starts a full 2000 ms again.
        handler.removeCallbacksAndMessages(null);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Utility methods.

    // Step out of here.
    public static void goToMain(SplashActivity splash) {
        // Remember that the splash screen has been shown.
        Persistent persistent = new Persistent(splash);
        persistent.setSplashShownFlag(true);
        // Create intent and start the main activity.
        Intent intent = new Intent(splash, MainActivity.class);
        splash.startActivity(intent);
        splash.finish();
    }
}
