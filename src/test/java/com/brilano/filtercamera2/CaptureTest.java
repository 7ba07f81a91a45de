/*
 * Drives the camera screen through capture, the self-timer and capture requests from other apps,
 * and checks the saved JPEG on disk by its size and by red test pixels. Each test launches the
 * activity through the base class and clicks the capture control. It then either waits for the
 * share view, which shownPhoto turns into the saved file, or waits for the activity to finish when
 * another app asked for the picture. TestCamera.pictures counts the pictures actually taken, and
 * the main looper is advanced by hand so the timer's seconds pass.
 */
package com.brilano.filtercamera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.time.Duration;

/** Jobs 8, 9 and 16: taking a photo, the timer, and capturing for another app. */
public class CaptureTest extends AppTestBase {

    /** Waits for the share view and gives the file it shows. */
    private File shownPhoto() throws InterruptedException {
        // Waits rather than checking once, because the photo is decoded and written off the main
        // thread and the share view appears only after that result is posted back.
        waitFor(() -> view(R.id.share_view).getVisibility() == View.VISIBLE);
        // By the time the share view shows, the fullscreen mask shown during capture must already
        // be gone.
        assertEquals(View.GONE, view(R.id.fullscreen_mask_view).getVisibility());
        return new File(activity.shareFilePath);
    }

    @Test
    public void captureSavesThePictureAndShowsIt() throws Exception {
        launch();
        click(R.id.button_capture);
        File photo = shownPhoto();
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "RetroCamera");
        assertEquals(folder, photo.getParentFile());
        // The name must be digits only, so any prefix or other extension fails the match.
        assertTrue(photo.getName().matches("\\d+\\.jpg"));
        assertSize(photo, 300, 400);
        assertTrue(isRed(photo, 10, 90));
        assertTrue(view(R.id.saved_image_view) != null);
    }

    @Test
    public void captureIn1x1KeepsTheSquareThatTheMaskLeaves() throws Exception {
        launch();
        click(R.id.img_switch_ratio);
        click(R.id.button_capture);
        File photo = shownPhoto();
        assertSize(photo, 300, 300);
        // Scales the top bar's height from preview pixels to the photo's 400 rows, which gives the
        // rows the square crop drops from the top. For example, a 40-pixel bar over a 400-pixel
        // surface gives top = 40, so the red point at row 90 moves to row 50 and row 70 must no
        // longer be red.
        int top = 400 * view(R.id.top_bar_view).getLayoutParams().height
                / view(R.id.surfaceView).getLayoutParams().height;
        assertTrue(isRed(photo, 10, 90 - top));
        assertFalse(isRed(photo, 10, 110 - top));
    }

    @Test
    public void withoutContinuousFocusCaptureWaitsForAutofocus() throws Exception {
        // Offers only "auto" focus on camera 0 before launch, so the activity sees it when it
        // opens the camera.
        Camera camera = Camera.open(0);
        camera.getParameters().set("focus-mode-values", "auto");
        camera.release();
        launch();
        click(R.id.button_capture);
        // No picture yet, because capture is held until autofocus reports back.
        assertEquals(0, TestCamera.pictures);
        // Reports a failed focus, and the photo still appears, so the focus result does not block
        // the picture.
        shadowOf(lastCamera()).invokeAutoFocusCallback(false, lastCamera());
        shownPhoto();
    }

    @Test
    public void timerCountsDownAndCapturesOnceOrIsCancelled() throws Exception {
        launch();
        click(R.id.button_timer);
        SeekBar bar = (SeekBar) view(R.id.timer_seek_bar);
        assertEquals(View.VISIBLE, view(R.id.timer_menu_bar).getVisibility());
        // The bar opens at 5 seconds, and the normal capture button is replaced by the timer's own
        // action bar.
        assertEquals(5, bar.getProgress());
        assertEquals(R.drawable.button_timer_on, imageOf(R.id.button_timer));
        assertEquals(View.INVISIBLE, view(R.id.button_capture).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.timer_action_bar).getVisibility());
        // Moving the bar stores the value under delayCaptureSeconds at once, with no confirm step.
        bar.setProgress(2);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("delayCaptureSeconds", -1));

        TextView counter = (TextView) view(R.id.timer_counter_text_view);
        click(R.id.button_capture_delay);
        assertEquals(R.drawable.button_capture_delay_on, imageOf(R.id.button_capture_delay));
        idle();
        assertEquals(View.VISIBLE, counter.getVisibility());
        // With the delay set to 2, the counter first reads "3" and has dropped to "2" after 800
        // ms.
        assertEquals("3", counter.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals("2", counter.getText().toString());
        // A second tap during the countdown cancels it: the counter hides, the button image
        // resets, and no picture is taken even 10 seconds later.
        click(R.id.button_capture_delay);
        assertEquals(View.GONE, counter.getVisibility());
        assertEquals(R.drawable.button_capture, imageOf(R.id.button_capture_delay));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, TestCamera.pictures);

        // A fresh start runs to the end. Ten seconds cover the 2-second delay with room to spare,
        // and exactly one picture is taken.
        click(R.id.button_capture_delay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, TestCamera.pictures);
        shownPhoto();
        assertEquals(View.GONE, counter.getVisibility());

        // Tapping the timer button again leaves timer mode and restores the normal capture button.
        click(R.id.button_timer);
        assertEquals(View.VISIBLE, view(R.id.button_capture).getVisibility());
        assertEquals(View.GONE, view(R.id.timer_action_bar).getVisibility());
        assertEquals(View.GONE, view(R.id.timer_menu_bar).getVisibility());
        assertEquals(R.drawable.button_timer, imageOf(R.id.button_timer));
    }

    private void assertCapturedFor(File output) throws Exception {
        click(R.id.button_capture);
        // For a request from another app, the activity finishes instead of showing the share view.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(View.GONE, view(R.id.share_view).getVisibility());
        assertSize(output, 300, 400);
    }

    @Test
    public void captureForAnotherAppWritesItsUriAndFinishes() throws Exception {
        File output = new File(RuntimeEnvironment.getApplication().getFilesDir(), "out.jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        launch(capture);
        assertCapturedFor(output);

        // Deleted so the next size check sees a file written through the new-intent path, not the
        // one from the first run.
        output.delete();
        launch();
        // Delivers the same request to an activity that is already running.
        controller.newIntent(capture);
        assertCapturedFor(output);

        // Without EXTRA_OUTPUT nothing is delivered, so the caller is not told RESULT_OK.
        launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        click(R.id.button_capture);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void samsungPicturesTurn90ForTheBackAnd270ForTheFrontCamera() throws Exception {
        ShadowBuild.setManufacturer("Samsung");
        launch();
        click(R.id.button_capture);
        File photo = shownPhoto();
        // Width and height swap with this manufacturer set, which shows the picture was turned.
        assertSize(photo, 400, 300);
        assertTrue(isRed(photo, 350, 50));
        // The first activity is torn down before the device switches to a front camera and the app
        // launches again.
        controller.pause().stop().destroy();

        cameras(Camera.CameraInfo.CAMERA_FACING_FRONT);
        launch();
        click(R.id.button_capture);
        photo = shownPhoto();
        assertSize(photo, 400, 300);
        // A different red point than in the back-camera run, so the two turn directions are told
        // apart.
        assertTrue(isRed(photo, 50, 250));
    }
}
