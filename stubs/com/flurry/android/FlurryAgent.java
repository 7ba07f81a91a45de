/*
 * Stand-in for the Flurry analytics SDK, which no registry serves with these members. It sends
 * nothing: it logs the start and the end of each session.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "session started by " + context.getClass().getName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session ended by " + context.getClass().getName());
    }
}
