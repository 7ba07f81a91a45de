/*
 * Base for the activity tests. A Camera shadow records every opened camera and answers takePicture
 * at once with a JPEG of a known picture, and other helpers write and sample such pictures, launch
 * MainActivity and run its main looper. Shared state lives in TestCamera's static fields, which
 * cameras() resets; the @Before step calls it before each test.
 */
package com.brilano.filtercamera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device for the tests: cameras that hand over a real JPEG picture, and the launcher. Real
 * pixels (NATIVE graphics), so that turned pictures can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.TestCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    /** Blue, 300 x 400, with a red 100 x 100 block in its top left corner. */
    static Bitmap photo() {
        // The red block marks one corner, so after a quarter turn the corner it lands in shows
        // which way the picture was turned; the size 300 x 400 also swaps to 400 x 300.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps JPEG error small enough for isRed's thresholds.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    static File writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(photo()));
        }
        return file;
    }

    static void assertSize(File file, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    static boolean isRed(File file, int x, int y) {
        int pixel = BitmapFactory.decodeFile(file.getPath()).getPixel(x, y);
        // The loose thresholds accept JPEG colour drift: pure red reads near 255 red and 0 blue,
        // and blue reads near 0 red, so the two are still told apart.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 80;
    }

    @Implements(Camera.class)
    public static class TestCamera extends ShadowCamera {
        /**
         * Every camera opened through Camera.open, in order; cameras() clears it after its own
         * probes.
         */
        static final List<Camera> opened = new ArrayList<>();

        /**
         * Counts takePicture calls, so a test can check that no picture was taken.
         */
        static int pictures;

        @RealObject
        private Camera real;

        @Implementation
        protected static Camera open(int id) {
            Camera camera = ShadowCamera.open(id);
            opened.add(camera);
            return camera;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            pictures++;
            // The JPEG callback runs synchronously inside takePicture; the shutter and raw
            // callbacks are never called.
            jpeg.onPictureTaken(jpeg(photo()), real);
        }
    }

    ActivityController<MainActivity> controller;

    MainActivity activity;

    @Before
    public void setUpDevice() {
        // Every test starts with a single back camera unless it calls cameras() again.
        cameras(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /** Replaces the device's cameras; each supports continuous-picture focus. */
    static void cameras(int... facings) {
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < facings.length; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facings[id];
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
            // Each camera is opened once so focus-mode-values can be set on its parameters; the
            // tests rely on later opens of the same id seeing such settings.
            Camera camera = Camera.open(id);
            camera.getParameters().set("focus-mode-values", "auto,continuous-picture");
            camera.release();
        }
        // Cleared after the loop so the probes above do not count as the app's opens.
        TestCamera.opened.clear();
        TestCamera.pictures = 0;
    }

    static Camera lastCamera() {
        // Throws if nothing has been opened since the last cameras() call.
        return TestCamera.opened.get(TestCamera.opened.size() - 1);
    }

    MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    MainActivity launch(Intent intent) {
        // setup() runs create, start and resume and makes the activity visible.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    /** The drawable resource that an ImageView shows. */
    int imageOf(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    void click(int id) {
        view(id).performClick();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the background work and the main thread run until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 1000 rounds of 10 ms, about 10 seconds, before the final assertion fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
