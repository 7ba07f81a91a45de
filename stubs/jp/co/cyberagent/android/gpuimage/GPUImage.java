/*
 * Stand-in for the app's own modified GPUImage, which the served gpuimage-library 1.4.0 does not
 * have (static preview size, setUpCamera with the preview size, saveToPictures from JPEG bytes).
 * It hands the surface, the filter and the camera to the library's GPUImageRenderer. The GL
 * drawing itself does not run here (no GPU), so the saved photo does not get the filter.
 * The build leaves the library's own GPUImage classes out.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GPUImage {

    /** The camera preview size that setUpCamera asks for; MainActivity sets it from the device. */
    public static int previewWidth = 640;

    public static int previewHeight = 480;

    private final Context context;

    private final GPUImageRenderer renderer;

    private GLSurfaceView glSurfaceView;

    public GPUImage(Context context) {
        this.context = context;
        renderer = new GPUImageRenderer(new GPUImageFilter());
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(renderer);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setFilter(GPUImageFilter filter) {
        renderer.setFilter(filter);
        glSurfaceView.requestRender();
    }

    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal,
                            boolean flipVertical) {
        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(previewWidth, previewHeight);
        camera.setParameters(params);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        renderer.setUpSurfaceTexture(camera);
        renderer.setRotationCamera(Rotation.fromInt(degrees), flipHorizontal, flipVertical);
    }

    /**
     * Decodes the JPEG bytes in the background and writes them to Pictures/folderName/fileName.
     * With crop, it keeps the square that the 1:1 mask leaves: it starts marginTop / marginBottom
     * of the way down and is as tall as the picture is wide. The file is handed to the media
     * scanner, and the listener gets its path and file uri on the main thread. The filter is not
     * applied here.
     */
    public void saveToPictures(final byte[] data, GPUImageFilter filter, final boolean crop,
                               final int marginTop, final int marginBottom,
                               final String folderName, final String fileName,
                               final OnPictureSavedListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (crop) {
                    int top = bitmap.getHeight() * marginTop / marginBottom;
                    bitmap = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(),
                            bitmap.getWidth());
                }
                File folder = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), folderName);
                folder.mkdirs();
                File file = new File(folder, fileName);
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null,
                        null);
                final String path = file.getPath();
                final Uri uri = Uri.fromFile(file);
                final Bitmap saved = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPictureSaved(path, uri, saved);
                    }
                });
            }
        });
    }

    public interface OnPictureSavedListener {
        void onPictureSaved(String path, Uri uri, Bitmap bitmap);
    }

    /** Read by the library's GPUImageRenderer. */
    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }
}
