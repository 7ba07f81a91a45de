/*
 * Stand-in for the Aviary photo-editor SDK's intent builder (no registry serves that SDK). It
 * makes an Intent for the stand-in FeatherActivity with the input as data and the options as the
 * extras that MainActivity also passes by hand below API 16.
 */
package com.aviary.android.feather.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.aviary.android.feather.sdk.internal.headless.utils.MegaPixels;

public final class AviaryIntent {

    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, FeatherActivity.class);
        }

        public Builder setData(Uri input) {
            intent.setData(input);
            return this;
        }

        public Builder withOutput(Uri output) {
            intent.putExtra("output", output.getPath());
            return this;
        }

        public Builder withOutputFormat(Bitmap.CompressFormat format) {
            intent.putExtra("output-format", format);
            return this;
        }

        public Builder withOutputSize(MegaPixels size) {
            intent.putExtra("output-hires-megapixels", size);
            return this;
        }

        public Builder withNoExitConfirmation(boolean value) {
            intent.putExtra("hide-exit-unsave-confirmation", value);
            return this;
        }

        public Builder saveWithNoChanges(boolean value) {
            intent.putExtra("save-on-no-changes", value);
            return this;
        }

        public Builder withPreviewSize(int size) {
            intent.putExtra("max-image-size", size);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
