/*
 * Stand-in for the ZBar scanner wrapper's preview status listener (the wrapper comes from no
 * registry): told when CameraPreview's surface is created or destroyed.
 */
package com.dm.zbar.android.scanner;

public interface OnCameraPreviewStatusListener {
    void onSurfaceHolderChanged(OnCameraPreviewStatusListener$SurfaceHolderStatus status);
}
