/*
 * Stand-in for the ZBar scanner wrapper's surface states (the wrapper comes from no registry),
 * written as the top-level type its caller names. CameraPreview reports CREATED when its preview
 * surface exists and DESTROYED when it is gone.
 */
package com.dm.zbar.android.scanner;

public enum OnCameraPreviewStatusListener$SurfaceHolderStatus {
    CREATED,
    DESTROYED
}
