/*
 * Covers the camera screen's first launch and whether the camera is kept or freed across stop and
 * resume, which depends on whether the process counts as foreground. It also checks that the
 * countdown ends on destroy.
 */
package com.brilano.filtercamera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

/** Jobs 1 and 18: the camera screen opens; leaving and coming back. */
public class CameraScreenTest extends AppTestBase {

    private long shortcutBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        // Counts launcher shortcut requests among all broadcasts the application has sent.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
                .count();
    }

    @Test
    public void startOpensTheCameraScreen() {
        Camera probe = Camera.open(0);
        // Of these sizes only 320x240 and 800x600 are 4:3, and the larger one, 800x600, is
        // expected as the preview size.
        probe.getParameters().set("preview-size-values", "320x240,1280x720,800x600");
        probe.release();
        launch();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, view(R.id.surfaceView).getLayoutParams().width);
        // The preview is 3:4 portrait: a 1080 pixel wide screen gives 1080 / 3.0 * 4 = 1440 high,
        // cast to int.
        assertEquals((int) (width / 3.0f * 4), view(R.id.surfaceView).getLayoutParams().height);
        Camera camera = lastCamera();
        assertFalse(shadowOf(camera).isReleased());
        assertEquals(800, camera.getParameters().getPreviewSize().width);
        assertEquals(600, camera.getParameters().getPreviewSize().height);
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                camera.getParameters().getFocusMode());
        // A fresh launch must select some filter other than the first.
        assertNotEquals(0, activity.filterListAdapter.getCurrentPosition());
        assertEquals(View.GONE, view(R.id.share_view).getVisibility());
        assertEquals(1, shortcutBroadcasts());

        controller.pause().stop().destroy();
        launch();
        assertEquals(1, shortcutBroadcasts());
    }

    private void setForeground(boolean foreground) {
        // Makes the app's process the only one known to ActivityManager, with foreground or cached
        // importance.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, null);
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    @Test
    public void stopReleasesTheCameraOnlyInTheBackgroundAndResumeReopensIt() {
        launch();
        Camera first = lastCamera();
        setForeground(true);
        controller.pause().stop();
        // In the foreground a stop keeps the camera, and resuming reuses the same object.
        assertFalse(shadowOf(first).isReleased());
        controller.restart().resume();
        assertEquals(first, lastCamera());

        setForeground(false);
        ShadowLog.clear();
        controller.pause().stop();
        assertTrue(shadowOf(first).isReleased());
        // Exactly one log line under the tag checked here is written when the background stop
        // happens.
        assertEquals(1, ShadowLog.getLogsForTag("FlurryAgent").size());
        controller.restart().resume();
        // Resuming after a background stop opens a new camera object.
        assertNotEquals(first, lastCamera());
        assertFalse(shadowOf(lastCamera()).isReleased());
    }

    @Test
    public void destroyCancelsTheCountdown() {
        launch();
        click(R.id.button_timer);
        // The timer button followed by the delayed-capture button starts a countdown.
        click(R.id.button_capture_delay);
        TextView counter = (TextView) view(R.id.timer_counter_text_view);
        CharSequence shown = counter.getText().toString();
        controller.pause().stop().destroy();
        // Twenty seconds of main-looper time would let any countdown still queued run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(shown, counter.getText().toString());
        // Unchanged text and no picture show that the countdown was dropped with the activity.
        assertEquals(0, TestCamera.pictures);
    }
}
