/*
 * Exercises the share view opened on a photo written into Pictures/RetroCamera. It covers rotating
 * and then saving or cancelling the turn, deleting after a dialog, sending through a chooser, and
 * closing by the camera button or back. showPhoto launches the activity, writes the photo and
 * opens the view on it. Every test must call it first, since it fills the photo field. Results are
 * read from the file on disk, the bitmap shown in saved_image_view and the visibility of the bars.
 */
package com.brilano.filtercamera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Jobs 11, 12, 14 and 15: the share view of the last photo. */
public class ShareViewTest extends AppTestBase {

    private File photo;

    private void showPhoto() throws Exception {
        launch();
        photo = writePhoto(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "RetroCamera/1.jpg"));
        activity.startShareActivity(photo.getPath());
    }

    /**
     * The shown bitmap's width, where 400 means the turned landscape version has been loaded.
     */
    private int shownWidth() {
        return ((BitmapDrawable) ((ImageView) view(R.id.saved_image_view)).getDrawable())
                .getBitmap().getWidth();
    }

    @Test
    public void rotateSavesTheTurnOrCancelsIt() throws Exception {
        showPhoto();
        View bar = view(R.id.rotate_action_bar);
        // Taps 1 to 3 keep the rotate bar open, and the fourth, a full turn, closes it.
        for (int tap = 1; tap <= 4; tap++) {
            click(R.id.button_rotate);
            assertEquals(tap < 4 ? View.VISIBLE : View.GONE, bar.getVisibility());
        }
        click(R.id.button_rotate);
        // Cancel hides the bar and leaves the file at 300 by 400.
        click(R.id.button_rotate_cancel);
        assertEquals(View.GONE, bar.getVisibility());
        assertSize(photo, 300, 400);

        click(R.id.button_rotate);
        click(R.id.button_rotate_save);
        // The save completes asynchronously, so the test waits until the reloaded bitmap is shown.
        waitFor(() -> shownWidth() == 400);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, view(R.id.rotate_progress_bar).getVisibility());
        assertSize(photo, 400, 300);
        // Uses the same red point as the turned back-camera capture in CaptureTest.
        assertTrue(isRed(photo, 350, 50));
    }

    private void answerDelete(int button) {
        click(R.id.button_delete);
        // Takes the most recent dialog, so it must be the one the delete click just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Runs the dialog's posted work before the file and the view are checked.
        idle();
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        showPhoto();
        // The positive answer leaves the file and the share view as they are.
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertTrue(photo.exists());
        assertEquals(View.VISIBLE, view(R.id.share_view).getVisibility());

        // The negative answer removes the file and closes the share view.
        answerDelete(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(photo.exists());
        assertEquals(View.GONE, view(R.id.share_view).getVisibility());
    }

    @Test
    public void shareSendsThePhoto() throws Exception {
        showPhoto();
        click(R.id.share_action_bar);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_title),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // The SEND intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(activity.getString(R.string.share_subject),
                send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_text),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void pressBack() {
        // Both key down and key up are sent, so back handling that reacts to either one is
        // covered.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void cameraButtonAndBackCloseTheShareView() throws Exception {
        showPhoto();
        click(R.id.button_camera);
        assertEquals(View.GONE, view(R.id.share_view).getVisibility());

        activity.startShareActivity(photo.getPath());
        // The first back closes only the share view, and the second, with nothing open, finishes
        // the activity.
        pressBack();
        assertEquals(View.GONE, view(R.id.share_view).getVisibility());
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }
}
