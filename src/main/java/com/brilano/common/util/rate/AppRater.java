/*
 * Keeps a start count in private preferences, one more per call, and posts the rate notification
 * only on the call that brings the count to PROMPT_AT.
 */
package com.brilano.common.util.rate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.brilano.filtercamera2.R;

/**
 * Asks once, on the PROMPT_AT-th start, to rate the app. The ask is a notification, since the
 * caller hands in the application context; its tap opens the app's store page.
 */
public class AppRater {

    private static final int PROMPT_AT = 5;

    private static final String PREFS = "apprater";

    private static final String STARTS = "starts";

    public static void promptUserToRate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int starts = prefs.getInt(STARTS, 0) + 1;
        // Past PROMPT_AT the count is no longer written, so it stays at 5 and never grows or asks
        // again.
        if (starts > PROMPT_AT) {
            return;
        }
        // commit writes synchronously, so the count is saved before the notification is posted.
        prefs.edit().putInt(STARTS, starts).commit();
        if (starts < PROMPT_AT) {
            return;
        }
        Intent market = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        // The tap opens the store from outside any activity, hence a new task.
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.rate_text))
                .setContentIntent(PendingIntent.getActivity(context, 0, market, 0))
                .setAutoCancel(true)
                .build();
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // PROMPT_AT doubles as the notification id; setAutoCancel clears the notification when it
        // is tapped.
        manager.notify(PROMPT_AT, notification);
    }
}
