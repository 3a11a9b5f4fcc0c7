/*
 * Stand-in for the ZBar scanner wrapper's camera preview (the wrapper comes from no registry): a
 * plain view holding a SurfaceView that shows the frames of the android.hardware.Camera it is
 * given. The preview runs while a camera is set and the surface exists; autofocus is started with
 * it. Frames go to the preview callback only between enablePreviewCallback and
 * disablePreviewCallback.
 */
package com.dm.zbar.android.scanner;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";

    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;
    private OnCameraPreviewStatusListener statusListener;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
    }

    public void setStatusCallback(OnCameraPreviewStatusListener listener) {
        statusListener = listener;
    }

    public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        autoFocusCallback = callback;
    }

    /**
     * Sets the camera to preview, or null to let go of it; the caller opens and releases it.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        if (camera != null && surfaceHolder != null) {
            startCameraPreview();
        }
    }

    public void showSurfaceView() {
        surfaceView.setVisibility(View.VISIBLE);
    }

    public void hideSurfaceView() {
        surfaceView.setVisibility(View.GONE);
    }

    public void enablePreviewCallback() {
        if (camera != null) {
            camera.setPreviewCallback(previewCallback);
        }
    }

    public void disablePreviewCallback() {
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (statusListener != null) {
            statusListener.onSurfaceHolderChanged(OnCameraPreviewStatusListener$SurfaceHolderStatus.CREATED);
        }
        if (camera != null) {
            startCameraPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (statusListener != null) {
            statusListener.onSurfaceHolderChanged(OnCameraPreviewStatusListener$SurfaceHolderStatus.DESTROYED);
        }
        if (camera != null) {
            camera.cancelAutoFocus();
            camera.stopPreview();
        }
    }

    private void startCameraPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            if (autoFocusCallback != null) {
                camera.autoFocus(autoFocusCallback);
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Unable to start the camera preview", e);
        }
    }
}
