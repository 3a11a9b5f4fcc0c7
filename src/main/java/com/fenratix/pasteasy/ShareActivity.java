/*
 * Receives share intents from other apps and forwards the shared images or text to PasteasyService
 * as a started-service intent, then closes at once. A single image send is wrapped into a one-item
 * Uri list, so both send actions give the service the same list extra. A single text send passes
 * its string instead. Unsupported or null MIME types and multiple-text shares are only logged.
 */
package com.fenratix.pasteasy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.fenratix.pasteasy.core.system.PasteasyService;

import java.util.ArrayList;

/**
 * This activity allows us to receive outside clipboard content via custom internal filters.
 */
public class ShareActivity extends Activity {

    // Overridden Activity events.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extract relevant data to pass along.
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Any other action skips straight to finish().
        if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            if (type != null) {
                // A prefix match, so any image subtype such as image/png or image/jpeg takes this
                // path.
                if (type.startsWith("image/")) {
                    ArrayList<Uri> uriList = null;
                    if (Intent.ACTION_SEND.equals(action)) {
                        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        // A send without a stream extra leaves uriList null, so no service intent
                        // is sent.
                        if (uri != null) {
                            uriList = new ArrayList<>();
                            uriList.add(uri);
                        }
                    } else {
                        // This is null when the extra is absent, and the null check below catches
                        // that.
                        uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    }
                    if (uriList != null) {
                        // Create a service intent and put it in the queue.
                        Intent serviceIntent = new Intent(this, PasteasyService.class);
                        // The integer action code is what tells the service this is an image
                        // share, while the exact MIME type travels separately under the EXTRA key.
                        serviceIntent.putExtra("pasteasy.system.ACTION", 3);
                        serviceIntent.putParcelableArrayListExtra(
                                "pasteasy.system.EXTRA_STREAM", uriList);
                        serviceIntent.putExtra("pasteasy.system.EXTRA", type);
                        // Forwards the caller's own extras unchanged, defaulting to 0 and false
                        // when the sharing app did not set them.
                        serviceIntent.putExtra("pasteasy.main.EXTRA", getIntent().getIntExtra(
                                "pasteasy.main.EXTRA", 0));
                        serviceIntent.putExtra("pasteasy.main.SHARE_OLDEST_FEED",
                                intent.getBooleanExtra("pasteasy.main.SHARE_OLDEST_FEED", false));
                        startService(serviceIntent);
                    }
                } else if (type.startsWith("text/")) {
                    if (Intent.ACTION_SEND.equals(action)) {
                        // text is null if EXTRA_TEXT is absent, and it is forwarded as is.
                        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                        // Create a service intent and put it in the queue.
                        Intent serviceIntent = new Intent(this, PasteasyService.class);
                        serviceIntent.putExtra("pasteasy.system.ACTION", 18);
                        serviceIntent.putExtra("pasteasy.system.EXTRA", text);
                        startService(serviceIntent);
                    } else {
                        Log.w("ShareActivity", "Multiple text sharing is not yet supported");
                    }
                } else {
                    Log.w("ShareActivity", "Unable to create Uri list due to unsupported type " +
                            "of " + type);
                }
            } else {
                Log.w("ShareActivity", "Unable to create Uri list due to null type");
            }
        }
        // Runs on every path, including logged rejections, so this activity never stays on screen.
        finish();
    }
}
