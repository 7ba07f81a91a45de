package com.brilano.common.util;

import android.graphics.Bitmap;
import android.media.ExifInterface;

public class ImageTool {

    /**
     * Turns the bitmap by the angle that an ExifInterface orientation names. Other orientations
     * give the bitmap back as it is.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return DeviceTool.rotateBitmapByDegree(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return DeviceTool.rotateBitmapByDegree(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return DeviceTool.rotateBitmapByDegree(bitmap, 270);
            default:
                return bitmap;
        }
    }
}
