/*
 * An activity that binds to PasteasyService while started and shows a group input, a group id,
 * clipboard text and three buttons. The service connection and the system status listener are
 * built in the constructor and are given this activity. The public static accessors let code
 * outside the class read and set the views, handler, SystemManager, bound flag and stored strings.
 * onCreate has to run before any view field is read. onStart binds the service, and onStop
 * detaches the status listener, clears the settings button listener and unbinds if the bound flag
 * is set.
 */
package com.fenratix.pasteasy.test;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.core.system.SystemStatusListenerAdapter;
import com.fenratix.pasteasy.v2.R;

import unnamed.MainActivityServiceConnection;
import unnamed.MainActivitySystemStatusListener;

public class MainActivity extends FragmentActivity {
    private ServiceConnection serviceConnection;
    private SystemManager systemManager;
    /**
     * A single instance, so the object removed in onStop is the same one that
     * getSystemStatusListener hands out.
     */
    private final SystemStatusListenerAdapter statusListener;

    private Handler handler;
    private EditText inputField;
    private TextView groupIdView;
    private TextView clipboardView;
    private Button joinButton;
    private Button unshareButton;
    private Button settingsButton;

    private String groupId;
    private String clipboardContent;
    /**
     * Changed here only through setBound; onStop reads it to decide whether to unbind and then
     * resets it.
     */
    private boolean serviceBound;

    public MainActivity() {
        serviceConnection = new MainActivityServiceConnection(this);
        statusListener = new MainActivitySystemStatusListener(this);
    }

    /**
     * Each accessor reaches a private field, and each setter returns the value it stored;
     * getShareButton returns joinButton, getLeaveButton returns unshareButton and getMessageView
     * returns clipboardView.
     */
    public static Button getShareButton(MainActivity activity) {
        return activity.joinButton;
    }

    public static Button getLeaveButton(MainActivity activity) {
        return activity.unshareButton;
    }

    public static Button getSettingsButton(MainActivity activity) {
        return activity.settingsButton;
    }

    public static EditText getContentInput(MainActivity activity) {
        return activity.inputField;
    }

    public static TextView getGroupIdView(MainActivity activity) {
        return activity.groupIdView;
    }

    public static TextView getMessageView(MainActivity activity) {
        return activity.clipboardView;
    }

    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    public static SystemManager getSystemManager(MainActivity activity) {
        return activity.systemManager;
    }

    public static SystemManager setSystemManager(MainActivity activity, SystemManager systemManager) {
        activity.systemManager = systemManager;
        return systemManager;
    }

    public static SystemStatusListenerAdapter getSystemStatusListener(MainActivity activity) {
        return activity.statusListener;
    }

    public static boolean setBound(MainActivity activity, boolean bound) {
        activity.serviceBound = bound;
        return bound;
    }

    public static String getClipContent(MainActivity activity) {
        return activity.clipboardContent;
    }

    public static String setClipContent(MainActivity activity, String content) {
        activity.clipboardContent = content;
        return content;
    }

    public static String getInvalidGroupId(MainActivity activity) {
        return activity.groupId;
    }

    public static String setInvalidGroupId(MainActivity activity, String groupId) {
        activity.groupId = groupId;
        return groupId;
    }

    /** Lifecycle methods **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_test);

        inputField = (EditText) findViewById(R.id.group_input);
        groupIdView = (TextView) findViewById(R.id.group_id);
        clipboardView = (TextView) findViewById(R.id.clipboard);
        joinButton = (Button) findViewById(R.id.join_button);
        unshareButton = (Button) findViewById(R.id.unshare_button);
        settingsButton = (Button) findViewById(R.id.main_settings);

        // The no-argument Handler is tied to the looper of the thread running onCreate, the main
        // thread, so work posted through getHandler runs on the UI thread.
        handler = new Handler();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // BIND_AUTO_CREATE creates the service if it is not running; this call sets neither
        // serviceBound nor systemManager.
        bindService(new Intent(this, PasteasyService.class),
                    serviceConnection,
                    BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Drops whatever click listener was attached, so it no longer fires once the activity has
        // stopped.
        settingsButton.setOnClickListener(null);
        // systemManager is set by the service connection and may still be null if the service
        // has not connected yet.
        if (systemManager != null) {
            systemManager.removeSystemStatusListener(statusListener);
        }

        if (serviceBound) {
            unbindService(serviceConnection);
            // Resetting the flag keeps a later onStop from calling unbindService again on a
            // connection that is no longer registered, which that call would reject.
            serviceBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
