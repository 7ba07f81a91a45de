/*
 * Covers the two routes into the photo editor: picking from the album, and editing the photo shown
 * in the share view. Both end in the share view with an _edited.jpg file in the app's Pictures
 * folder. MainActivity starts the editor for a result; runEditor builds that FeatherActivity from
 * the same intent, lets its onCreate set a result, and hands that result back. Request codes 99,
 * 100 and 101 tie each result to the pick, to the editor after a pick, and to the editor opened
 * from the share view.
 */
package com.brilano.filtercamera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.aviary.android.feather.sdk.FeatherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Jobs 10 and 13: the album pick and the edit of the shown photo, through the photo editor. */
public class PhotoEditorTest extends AppTestBase {

    private final File folder = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "RetroCamera");

    /** Plays the system's part: runs the editor that MainActivity asked for, hands back its result. */
    private void runEditor(int requestCode) {
        // Takes the next start-for-result, so the click that caused it must come with no other
        // start in between.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, edit.requestCode);
        assertEquals(FeatherActivity.class.getName(), edit.intent.getComponent().getClassName());
        // create() alone runs onCreate, where the editor writes its output file, sets its result
        // and finishes.
        Activity editor = Robolectric.buildActivity(FeatherActivity.class, edit.intent).create().get();
        shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
        // Runs the work MainActivity posts after the result, before the view checks.
        idle();
    }

    private void assertShowsEditedPhoto() {
        assertEquals(View.VISIBLE, view(R.id.share_view).getVisibility());
        File shown = new File(activity.shareFilePath);
        assertEquals(folder, shown.getParentFile());
        assertTrue(shown.getName().endsWith("_edited.jpg"));
        // The red test point shows that the picked or shown photo's content reached the edited
        // file.
        assertTrue(isRed(shown, 50, 50));
    }

    @Test
    public void albumPickGoesThroughTheEditorToTheShareView() throws Exception {
        launch();
        File picked = writePhoto(new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.jpg"));
        click(R.id.button_album);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(99, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with a file uri, which leads MainActivity to start the editor under
        // code 100.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        runEditor(100);
        assertShowsEditedPhoto();
    }

    @Test
    public void pickWithoutImageShowsAnError() {
        launch();
        click(R.id.button_album);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // A result of OK with no data uri gives an error toast and starts no editor.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Select image error"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void editShowsTheEditedPhoto() throws Exception {
        launch();
        File photo = writePhoto(new File(folder, "1.jpg"));
        // Opens the share view directly on a photo already in the folder, so the edit starts from
        // there.
        activity.startShareActivity(photo.getPath());
        click(R.id.button_edit);
        runEditor(101);
        assertShowsEditedPhoto();
    }
}
