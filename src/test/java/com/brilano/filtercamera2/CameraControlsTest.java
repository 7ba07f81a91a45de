/*
 * Checks the three camera controls through clicks. The ratio button changes its image, the bar
 * colour and the bottom mask, and the flash button cycles the camera's flash modes and hides when
 * there is no flash. The camera switch releases one camera and opens the other, and the renderer's
 * flip follows the facing.
 */
package com.brilano.filtercamera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;

/** Jobs 5, 6 and 7: frame ratio, flash and the front/back switch. */
public class CameraControlsTest extends AppTestBase {

    private int topBarColor() {
        // Assumes the top bar's background is a plain ColorDrawable.
        return ((ColorDrawable) view(R.id.top_bar_view).getBackground()).getColor();
    }

    @Test
    public void ratioSwitchesBetween3x4And1x1() {
        launch();
        View mask = view(R.id.bottom_mask_view);
        click(R.id.img_switch_ratio);
        assertEquals(R.drawable.ic_ratio_1x1, imageOf(R.id.img_switch_ratio));
        assertEquals(activity.getResources().getColor(R.color.mask_bg), topBarColor());
        assertEquals(View.VISIBLE, mask.getVisibility());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // In 1:1 the mask covers what lies below a square frame under the top bar: on a 1080 x
        // 1920 screen with a 100 pixel bar it is 1920 - 1080 - 100 = 740 high.
        assertEquals(height - width - view(R.id.top_bar_view).getLayoutParams().height,
                mask.getLayoutParams().height);

        click(R.id.img_switch_ratio);
        assertEquals(R.drawable.ic_ratio_3x4, imageOf(R.id.img_switch_ratio));
        assertEquals(activity.getResources().getColor(R.color.tool_bar_bg_15), topBarColor());
        assertEquals(View.GONE, mask.getVisibility());
    }

    @Test
    public void flashCyclesAutoOnOffAndHidesWithoutFlash() {
        launch();
        String[] modes = {"on", "off", "auto"};
        int[] images = {R.drawable.ic_switch_flash_mode_on, R.drawable.ic_switch_flash_mode_off,
                R.drawable.ic_switch_flash_mode_auto};
        // The app starts in auto, and each click moves auto to on, on to off and off back to auto.
        assertEquals("auto", lastCamera().getParameters().getFlashMode());
        for (int i = 0; i < modes.length; i++) {
            click(R.id.img_switch_flash_mode);
            assertEquals(modes[i], lastCamera().getParameters().getFlashMode());
            assertEquals(images[i], imageOf(R.id.img_switch_flash_mode));
        }
        controller.pause().stop().destroy();

        // The test relies on this removal lasting into the next launch, which must then hide the
        // button.
        Camera camera = Camera.open(0);
        camera.getParameters().remove("flash-mode-values");
        camera.release();
        launch();
        assertEquals(View.GONE, view(R.id.img_switch_flash_mode).getVisibility());
    }

    /** The renderer keeps the camera's horizontal mirror as its texture's vertical flip. */
    private boolean mirrored() {
        // Reads private fields by name, so renaming mGPUImage or renderer breaks this test.
        Object gpuImage = ReflectionHelpers.getField(activity, "mGPUImage");
        return ((GPUImageRenderer) ReflectionHelpers.getField(gpuImage, "renderer"))
                .isFlippedVertically();
    }

    @Test
    public void switchOpensTheOtherCameraWhenThereAreTwo() {
        launch();
        // With only the default back camera there is nothing to switch to.
        assertEquals(View.GONE, view(R.id.img_switch_camera).getVisibility());
        controller.pause().stop().destroy();

        cameras(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
        launch();
        assertEquals(View.VISIBLE, view(R.id.img_switch_camera).getVisibility());
        Camera back = lastCamera();
        assertFalse(mirrored());

        click(R.id.img_switch_camera);
        // After a switch the old camera is released and the newly opened one is held.
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertFalse(shadowOf(lastCamera()).isReleased());
        // The front camera's preview comes out flipped.
        assertTrue(mirrored());

        click(R.id.img_switch_camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertFalse(shadowOf(lastCamera()).isReleased());
        assertFalse(mirrored());
    }
}
