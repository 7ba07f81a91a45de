/* Stand-in for the Aviary photo-editor SDK's output sizes (no registry serves that SDK). */
package com.aviary.android.feather.sdk.internal.headless.utils;

public enum MegaPixels {
    Mp5
}
