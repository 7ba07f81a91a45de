/*
 * hasCamera and getCameraDisplayOrientation both read through getCameraInfo, which copies a
 * camera's facing and mounting angle into a CameraInfo2. Nothing is cached, so each call asks
 * Camera again.
 */
package com.brilano.filtercamera2.filter.instagram.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Opens cameras and tells their facing and orientation, through android.hardware.Camera.
 */
public class CameraHelper {

    public CameraHelper(Activity activity) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int id) {
        // Throws a RuntimeException when the camera cannot be connected.
        return Camera.open(id);
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private boolean hasCamera(int facing) {
        CameraInfo2 info = new CameraInfo2();
        for (int id = 0; id < getNumberOfCameras(); id++) {
            getCameraInfo(id, info);
            // Stops at the first match; with no cameras the loop never runs and the answer is
            // false.
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public void getCameraInfo(int id, CameraInfo2 info) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(id, cameraInfo);
        info.facing = cameraInfo.facing;
        info.orientation = cameraInfo.orientation;
    }

    /**
     * The degrees by which the preview turns to stand upright in the activity's display
     * rotation; a front camera's preview is mirrored, so its turn runs the other way.
     */
    public int getCameraDisplayOrientation(Activity activity, int id) {
        int degrees = 0;
        // ROTATION_0 matches no case and leaves degrees at 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        CameraInfo2 info = new CameraInfo2();
        getCameraInfo(id, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For a front camera mounted at 270 with the display at 90: (360 - (360 % 360)) % 360
            // = 360 % 360 = 0; the outer modulo turns a would-be 360 into 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For a back camera at 90 with the display at 270: (90 - 270 + 360) % 360 = 180; adding
        // 360 keeps the operand non-negative.
        return (info.orientation - degrees + 360) % 360;
    }

    public static class CameraInfo2 {
        public int facing;

        public int orientation;
    }
}
