/*
 * Stand-in for the Crashlytics crash-reporting SDK, which no registry serves. It sends nothing:
 * it logs the reported exception.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final Crashlytics INSTANCE = new Crashlytics();

    public final Core core = new Core();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static final class Core {
        public void logException(Throwable throwable) {
            Log.e("Crashlytics", "reported", throwable);
        }
    }
}
