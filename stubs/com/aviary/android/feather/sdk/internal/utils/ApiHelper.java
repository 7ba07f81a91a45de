/* Stand-in for the Aviary photo-editor SDK's ApiHelper (no registry serves that SDK). */
package com.aviary.android.feather.sdk.internal.utils;

import android.os.Build;

public final class ApiHelper {

    public static final boolean AT_LEAST_16 = Build.VERSION.SDK_INT >= 16;
}
