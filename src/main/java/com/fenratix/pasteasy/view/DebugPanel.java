package com.fenratix.pasteasy.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.pasteasy.v2.R;

import unnamed.DebugPanelRefreshRunnable;
import unnamed.DebugPanelCloseClickListener;
import unnamed.DebugPanelPortClickListener;
import unnamed.DebugPanelPasskeyRenewClickListener;
import unnamed.DebugPanelLayoutListener;
import unnamed.DebugPanelInterpolator;

/**
 * The debugging panel to assist in debugging and testing.
 */
public class DebugPanel extends RelativeLayout
{
    /**
     * The viewer object to interact with other portion of the application
     */
    private DebugPanel$OnViewInteractionListener viewInteractionListener;

    /**
     * The handler for UI related tasks
     */
    private Handler handler;

    /**
     * The position to be positioned when this debug panel become hidden
     */
    private int hiddenY;

    /**
     * The animation duration in milliseconds
     */
    private int animDuration;

    /**
     * The interpolator for the animation of this panel
     */
    private Interpolator interpolator;

    /**
     * The {@link TextView} object used to display the title of the details of this device
     */
    private TextView deviceTitleText;

    /**
     * The {@link TextView} object used to display the details of this device
     */
    private TextView deviceText;

    /**
     * The {@link TextView} object used to display the details of remote devices
     */
    private TextView remoteDeviceText;

    /**
     * The {@link TextView} object used to display the details of persisted remote devices
     */
    private TextView persistedRemoteDeviceText;

    /**
     * The {@link TextView} object used to display the details of passkey
     */
    private TextView passkeyText;

    /**
     * The {@link EditText} object used to display the port number
     */
    private EditText portEdit;

    /**
     * The update runnable to update the text views
     */
    private final Runnable refreshRunnable = new DebugPanelRefreshRunnable(this);

    /**
     * The listener to process click event of close button
     */
    private final OnClickListener closeClickListener = new DebugPanelCloseClickListener(this);

    /**
     * The listener to process click event of apply button
     */
    private final OnClickListener applyClickListener = new DebugPanelPortClickListener(this);

    /**
     * The listener to process click event of passkey button
     */
    private final OnClickListener passkeyClickListener = new DebugPanelPasskeyRenewClickListener(this);

    /**
     * The listener for global layout changes
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new DebugPanelLayoutListener(this);

    /**
     * method definitions
     */

    /**
     * constructors
     */
    public DebugPanel(Context context)
    {
        super(context);

        initialize(context);
    }

    public DebugPanel(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        initialize(context);
    }

    public DebugPanel(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);

        initialize(context);
    }

    /**
     * sets {@link DebugPanel$OnViewInteractionListener} for interacting with the other portion of the
     * application.
     *
     * @param listener The listener object
     */
    public void setViewInteractionListener(DebugPanel$OnViewInteractionListener listener)
    {
        // Setting a listener starts the refresh runnable, and setting null stops it. The handler
        // already exists, because initialize creates it in every constructor.
        this.viewInteractionListener = listener;

        if (viewInteractionListener != null)
        {
            handler.post(refreshRunnable);
        }
        else
        {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * displays current debug panel in full screen mode
     */
    public void showFullScreen()
    {
        setVisibility(View.VISIBLE);

        //move this panel to its top position using animation
        animate()
                .y(getTop()).setDuration(animDuration)
                .setInterpolator(interpolator)
                .setListener(null);
    }

    /**
     * displays the current debug panel in hidden mode
     */
    public void showHidden()
    {
        // hiddenY is only set outside the lines shown here. Until it is set it stays 0, the int
        // default.
        animate()
                .y(hiddenY)
                .setDuration(animDuration)
                .setInterpolator(interpolator)
                .setListener(null);
    }

    /**
     * helper methods
     */
    private void initialize(Context context)
    {
        animDuration = context.getResources().getInteger(R.integer.animation_duration);
        interpolator = new DebugPanelInterpolator(this);

        //have the layout inflated
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.debug_panel, this, true);

        //display the version name
        TextView version = (TextView) findViewById(R.id.debug_panel_version);
        PackageManager packageManager = context.getPackageManager();
        // If version lookup fails, the version text keeps its layout default, and the panel is
        // still built.
        if (packageManager != null)
        {
            String packageName = context.getPackageName();
            try
            {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null)
                {
                    version.setText(packageInfo.versionName);
                }
            }
            catch (PackageManager.NameNotFoundException nameNotFoundException)
            {
                nameNotFoundException.printStackTrace();
            }
        }

        //get text views
        deviceTitleText = (TextView) findViewById(R.id.debug_panel_device_title);
        deviceText = (TextView) findViewById(R.id.debug_panel_device);
        remoteDeviceText = (TextView) findViewById(R.id.debug_panel_remote_device);
        persistedRemoteDeviceText = (TextView) findViewById(R.id.debug_panel_persisted_remote_device);
        passkeyText = (TextView) findViewById(R.id.debug_panel_passkey);
        portEdit = (EditText) findViewById(R.id.debug_panel_port);

        Button actionButton = (Button) findViewById(R.id.debug_panel_close_button);
        actionButton.setOnClickListener(closeClickListener);

        actionButton = (Button) findViewById(R.id.debug_panel_apply_button);
        actionButton.setOnClickListener(applyClickListener);

        actionButton = (Button) findViewById(R.id.debug_panel_passkey_button);
        actionButton.setOnClickListener(passkeyClickListener);

        // The handler is created before the layout listener is registered. It needs to exist
        // before any call to setViewInteractionListener.
        handler = new Handler();

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null)
        {
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * accessors for the helper classes
     */
    public static DebugPanel$OnViewInteractionListener getViewInteractionListener(DebugPanel panel)
    {
        return panel.viewInteractionListener;
    }

    public static int setHiddenY(DebugPanel panel, int hiddenY)
    {
        panel.hiddenY = hiddenY;
        return hiddenY;
    }

    public static TextView getDeviceTitleText(DebugPanel panel)
    {
        return panel.deviceTitleText;
    }

    public static TextView getDeviceText(DebugPanel panel)
    {
        return panel.deviceText;
    }

    public static TextView getRemoteDeviceText(DebugPanel panel)
    {
        return panel.remoteDeviceText;
    }

    public static TextView getPersistedRemoteDeviceText(DebugPanel panel)
    {
        return panel.persistedRemoteDeviceText;
    }

    public static TextView getPasskeyText(DebugPanel panel)
    {
        return panel.passkeyText;
    }

    public static Runnable getRefreshRunnable(DebugPanel panel)
    {
        return panel.refreshRunnable;
    }

    public static Handler getHandler(DebugPanel panel)
    {
        return panel.handler;
    }

    public static EditText getPortEdit(DebugPanel panel)
    {
        return panel.portEdit;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(DebugPanel panel)
    {
        return panel.layoutListener;
    }

    public static int getHiddenY(DebugPanel panel)
    {
        return panel.hiddenY;
    }
}
