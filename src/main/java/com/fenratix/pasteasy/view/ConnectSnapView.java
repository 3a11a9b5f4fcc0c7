package com.fenratix.pasteasy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dm.zbar.android.scanner.CameraPreview;
import com.dm.zbar.android.scanner.OnCameraPreviewStatusListener;
import com.dm.zbar.android.scanner.OnCameraPreviewStatusListener$SurfaceHolderStatus;
import com.dm.zbar.android.scanner.ZBarConstants;
import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.ViewProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import unnamed.ConnectSnapViewAutoFocusRunnable;
import unnamed.ConnectSnapViewAutoFocusCallback;
import unnamed.ConnectSnapViewLayoutListener;
import unnamed.ConnectSnapViewProgressAnimationListener;
import unnamed.ConnectSnapViewTextAnimationListener;

/**
 * ConnectSnapView is a UI control that snaps a group QR code through the camera preview.
 */
public class ConnectSnapView extends RelativeLayout
        implements
        Camera.PreviewCallback,
        OnCameraPreviewStatusListener,
        ZBarConstants
{
    /**
     * declarations
     */

    /**
     * The log tag
     */
    private static final String TAG = "ConnectSnapView";

    /**
     * The handler that handles UI related tasks
     */
    private Handler handler;

    /**
     * The listener to interact with the other portion of the application.
     */
    private ConnectSnapView$OnViewInteractionListener viewInteractionListener;

    /**
     * The context
     */
    private final Context context;

    /**
     * The preview
     */
    private CameraPreview cameraPreview;

    /**
     * The frosted image that is shown during progress.
     */
    private ImageView frostedImage;

    /**
     * The frosted image background that consists only the color for transparency
     * consistency.
     */
    private View frostedImageBg;

    /**
     * The instruction as to what to do.
     */
    private TextView instructionText;

    /**
     * The warning image.
     */
    private ImageView warningImage;

    /**
     * The focus image.
     */
    private ImageView focusImage;

    /**
     * The interpolator for this animation
     */
    private Interpolator interpolator;

    /**
     * The duration of the animation in milliseconds
     */
    private int animDuration;

    /**
     * the camera object
     */
    private Camera camera;

    /**
     * the QR code scanner
     */
    private ImageScanner imageScanner;

    /**
     * defines which symbol in the QR code is to be decoded.
     */
    private final int[] enabledSymbolTypes = new int[]{Symbol.QRCODE};

    /**
     * the screen dimension
     */
    private int screenWidth, screenHeight;

    /**
     * The top, left, right and bottom values of the share area.
     */
    private int scanTop, scanLeft, scanRight, scanBottom;

    /**
     * Whether the camera preview is running.
     */
    private boolean previewEnabled = true;

    /**
     * Auto focus flag: true shall enable auto focus; false shall disable auto focus.
     */
    private boolean autoFocusEnabled;

    /**
     * the orientation of the back-facing camera, or -1 if it is not known.
     */
    private int cameraOrientation = -1;

    /**
     * A flag that determines whether progress is being shown or not.
     */
    private boolean progressShown;

    /**
     * The flag to show the warning image.
     */
    private boolean warningShown;

    /**
     * The runnable for the camera preview.
     */
    private Runnable resumePreviewRunnable = new ConnectSnapViewAutoFocusRunnable(this);

    /**
     * The callback instance for auto focusing.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new ConnectSnapViewAutoFocusCallback(this);

    /**
     * The layout listener.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ConnectSnapViewLayoutListener(this);

    /**
     * method definitions
     */

    public ConnectSnapView(Context context)
    {
        // Every constructor runs the same initialize step after the superclass constructor, so the
        // view is fully wired no matter how it is created.
        super(context);

        this.context = context;

        initialize(context);
    }

    public ConnectSnapView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        this.context = context;

        initialize(context);
    }

    public ConnectSnapView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);

        this.context = context;

        initialize(context);
    }

    /**
     * sets {@link ConnectSnapView$OnViewInteractionListener} object to setup listener for view events.
     *
     * @param listener The listener object.
     */
    public void setViewInteractionListener(ConnectSnapView$OnViewInteractionListener listener)
    {
        this.viewInteractionListener = listener;
    }

    /**
     * shows progress animation on top of camera preview
     */
    public void showProgress()
    {
        // Repeat calls do nothing until hideProgress clears progressShown.
        if (!progressShown)
        {
            setVisibility(View.VISIBLE);

            focusImage.setVisibility(View.INVISIBLE);

            //update the transparent image with color and alpha that is designed for progress state
            frostedImage.setImageDrawable(null);
            frostedImage.setBackgroundColor(context.getResources().getColor(R.color.v2_pink));
            frostedImage.setAlpha(0.5f);
            frostedImage.setVisibility(View.VISIBLE);

            frostedImageBg.setAlpha(1.0f);
            frostedImageBg.setVisibility(View.VISIBLE);

            instructionText.setText(context.getString(R.string.group_id_connecting_instruction_text));
            instructionText.setAlpha(1.0f);

            progressShown = true;
        }
    }

    /**
     * shows progress animation on top of camera preview with a background image taken from the
     * camera preview.
     *
     * @param bitmap The background bitmap image from camera preview.
     */
    public void showProgress(Bitmap bitmap)
    {
        // As with showProgress(), repeat calls do nothing while progress is already shown.
        if (!progressShown)
        {
            setVisibility(View.VISIBLE);

            //apply animation to the focus image so that it is hidden
            focusImage.animate()
                    .alpha(0.0f)
                    .setDuration(animDuration)
                    .setInterpolator(interpolator);

            // With a null bitmap, no frosted image and no completion listener are set up. Only the
            // background and the text fade.
            if (bitmap != null)
            {
                frostedImage.setImageBitmap(bitmap);
                frostedImage.setBackgroundColor(context.getResources().getColor(R.color.transparent));

                // The image starts fully transparent so it can fade in to the PROGRESS alpha,
                // which is 0.5.
                frostedImage.setAlpha(0.0f);
                frostedImage.setVisibility(View.VISIBLE);

                //retrieve the view properties from the tag of the view object
                Map<ViewMode, ViewProperty> viewProperties = (Map<ViewMode, ViewProperty>) frostedImage.getTag();
                ViewProperty progressViewProperty = viewProperties.get(ViewMode.PROGRESS);

                //apply animation to change properties of the view
                frostedImage.animate()
                        .alpha(progressViewProperty.getAlpha())
                        .setDuration(progressViewProperty.getAnimDuration())
                        .setInterpolator(progressViewProperty.getAnimInterpolator())
                        .setListener(new ConnectSnapViewProgressAnimationListener(this));
            }

            frostedImageBg.setAlpha(0.0f);
            frostedImageBg.setVisibility(View.VISIBLE);

            //retrieve the view properties from the tag of the view object
            Map<ViewMode, ViewProperty> viewProperties = (Map<ViewMode, ViewProperty>) frostedImageBg.getTag();
            ViewProperty progressViewProperty = viewProperties.get(ViewMode.PROGRESS);

            //apply animation to change properties of the view
            frostedImageBg.animate()
                    .alpha(progressViewProperty.getAlpha())
                    .setDuration(progressViewProperty.getAnimDuration())
                    .setInterpolator(progressViewProperty.getAnimInterpolator());

            // This text fade is the only one given a listener. The listener's class name suggests
            // it swaps the instruction text once the fade ends.
            instructionText.animate()
                    .alpha(0.0f)
                    .setDuration(animDuration)
                    .setInterpolator(interpolator)
                    .setListener(new ConnectSnapViewTextAnimationListener(this));

            progressShown = true;
        }
    }

    /**
     * hides progress animation
     */
    public void hideProgress()
    {
        // Any animations still running from showProgress are cancelled first, so a late end
        // callback cannot undo the reset below.
        if (progressShown)
        {
            // The whole view is made visible again, and every child goes back to the plain
            // scanning state.
            setVisibility(View.VISIBLE);

            frostedImage.animate().cancel();
            frostedImage.setVisibility(View.GONE);

            frostedImageBg.animate().cancel();
            frostedImageBg.setVisibility(View.GONE);

            instructionText.animate().cancel();
            instructionText.setText(getResources().getString(R.string.group_snap_instruction_text));
            instructionText.setAlpha(1.0f);

            focusImage.setAlpha(1.0f);
            focusImage.setVisibility(View.VISIBLE);

            progressShown = false;
        }
    }

    /**
     * starts camera preview and QR code detection
     */
    public void startPreview()
    {
        // A warning left over from the last session is cleared before a new camera is opened.
        warningImage.setAlpha(0.0f);
        warningImage.setVisibility(View.INVISIBLE);

        try
        {
            // Camera.open() with no arguments opens the first back-facing camera. It returns null
            // when there is none, and it throws when the camera is busy or access is refused.
            camera = Camera.open();
        }
        catch (Exception e)
        {
            e.printStackTrace();

            if (camera != null)
            {
                camera.release();
                camera = null;
            }
        }

        // Both a failed open and a missing camera arrive here. The listener is called without a
        // null check, so it must be set before startPreview.
        if (camera == null)
        {
            Log.w(TAG, "Back-facing camera is not accessible");
            viewInteractionListener.onCameraOpenFailed();
        }
        else
        {
            //obtain and display supported preview formats
            List<Integer> imageFormats =
                    camera.getParameters().getSupportedPreviewFormats();
            for (Integer integer : imageFormats)
            {
                Log.i(TAG, "Supported preview format " + integer.intValue());
            }

            cameraPreview.setAlpha(1.0f);
            cameraPreview.setCamera(camera);
            cameraPreview.showSurfaceView();

            previewEnabled = true;
        }
    }

    /**
     * stops camera preview and QR code detection
     */
    public void stopPreview()
    {
        // Calling this again, or before startPreview, does nothing, because camera is null then.
        if (camera != null)
        {
            // The preview is detached from the camera before the camera is released, so it never
            // uses a camera that has been released.
            cameraPreview.setCamera(null);
            camera.cancelAutoFocus();
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            cameraPreview.hideSurfaceView();

            previewEnabled = false;

            camera = null;
        }
    }

    /**
     * enables camera preview callback
     */
    public void enablePreviewCallback()
    {
        // This does nothing once a snap has stopped the preview or stopPreview has run.
        if (previewEnabled && camera != null)
        {
            cameraPreview.enablePreviewCallback();
        }
    }

    /**
     * disables camera preview callback
     */
    public void disablePreviewCallback()
    {
        if (previewEnabled)
        {
            cameraPreview.disablePreviewCallback();
        }
    }

    @Override
    public void onSurfaceHolderChanged(OnCameraPreviewStatusListener$SurfaceHolderStatus status)
    {
        //auto focus is enabled only while the surface holder is created
        if (OnCameraPreviewStatusListener$SurfaceHolderStatus.CREATED == status)
        {
            autoFocusEnabled = true;
        }
        else
        {
            autoFocusEnabled = false;
        }

        Log.i(TAG, "shall enable camera auto focus (" + autoFocusEnabled + ")");
    }

    /**
     * Runs once for each preview frame. Each frame is scanned as width×height and, if that finds
     * nothing, again with the dimensions swapped. For example, a 640x480 frame is first read as
     * 640 wide by 480 high, then as 480 wide by 640 high.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        Camera.Parameters parameters = camera.getParameters();
        int previewFormat = parameters.getPreviewFormat();
        Camera.Size previewSize = parameters.getPreviewSize();

        Log.i(TAG,
                "Process frame: \npreview format=" + previewFormat
                        + "\ncamera orientation=" + cameraOrientation
                        + "\npreview width=" + previewSize.width
                        + " preview height=" + previewSize.height
                        + "\nscreen width=" + screenWidth
                        + " screen height=" + screenHeight);

        // The frame is labelled YV12 and turned into Y800, the grayscale-only format that ZBar
        // scans.
        Image barcode = new Image(previewSize.width, previewSize.height, "YV12");
        barcode.setData(data);
        if (imageScanner.scanImage(barcode.convert("Y800")) != 0)
        {
            handleScanResults();
        }
        else
        {
            //retry with the width and the height of the frame swapped

            Log.w(TAG, "Process frame: adjust frame and try");

            Image barcodeAdjusted = new Image(previewSize.height, previewSize.width, "YV12");
            barcodeAdjusted.setData(data);

            if (imageScanner.scanImage(barcodeAdjusted.convert("Y800")) != 0)
            {
                handleScanResults();
            }
            else
            {
                // A frame with no code hides any warning shown earlier, so the warning only lasts
                // while an invalid code stays in view.
                if (warningShown)
                {
                    warningImage.animate()
                            .alpha(0.0f)
                            .setDuration(animDuration)
                            .setInterpolator(interpolator)
                            .setListener(null);

                    warningShown = false;
                }

                Log.w(TAG, "Unable to process the frame returned from camera. No QR code is detected");
            }
        }
    }

    /**
     * helper methods
     */

    /**
     * parses the QR code and invoke an associated functionality.
     */
    private void handleScanResults()
    {
        // disable further processing of this preview frame
        camera.setPreviewCallback(null);

        //scan the result
        SymbolSet syms = imageScanner.getResults();
        // Every symbol is checked in turn. The first one the listener accepts ends the scan.
        if (syms != null)
        {
            for (Symbol sym : syms)
            {
                String symData = sym.getData();
                if (!TextUtils.isEmpty(symData))
                {
                    // The listener is called here without a null check, but onSnapped below is
                    // guarded. So the listener must be set before frames arrive.
                    if (viewInteractionListener.onQrCodeValidation(symData))
                    {
                        //the back-facing camera is stopped immediately.
                        warningImage.setAlpha(0.0f);
                        warningImage.setVisibility(View.INVISIBLE);

                        // The camera is stopped but not released. stopPreview is still needed to
                        // release it.
                        camera.cancelAutoFocus();
                        camera.setPreviewCallback(null);
                        camera.stopPreview();

                        previewEnabled = false;

                        //notify the listener that a QR code has been detected.
                        Bundle returnBundle = new Bundle();
                        returnBundle.putString("SCAN_RESULT", symData);
                        returnBundle.putInt("SCAN_RESULT_TYPE", sym.getType());
                        if (viewInteractionListener != null)
                        {
                            viewInteractionListener.onSnapped(Activity.RESULT_OK, returnBundle);
                        }

                        //stop further scanning at this point
                        return;
                    }
                    else
                    {
                        Log.w(TAG, "Unable to process the frame returned from camera as "
                                + "it is an invalid Pasteasy code");

                        // The warning fades in only once, however many invalid codes follow in a
                        // row.
                        if (!warningShown)
                        {
                            warningImage.setVisibility(View.VISIBLE);
                            warningImage.animate()
                                    .alpha(1.0f)
                                    .setDuration(animDuration)
                                    .setInterpolator(interpolator)
                                    .setListener(null);

                            warningShown = true;
                        }
                    }
                }
                else
                {
                    Log.w(TAG, "Unable to process the frame returned from camera "
                            + "as decoded data is empty");
                }
            }
        }

        // resume receiving preview frames
        camera.setPreviewCallback(this);
    }

    /**
     * Sets up the display size, animation settings, scanner, camera orientation and child views.
     * It must run before any public method, because those use the child views and the scanner
     * without checking for null.
     */
    private void initialize(Context context)
    {
        //get resolution of the device
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        animDuration = context.getResources().getInteger(R.integer.animation_duration);
        interpolator = new DecelerateInterpolator();

        handler = new Handler();

        //configure the scanner
        imageScanner = new ImageScanner();
        // Scanner density 3 on both axes, applied to every symbol type (0).
        imageScanner.setConfig(0, Config.X_DENSITY, 3);
        imageScanner.setConfig(0, Config.Y_DENSITY, 3);
        // Turns off every symbol type first, so that only the types in enabledSymbolTypes get
        // switched back on below.
        imageScanner.setConfig(0, Config.ENABLE, 0);

        //take only QR Code for detection
        for (int symbolType : enabledSymbolTypes)
        {
            imageScanner.setConfig(symbolType, Config.ENABLE, 1);
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // getCameraInfo throws a RuntimeException when there is no back-facing camera. Catching it
        // leaves cameraOrientation at -1, and the view is still built.
        try
        {
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);

            cameraOrientation = cameraInfo.orientation;
        }
        catch (RuntimeException e)
        {
            Log.e(TAG, "Unable to access back-facing camera.");
            e.printStackTrace();
        }

        //have the child views inflated
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the findViewById calls below can only work after
        // this line.
        inflater.inflate(R.layout.connect_snap, this, true);

        cameraPreview = (CameraPreview) findViewById(R.id.group_snap_camera_preview);
        // This view is both the frame callback and the surface status callback.
        // onSurfaceHolderChanged switches autoFocusEnabled on and off through this wiring.
        cameraPreview.setPreviewCallback(this);
        cameraPreview.setStatusCallback(this);
        cameraPreview.setAutoFocusCallback(autoFocusCallback);

        frostedImage = (ImageView) findViewById(R.id.group_snap_frosted_image);
        frostedImageBg = findViewById(R.id.group_snap_frosted_image_bg);

        instructionText = (TextView) findViewById(R.id.group_snap_instruction);

        warningImage = (ImageView) findViewById(R.id.group_snap_warning);

        focusImage = (ImageView) findViewById(R.id.group_snap_focus);

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null)
        {
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        }

        //set initial properties to the elements that will appear and disappear during the
        //progress UI setting
        Map<ViewMode, ViewProperty> viewProperties = new HashMap<ViewMode, ViewProperty>();

        //prepare and assign view properties for progress animation
        ViewProperty portraitProperty = new ViewProperty();
        // The frosted camera image fades to half opacity while progress is shown.
        portraitProperty.setAlpha(0.5f);
        portraitProperty.setAnimDuration(animDuration);
        portraitProperty.setAnimInterpolator(interpolator);
        viewProperties.put(ViewMode.PROGRESS, portraitProperty);

        frostedImage.setTag(viewProperties);

        //prepare and assign view properties for progress animation
        viewProperties = new HashMap<ViewMode, ViewProperty>();
        portraitProperty = new ViewProperty();
        // The background fades to full opacity, so the half-transparent frosted image has a solid
        // color behind it.
        portraitProperty.setAlpha(1.0f);
        portraitProperty.setAnimDuration(animDuration);
        portraitProperty.setAnimInterpolator(interpolator);
        viewProperties.put(ViewMode.PROGRESS, portraitProperty);

        frostedImageBg.setTag(viewProperties);
    }

    /**
     * Accessors for the listener classes in unnamed/.
     */
    public static Camera getCamera(ConnectSnapView view) { return view.camera; }
    public static boolean isPreviewEnabled(ConnectSnapView view) { return view.previewEnabled; }
    public static boolean isAutoFocusEnabled(ConnectSnapView view) { return view.autoFocusEnabled; }
    public static Camera.AutoFocusCallback getAutoFocusCallback(ConnectSnapView view) { return view.autoFocusCallback; }
    public static Runnable getResumePreviewRunnable(ConnectSnapView view) { return view.resumePreviewRunnable; }
    public static Handler getHandler(ConnectSnapView view) { return view.handler; }
    public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(ConnectSnapView view) { return view.layoutListener; }
    public static View getFocusImage(ConnectSnapView view) { return view.focusImage; }
    public static int setScanLeft(ConnectSnapView view, int left) { return view.scanLeft = left; }
    public static int setScanTop(ConnectSnapView view, int top) { return view.scanTop = top; }
    public static int setScanRight(ConnectSnapView view, int right) { return view.scanRight = right; }
    public static int setScanBottom(ConnectSnapView view, int bottom) { return view.scanBottom = bottom; }
    public static int getScanLeft(ConnectSnapView view) { return view.scanLeft; }
    public static int getScanTop(ConnectSnapView view) { return view.scanTop; }
    public static int getScreenWidth(ConnectSnapView view) { return view.screenWidth; }
    public static int getScreenHeight(ConnectSnapView view) { return view.screenHeight; }
    public static int getScanRight(ConnectSnapView view) { return view.scanRight; }
    public static int getScanBottom(ConnectSnapView view) { return view.scanBottom; }
    public static ConnectSnapView$OnViewInteractionListener getViewInteractionListener(ConnectSnapView view) { return view.viewInteractionListener; }
    public static Context getContext(ConnectSnapView view) { return view.context; }
    public static TextView getInstructionText(ConnectSnapView view) { return view.instructionText; }
    public static Interpolator getInterpolator(ConnectSnapView view) { return view.interpolator; }
    public static int getAnimDuration(ConnectSnapView view) { return view.animDuration; }
}
