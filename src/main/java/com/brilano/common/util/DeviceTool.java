/*
 * Reads the display size, finds camera 0's largest 4:3 preview size and turns bitmaps; nothing is
 * shared between calls.
 */
package com.brilano.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

public class DeviceTool {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The largest 4:3 preview size of camera 0, or null when no camera can be opened or none of
     * its sizes is 4:3.
     */
    public static Camera.Size getPreviewSize() {
        Camera camera;
        try {
            camera = Camera.open(0);
        } catch (Exception e) {
            return null;
        }
        Camera.Size best = null;
        try {
            for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
                // Cross-multiplying tests 4:3 exactly: 800x600 gives 2400 = 2400 and matches,
                // while 1280x720 gives 3840 against 2880 and fails; of several matches the widest
                // wins.
                if (size.width * 3 == size.height * 4
                        && (best == null || size.width > best.width)) {
                    best = size;
                }
            }
        } finally {
            // Released in finally so camera 0 is free again even if reading its parameters throws.
            camera.release();
        }
        return best;
    }

    /** A new bitmap, turned clockwise by degree. */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        // For 90 or 270 the width and height swap, so 300 x 400 becomes 400 x 300.
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }
}
