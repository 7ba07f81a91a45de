/*
 * Drives the activity through repeated stop-and-restart cycles and counts posted notifications,
 * checking that the rate prompt appears once, carries the store link and does not come back.
 */
package com.brilano.filtercamera2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

/** Job 17: the rate prompt. */
public class AppRaterTest extends AppTestBase {

    private int asksAfterStarts(int starts) {
        for (int i = 0; i < starts; i++) {
            // Each cycle stops and restarts the activity, which counts as one more start; the
            // returned size is the number of notifications currently posted.
            controller.pause().stop().restart().resume();
        }
        return shadowOf((NotificationManager) activity.getSystemService(
                Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void asksOnceOnTheFifthStartAndLeadsToTheStorePage() {
        launch();
        // launch is the first start, so three cycles make four starts and nothing is posted; the
        // next cycle makes five.
        assertEquals(0, asksAfterStarts(3));
        assertEquals(1, asksAfterStarts(1));
        NotificationManager manager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ask = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.rate_text), shadowOf(ask).getContentText());
        Intent store = shadowOf(ask.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.brilano.filtercamera2"), store.getData());

        manager.cancelAll();
        assertEquals(0, asksAfterStarts(5));
    }
}
