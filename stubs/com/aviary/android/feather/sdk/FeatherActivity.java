/*
 * Stand-in for the Aviary photo editor (no registry serves that SDK). It edits nothing: it
 * writes the input image unchanged to the output path, in the asked format, and returns the
 * output file's uri; an input it cannot read returns RESULT_CANCELED.
 */
package com.aviary.android.feather.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FeatherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            InputStream in = getContentResolver().openInputStream(intent.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            Bitmap.CompressFormat format =
                    (Bitmap.CompressFormat) intent.getSerializableExtra("output-format");
            File output = new File(intent.getStringExtra("output"));
            output.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(output);
            bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format,
                    intent.getIntExtra("output-quality", 90), out);
            out.close();
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(output)));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
