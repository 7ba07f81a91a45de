/*
 * Runs a filtered camera screen. CameraLoader opens a device camera and hands it to GPUImage,
 * which draws the live preview into the GLSurfaceView through the filter group that switchFilterTo
 * last set; that filter is picked from the adapter's list by fling, random pick or the vignette
 * toggle. A capture, immediate or after the countdown, goes through takePicture,
 * GPUImage.saveToPictures and FrontSaveTask; for a normal launch it then goes through
 * SingleMediaScanner, whose callback calls startShareActivity to show the saved JPEG in the share
 * view. Gallery picks and photo-editor results return through onActivityResult and land in the
 * same share view, where the picture can be rotated and rewritten, shared, edited or deleted, with
 * shareFilePath and rotateDegree as the shared state. When launched with IMAGE_CAPTURE,
 * isFromOtherApp sends the photo to the caller and finishes the activity instead.
 */
package com.brilano.filtercamera2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aviary.android.feather.sdk.AviaryIntent;
import com.aviary.android.feather.sdk.FeatherActivity;
import com.aviary.android.feather.sdk.internal.headless.utils.MegaPixels;
import com.aviary.android.feather.sdk.internal.utils.ApiHelper;
import com.crashlytics.android.Crashlytics;
import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.brilano.common.customview.NGHorizontalScrollViewListAdapter;
import com.brilano.common.customview.NGHorizontalScrollview;
import com.brilano.common.customview.RotateImageView;
import com.brilano.common.util.DeviceTool;
import com.brilano.common.util.ImageTool;
import com.brilano.common.util.ProgressWheel;
import com.brilano.common.util.rate.AppRater;
import com.brilano.filtercamera2.controller.FilterController;
import com.brilano.filtercamera2.filter.GPUImageFilterTools;
import com.brilano.filtercamera2.filter.instagram.utils.CameraHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

/**
 * Serves as the click listener for every button wired in onCreate, and as the gesture listener so
 * that horizontal flings on the activity step through filters.
 */
public class MainActivity extends Activity implements View.OnClickListener,
        GestureDetector.OnGestureListener {

    public static final int MEDIA_TYPE_IMAGE = 1;

    public static final int MEDIA_TYPE_VIDEO = 2;

    private ImageButton captureButton;

    private GestureDetector detector;

    private View topBarView;

    private View rotateActionBar;

    private View timerActionBar;

    private ImageButton captureDelayButton;

    /**
     * Filter group now applied to the preview; it is only assigned in
     * switchFilterTo(GPUImageFilter), together with a matching adjuster.
     */
    private GPUImageFilter mFilter;

    private View bottomMaskView;

    private TextView filterNameTextView;

    private View fullScreenMaskView;

    /**
     * Holds the filter entries loaded from JSON and the selected index; random pick, fling and the
     * vignette toggle all start from getCurrentPosition.
     */
    NGHorizontalScrollViewListAdapter filterListAdapter;

    private ImageView switchFlashMode;

    private TextView timerCounterTextView;

    private View timerMenuBar;

    private SeekBar timerSeekBar;

    /**
     * Framing chosen with the ratio button; Ratio1x1 makes takePicture pass crop margins to
     * saveToPictures and shows the bottom mask under the preview.
     */
    private ImageRatio imageRatio;

    /**
     * Flash setting the user asked for; setupFlashMode applies it only when the open camera lists
     * the matching mode.
     */
    private FlashMode flashMode;

    /**
     * Running delayed-capture timer, kept so that a second press of the delay button or onDestroy
     * can cancel it.
     */
    CountDownTimer countDownTimer;

    /**
     * Set when onResume opens the camera and starts sessions, and cleared by onStop only after the
     * app leaves the foreground, so a resume without that release does not open the camera a
     * second time.
     */
    boolean isActive = false;

    /**
     * True when the launch intent asked for IMAGE_CAPTURE; FrontSaveTask then writes to the
     * caller's output uri and finishes with a result instead of showing the share view.
     */
    boolean isFromOtherApp = false;

    private GPUImage mGPUImage;

    /**
     * Rebuilt for each new filter group so that it always wraps mFilter.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

    private View shareView;

    private GLSurfaceView glSurfaceView;

    private CameraHelper mCameraHelper;

    /**
     * FrontSaveTask declares its own mCamera field, so inside that task this loader is reached as
     * MainActivity.this.mCamera.
     */
    private CameraLoader mCamera;

    private View captureMaskView;

    NGHorizontalScrollview filterScrollView;

    /**
     * Preview of the saved picture in the share view, rotated on screen by the rotate button
     * before any file is rewritten.
     */
    private RotateImageView savedImageView;

    private ProgressWheel rotateProgressBar;

    /**
     * When true, switchFilterTo appends a vignette filter after the chosen filter in the group.
     */
    private boolean isVignette = false;

    /**
     * One-shot flag set by the vignette button so that the next switchFilterTo skips the
     * filter-name fade; switchFilterTo clears it again.
     */
    private boolean isMenuFilterChanged = false;

    public enum ImageRatio {
        Ratio3x4, Ratio1x1
    }

    public enum FlashMode {
        FlashModeAuto, FlashModeOn, FlashModeOff
    }

    /**
     * Whether the timer bar and delay button replace the normal capture button.
     */
    private boolean isDelayCapture = false;

    /**
     * True while a countdown runs, so the delay button's next press cancels instead of starting a
     * new timer.
     */
    private boolean isCountingDown = false;

    /**
     * User rotation of the shown picture in degrees, lowered by 90 per press and reset to 0
     * whenever startShareActivity shows a picture.
     */
    private int rotateDegree = 0;

    /**
     * Path of the JPEG now in the share view; startShareActivity sets it, and edit, delete, share
     * and RotateSaveTask read it.
     */
    String shareFilePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fed by onTouchEvent so that onFling can switch filters.
        detector = new GestureDetector(this);
        findViewById(R.id.button_album).setOnClickListener(this);
        findViewById(R.id.button_random).setOnClickListener(this);
        findViewById(R.id.button_capture).setOnClickListener(this);
        findViewById(R.id.button_capture_delay).setOnClickListener(this);
        findViewById(R.id.button_timer).setOnClickListener(this);
        findViewById(R.id.button_vignette).setOnClickListener(this);
        findViewById(R.id.img_switch_ratio).setOnClickListener(this);
        findViewById(R.id.button_camera).setOnClickListener(this);
        findViewById(R.id.button_edit).setOnClickListener(this);
        findViewById(R.id.button_rotate).setOnClickListener(this);
        findViewById(R.id.button_delete).setOnClickListener(this);
        findViewById(R.id.share_action_bar).setOnClickListener(this);
        findViewById(R.id.button_rotate_cancel).setOnClickListener(this);
        findViewById(R.id.button_rotate_save).setOnClickListener(this);
        captureButton = (ImageButton) findViewById(R.id.button_capture);
        captureDelayButton = (ImageButton) findViewById(R.id.button_capture_delay);
        timerActionBar = findViewById(R.id.timer_action_bar);
        topBarView = findViewById(R.id.top_bar_view);
        bottomMaskView = findViewById(R.id.bottom_mask_view);
        filterNameTextView = (TextView) findViewById(R.id.filter_name_text_view);
        fullScreenMaskView = findViewById(R.id.fullscreen_mask_view);
        captureMaskView = findViewById(R.id.capture_mask_view);
        shareView = findViewById(R.id.share_view);
        savedImageView = (RotateImageView) findViewById(R.id.saved_image_view);
        rotateActionBar = findViewById(R.id.rotate_action_bar);
        rotateProgressBar = (ProgressWheel) findViewById(R.id.rotate_progress_bar);
        timerCounterTextView = (TextView) findViewById(R.id.timer_counter_text_view);
        timerMenuBar = findViewById(R.id.timer_menu_bar);
        timerSeekBar = (SeekBar) findViewById(R.id.timer_seek_bar);
        // Each progress change is stored at once as the countdown length, so the next countdown
        // and the next opening of the timer bar read the same value.
        timerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                timerCounterTextView.setText("" + seekBar.getProgress());
                setDelayCaptureSeconds(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                timerCounterTextView.setText("" + seekBar.getProgress());
                timerCounterTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                timerCounterTextView.setVisibility(View.GONE);
            }
        });
        // The library-wide preview dimensions are set before the GPUImage instance is built; when
        // DeviceTool gives no size, GPUImage's existing static values stay.
        Camera.Size size = DeviceTool.getPreviewSize();

        if (size != null) {
            GPUImage.previewWidth = size.width;
            GPUImage.previewHeight = size.height;
        }
        mGPUImage = new GPUImage(this);

        glSurfaceView = (GLSurfaceView) findViewById(R.id.surfaceView);
        // Must run after the top bar, bottom mask and capture mask views are looked up above,
        // because it sizes them from the surface.
        resizeGLSurfaceView();
        // Starts in 3:4, which matches the surface height that resizeGLSurfaceView just set and
        // the hidden bottom mask.
        imageRatio = ImageRatio.Ratio3x4;
        mGPUImage.setGLSurfaceView(glSurfaceView);
        mCameraHelper = new CameraHelper(this);
        mCamera = new CameraLoader();
        flashMode = FlashMode.FlashModeAuto;
        switchFlashMode = (ImageView) findViewById(R.id.img_switch_flash_mode);
        switchFlashMode.setOnClickListener(this);
        View cameraSwitchView = findViewById(R.id.img_switch_camera);
        cameraSwitchView.setOnClickListener(this);
        // The switch-camera control is only useful when both a front and a back camera exist, so
        // it is hidden otherwise.
        if ((!mCameraHelper.hasFrontCamera()) || (!mCameraHelper.hasBackCamera())) {
            cameraSwitchView.setVisibility(View.GONE);
        }
        // setupFilters selects position 0; setRandomFilter at the end of onCreate then replaces
        // that choice.
        setupFilters();
        createShortcut();
        try {
            // A launch from another app asking for a photo; getIntent or getAction failing is
            // treated as a normal launch.
            if ("android.media.action.IMAGE_CAPTURE".equals(getIntent().getAction())) {
                isFromOtherApp = true;
            }
        } catch (Exception e) {
            isFromOtherApp = false;
        }
        setRandomFilter();
    }

    /**
     * Broadcasts the launcher's install-shortcut action once: the createdShortcut preference moves
     * from 0 to 1 after the first broadcast, so later calls send nothing. The duplicate extra set
     * to false tells the launcher not to add a second icon.
     */
    public void createShortcut() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs != null) {
            int createdShortcut = prefs.getInt("createdShortcut", 0);
            if (createdShortcut == 0) {
                Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                shortcutintent.putExtra("duplicate", false);
                shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources()
                        .getString(R.string.app_name));
                Parcelable icon = Intent.ShortcutIconResource.fromContext(
                        this, R.drawable.ic_launcher);
                shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
                Intent intent = new Intent(this, MainActivity.class);
                shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                sendBroadcast(shortcutintent);
                prefs.edit().putInt("createdShortcut", 1).commit();
            }
        }
    }

    /**
     * Reads the stored countdown length, with -1 marking a missing value; in that case 5 is
     * written back and returned, so the first read both seeds and returns the default.
     */
    public int getDelayCaptureSeconds() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs != null) {
            int ret = prefs.getInt("delayCaptureSeconds", -1);
            if (ret != -1) {
                return ret;
            }
            prefs.edit().putInt("delayCaptureSeconds", 5).commit();
            return 5;
        }
        return 5;
    }

    /**
     * Stores the seek bar's raw progress as given, including 0.
     */
    public void setDelayCaptureSeconds(int delayCaptureSeconds) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs != null) {
            prefs.edit().putInt("delayCaptureSeconds", delayCaptureSeconds).commit();
        }
    }

    /**
     * Makes the preview a full-width 3:4 portrait frame and sizes the two masks from it; the other
     * widgets stay as laid out in XML.
     */
    private void resizeGLSurfaceView() {
        ViewGroup.LayoutParams lp = glSurfaceView.getLayoutParams();
        int shortEdge = DeviceTool.getScreenWidth(this);
        int longEdge = DeviceTool.getScreenHeight(this);
        lp.width = shortEdge;
        // For example, a 1080 px wide screen gives 1080 / 3.0 * 4 = 1440 px of height.
        lp.height = (int) (shortEdge / 3.0f * 4);
        glSurfaceView.setLayoutParams(lp);
        ViewGroup.LayoutParams maskLayoutParams = bottomMaskView.getLayoutParams();
        // The bottom mask fills what lies below a square of side lp.width under the top bar: on a
        // 1920 px screen with a 150 px bar, 1920 - 1080 - 150 = 690 px.
        maskLayoutParams.height = longEdge - lp.width - topBarView.getLayoutParams().height;
        Log.e("", "" + maskLayoutParams.height);
        // The capture mask covers exactly the preview area, so the flash effect shown on capture
        // matches the frame.
        ViewGroup.LayoutParams captureMaskLayoutParams = captureMaskView.getLayoutParams();
        captureMaskLayoutParams.width = lp.width;
        captureMaskLayoutParams.height = lp.height;
        captureMaskView.setLayoutParams(captureMaskLayoutParams);
    }

    /**
     * Loads the filter entries, binds them to the horizontal strip, then selects and applies the
     * first one.
     */
    private void setupFilters() {
        List<HashMap<String, String>> filterMaplist = FilterController.loadFilterFromJson(this);
        filterScrollView = (NGHorizontalScrollview) findViewById(R.id.filter_scroll_view);
        filterListAdapter = new NGHorizontalScrollViewListAdapter(this, R.layout.item_filter,
                filterMaplist);
        filterScrollView.setAdapter(this, filterListAdapter);
        filterListAdapter.setCurrentPosition(0);
        switchFilterTo(0);
    }

    /**
     * Applies flashMode to the open camera and updates the icon. A null list of supported modes
     * hides the button. When the asked-for mode is not listed, no mode is set and the icon is left
     * alone, but the parameters are still written back. With no open camera nothing happens.
     */
    private void setupFlashMode() {
        if (mCamera.mCurrentCamera != null) {
            Camera.Parameters params = mCamera.mCurrentCamera.getParameters();
            List<String> flashModes = params.getSupportedFlashModes();
            if (flashModes == null) {
                switchFlashMode.setVisibility(View.GONE);
            } else {
                switchFlashMode.setVisibility(View.VISIBLE);
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)
                        && FlashMode.FlashModeAuto == flashMode) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    switchFlashMode.setImageResource(R.drawable.ic_switch_flash_mode_auto);
                } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)
                        && FlashMode.FlashModeOn == flashMode) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    switchFlashMode.setImageResource(R.drawable.ic_switch_flash_mode_on);
                } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)
                        && FlashMode.FlashModeOff == flashMode) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    switchFlashMode.setImageResource(R.drawable.ic_switch_flash_mode_off);
                }
                mCamera.mCurrentCamera.setParameters(params);
            }
        }
    }

    @SuppressLint("NewApi")
    public void alertFilterAnimation() {
        filterNameTextView.animate().cancel();
        filterNameTextView.setText(filterListAdapter.getItem()
                .get(FilterController.FILTER_NAME));
        filterNameTextView.setVisibility(View.VISIBLE);
        filterNameTextView.animate().setDuration(1000).alpha(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        filterNameTextView.setVisibility(View.GONE);
                        filterNameTextView.setAlpha(1);
                    }
                }).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processExtraData();
    }

    /**
     * Same IMAGE_CAPTURE check as in onCreate, run again for an intent delivered to the existing
     * activity.
     */
    private void processExtraData() {
        try {
            Intent intent = getIntent();
            if ("android.media.action.IMAGE_CAPTURE".equals(intent.getAction())) {
                isFromOtherApp = true;
            }
        } catch (Exception e) {
            isFromOtherApp = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        alertFilterAnimation();
        if (!isActive) {
            isActive = true;
            mCamera.setUpCamera();
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
            AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppRater.promptUserToRate(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
            FlurryAgent.onEndSession(this);
            isActive = false;
            mCamera.releaseCamera();
            AppEventsLogger.deactivateApp(this, "YOUR_FACEBOOK_APP_ID");
        }
    }

    @Override
    protected void onDestroy() {
        try {
            mCamera.releaseCamera();
        } catch (Exception e) {
        }
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                isCountingDown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the icon and masks change here; the ratio takes effect when takePicture checks
            // it to decide whether to crop.
            case R.id.img_switch_ratio:
                if (ImageRatio.Ratio1x1 == imageRatio) {
                    imageRatio = ImageRatio.Ratio3x4;
                    ((ImageView) v).setImageResource(R.drawable.ic_ratio_3x4);
                    topBarView.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg_15));
                    bottomMaskView.setVisibility(View.GONE);
                } else {
                    imageRatio = ImageRatio.Ratio1x1;
                    ((ImageView) v).setImageResource(R.drawable.ic_ratio_1x1);
                    topBarView.setBackgroundColor(getResources().getColor(R.color.mask_bg));
                    bottomMaskView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_switch_flash_mode:
                // Cycles auto, on, off and back to auto, then applies the new mode to the camera.
                if (FlashMode.FlashModeAuto == flashMode) {
                    flashMode = FlashMode.FlashModeOn;
                } else if (FlashMode.FlashModeOn == flashMode) {
                    flashMode = FlashMode.FlashModeOff;
                } else if (FlashMode.FlashModeOff == flashMode) {
                    flashMode = FlashMode.FlashModeAuto;
                }
                setupFlashMode();
                break;
            case R.id.img_switch_camera:
                // setUpCamera inside switchCamera already calls setupFlashMode; the call here runs
                // it again on the newly opened camera.
                mCamera.switchCamera();
                setupFlashMode();
                break;
            case R.id.button_album:
                // Opens the gallery picker with request code 99; onActivityResult sends the chosen
                // image on to the editor.
                Intent intent = new Intent();
                intent.setData(Uri.parse("content://media/external/images/media"));
                intent.setAction(Intent.ACTION_PICK);
                try {
                    startActivityForResult(intent,
                            99);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.button_timer:
                // Toggles timer mode: the timer bar and delay button take the place of the capture
                // button, and the seek bar starts at the stored delay.
                isDelayCapture = !isDelayCapture;
                if (isDelayCapture) {
                    timerMenuBar.setVisibility(View.VISIBLE);
                    timerSeekBar.setProgress(getDelayCaptureSeconds());
                    ((ImageView) v).setImageResource(R.drawable.button_timer_on);
                    captureButton.setVisibility(View.INVISIBLE);
                    timerActionBar.setVisibility(View.VISIBLE);
                } else {
                    timerMenuBar.setVisibility(View.GONE);
                    captureButton.setVisibility(View.VISIBLE);
                    timerActionBar.setVisibility(View.GONE);
                    ((ImageView) v).setImageResource(R.drawable.button_timer);
                }
                break;
            case R.id.button_capture:
                // The full-screen mask stays up until FrontSaveTask's onPostExecute, or the catch
                // below, hides it; the capture mask is a 300 ms flash that hides itself.
                fullScreenMaskView.setVisibility(View.VISIBLE);
                captureMaskView.setVisibility(View.VISIBLE);
                // Will auto hide
                captureMaskView.animate().setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                captureMaskView.setVisibility(View.GONE);
                            }

                        }).start();
                try {
                    // With continuous-picture focus the shot is taken at once; otherwise an
                    // autofocus pass runs first and the callback takes the picture whether or not
                    // focus succeeded. Any exception, such as having no open camera, only hides
                    // the full-screen mask.
                    if (mCamera.mCurrentCamera.getParameters().getFocusMode()
                            .equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        takePicture();
                    } else {
                        mCamera.mCurrentCamera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                takePicture();
                            }
                        });
                    }
                } catch (Exception e) {
                    fullScreenMaskView.setVisibility(View.GONE);
                }
                break;
            case R.id.button_random:
                setRandomFilter();
                break;
            case R.id.button_vignette:
                // Flips the vignette and rebuilds the current filter group with or without it;
                // isMenuFilterChanged suppresses the name fade for this rebuild.
                isVignette = !isVignette;
                if (isVignette) {
                    ((ImageView) v).setImageResource(R.drawable.button_vignette_on);
                } else {
                    ((ImageView) v).setImageResource(R.drawable.button_vignette);
                }
                isMenuFilterChanged = true;
                switchFilterTo(filterListAdapter.getCurrentPosition());
                break;
            case R.id.button_capture_delay:
                // The delay button both starts and cancels: a press while counting stops the timer
                // and restores the normal capture icon without taking a picture.
                if (isCountingDown) {
                    isCountingDown = false;
                    if (countDownTimer != null) {
                        try {
                            countDownTimer.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    fullScreenMaskView.setVisibility(View.GONE);
                    timerCounterTextView.setVisibility(View.GONE);
                    captureDelayButton.setImageResource(R.drawable.button_capture);
                } else {
                    isCountingDown = true;
                    captureDelayButton.setImageResource(R.drawable.button_capture_delay_on);
                    countDownTimer = new CountDownTimer(
                            (getDelayCaptureSeconds() + 3) * 800, 800) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // A quotient of 2, between 1600 and 2399 ms left, is the capture
                            // point: the timer cancels itself and fires the shot, so its last
                            // steps and onFinish's normal path are not reached.
                            if (millisUntilFinished / 800 == 2) {
                                cancel();
                                timerCounterTextView.setVisibility(View.GONE);
                                fullScreenMaskView.setVisibility(View.VISIBLE);
                                captureMaskView.setVisibility(View.VISIBLE);
                                // Will auto hide
                                captureMaskView.animate().setDuration(300).setInterpolator(
                                        new AccelerateDecelerateInterpolator()).setListener(
                                        new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                captureMaskView.setVisibility(View.GONE);
                                            }

                                        }).start();
                                delayCapture();
                            } else {
                                // The counter shows the quotient minus 2, so it counts down toward
                                // 1 and never shows 0 or a negative number.
                                if (millisUntilFinished / 800 - 2 > 0) {
                                    timerCounterTextView.setVisibility(View.VISIBLE);
                                    timerCounterTextView.setText("" + (millisUntilFinished / 800 - 2));
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            timerCounterTextView.setVisibility(View.GONE);
                        }
                    }.start();
                }
                break;
            case R.id.button_camera:
                // Leaves the share view and returns to the live preview.
                shareView.setVisibility(View.GONE);
                break;
            case R.id.button_rotate:
                // Each press turns the preview a further 90 degrees counter-clockwise: -90, -180,
                // -270, then -360, where % 360 is 0, the picture is upright again and the save and
                // cancel bar hides.
                rotateDegree -= 90;
                savedImageView.setOrientation(rotateDegree % 360, true);
                if (rotateDegree % 360 == 0) {
                    rotateActionBar.setVisibility(View.GONE);
                } else {
                    rotateActionBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.button_edit:
                // The editor writes its result to a new timestamped file under
                // Pictures/RetroCamera; request code 101 brings that output back to the share
                // view.
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File file = new File(path, "RetroCamera/" + System.currentTimeMillis() + "_edited.jpg");
                // Now we start building our intent
                Intent newIntent = new AviaryIntent.Builder(this).setData(Uri.parse("file://" + shareFilePath))
                        .withOutput(Uri.parse("file://" + file))
                        .withOutputFormat(Bitmap.CompressFormat.JPEG).withOutputSize(MegaPixels.Mp5)
                        .withNoExitConfirmation(true).saveWithNoChanges(true).withPreviewSize(1024).build();

                startActivityForResult(newIntent, 101);
                break;
            case R.id.button_delete:
                // The Delete button removes the file at shareFilePath and returns to the preview;
                // the other button only closes the dialog.
                Dialog alertDialog = new AlertDialog.Builder(this).setMessage(R.string.delete_title)
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setNegativeButton("Delete", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    File file = new File(shareFilePath);
                                    file.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                shareView.setVisibility(View.GONE);
                            }
                        }).create();
                alertDialog.show();
                break;
            case R.id.share_action_bar:
                // Shares the shown file through the system chooser as a file uri with the app's
                // subject and text.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + shareFilePath));

                startActivity(Intent.createChooser(
                        shareIntent,
                        getString(
                                R.string.share_title)));
                break;
            case R.id.button_rotate_cancel:
                // Throws away the on-screen rotation by reloading the file, since
                // startShareActivity resets rotateDegree and the view orientation.
                startShareActivity(shareFilePath);
                break;
            case R.id.button_rotate_save:
                // Writes the rotated picture off the main thread, then shows it again.
                new RotateSaveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
        }
    }

    /**
     * Picks a random filter other than index 0 and other than the current one, then applies it.
     */
    private void setRandomFilter() {
        int position;
        // pick any filter except the first one and the current one
        do {
            Random r = new Random();
            // With 10 filters, nextInt(9) + 1 gives 1 to 9, so index 0 is never chosen; the loop
            // draws again while it hits the current index.
            position = r.nextInt(filterListAdapter.getCount() - 1) + 1;
        } while (position == filterListAdapter.getCurrentPosition());
        filterListAdapter.setCurrentPosition(position);
        switchFilterTo(position);
    }

    /**
     * Called from the countdown's capture tick; it clears the countdown state, restores the icon,
     * then focuses and shoots like the capture button does.
     */
    public void delayCapture() {
        isCountingDown = false;
        captureDelayButton.setImageResource(R.drawable.button_capture);
        try {
            if (mCamera.mCurrentCamera.getParameters().getFocusMode()
                    .equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                takePicture();
            } else {
                mCamera.mCurrentCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        takePicture();
                    }
                });
            }
        } catch (Exception e) {
            fullScreenMaskView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (99 == requestCode) {
                Uri mImageUri = data.getData();
                if (mImageUri != null) {
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    File file = new File(path, "RetroCamera/" + System.currentTimeMillis() + "_edited.jpg");
                    try {
                        // Now we start building our intent
                        if (ApiHelper.AT_LEAST_16) {
                            Intent newIntent = new AviaryIntent.Builder(this)
                                    .setData(mImageUri)
                                    .withOutput(Uri.parse("file://" + file))
                                    .withOutputFormat(Bitmap.CompressFormat.JPEG)
                                    .withOutputSize(MegaPixels.Mp5)
                                    .withNoExitConfirmation(true)
                                    .saveWithNoChanges(true)
                                    .withPreviewSize(1024)
                                    .build();

                            startActivityForResult(newIntent, 100);
                        } else {
                            Intent featherIntent = new Intent(this, FeatherActivity.class);
                            featherIntent.setData(mImageUri);
                            featherIntent.putExtra("output", file.getAbsolutePath());
                            featherIntent.putExtra("output-format", Bitmap.CompressFormat.JPEG);
                            featherIntent.putExtra("output-hires-megapixels", MegaPixels.Mp5);
                            featherIntent.putExtra("output-quality", 90);
                            featherIntent.putExtra("save-on-no-changes", true);
                            featherIntent.putExtra("hide-exit-unsave-confirmation", true);
                            featherIntent.putExtra("max-image-size", 1024);
                            startActivityForResult(featherIntent, 100);
                        }
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        e.printStackTrace();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Select image error, please check your SD card and try again!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                }
            } else if (100 == requestCode || 101 == requestCode) {
                // The editor's returned uri is turned into a file path for the share view.
                Uri mImageUri = data.getData();
                startShareActivity(mImageUri.getPath());
            }
        }
    }

    /**
     * Rewrites shareFilePath in place with the user's rotation, then shows the updated file in the
     * share view.
     */
    private class RotateSaveTask extends AsyncTask<Void, Void, Void> {
        public RotateSaveTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress wheel stays up until startShareActivity hides it in onPostExecute.
            rotateProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(shareFilePath);
                bitmap = DeviceTool.rotateBitmapByDegree(bitmap,
                        Math.abs(rotateDegree % 360));
                try {
                    // The JPEG is written at quality 100 over the same file, so the shown path
                    // stays valid for share, edit and delete.
                    FileOutputStream out = new FileOutputStream(new File(shareFilePath));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bitmap.recycle();
            } catch (Exception e) {
                // Any decode or rotation failure is only logged, and onPostExecute still reloads
                // the file as it is on disk.
                Log.e("Exif error", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            startShareActivity(shareFilePath);
        }
    }

    /**
     * Shows filePath in the share view and resets every rotation state: it hides the progress
     * wheel and rotate bar, zeroes rotateDegree and sets the view orientation to 0 without
     * animation.
     */
    public void startShareActivity(String filePath) {
        rotateProgressBar.setVisibility(View.GONE);
        rotateActionBar.setVisibility(View.GONE);
        rotateDegree = 0;
        savedImageView.setOrientation(0, false);
        // decodeFile returns null for an unreadable path, which leaves the image view empty, while
        // shareFilePath is still set.
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        savedImageView.setImageBitmap(bm);
        shareFilePath = filePath;
        shareView.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the camera for a JPEG with rotation 90 and passes it to GPUImage to be filtered and
     * saved under RetroCamera with a millisecond timestamp name.
     */
    private void takePicture() {
        Camera.Parameters params = mCamera.mCurrentCamera.getParameters();
        params.setRotation(90);
        mCamera.mCurrentCamera.setParameters(params);
        mCamera.mCurrentCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Rendering goes on demand so the preview holds still while saving;
                // SingleMediaScanner's callback, or FrontSaveTask's fallback, sets it back to
                // continuous.
                glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                // For 1:1 the crop flag is true and the top bar height and the surface height are
                // passed as the two margins; the 3:4 branch passes false and zeros.
                if (ImageRatio.Ratio1x1 == imageRatio) {
                    int marginTopPx = topBarView.getLayoutParams().height;
                    int marginBottomPx = glSurfaceView.getLayoutParams().height;

                    mGPUImage.saveToPictures(data, null, true, marginTopPx, marginBottomPx,
                            "RetroCamera", System.currentTimeMillis() + ".jpg",
                            new GPUImage.OnPictureSavedListener() {
                                @Override
                                public void onPictureSaved(String pathToSavedBitmap, Uri uri, Bitmap bitmap) {
                                    new FrontSaveTask(pathToSavedBitmap, uri, bitmap, camera).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                } else {
                    mGPUImage.saveToPictures(data, null, false, 0, 0,
                            "RetroCamera", System.currentTimeMillis() + ".jpg",
                            new GPUImage.OnPictureSavedListener() {
                                @Override
                                public void onPictureSaved(String pathToSavedBitmap, Uri uri, Bitmap bitmap) {
                                    new FrontSaveTask(pathToSavedBitmap, uri, bitmap, camera).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch the views below do not consume goes to the gesture detector, whose only
        // active callback is onFling.
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Minimum horizontal travel in pixels for a fling to count as a filter change.
     */
    private final int X_MOVE_DISTANCE = 100;

    /**
     * Minimum horizontal speed in pixels per second for a fling to change filters.
     */
    private final int X_MOVE_SPEED = 200;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int position = filterListAdapter.getCurrentPosition();
        // A left-to-right fling of over 100 px at over 200 px/s selects the previous filter,
        // wrapping from index 0 to the last index.
        if (e2.getX() - e1.getX() > X_MOVE_DISTANCE && velocityX > X_MOVE_SPEED) {
            position--;
            if (position < 0) position = filterListAdapter.getCount() - 1;
            filterListAdapter.setCurrentPosition(position);
            switchFilterTo(position);
        } else if (e1.getX() - e2.getX() > X_MOVE_DISTANCE && Math.abs(velocityX) > X_MOVE_SPEED) {
            position++;
            if (position >= filterListAdapter.getCount()) position = 0;
            filterListAdapter.setCurrentPosition(position);
            switchFilterTo(position);
        }
        // Returning false leaves the event unconsumed whether or not the filter changed.
        return false;
    }

    private int position = 0;

    /**
     * Builds the filter group for the entry at position and shows that entry's selection mask in
     * the strip after clearing the previous one.
     */
    public void switchFilterTo(int position) {
        filterScrollView.hideMaskView();
        String filterType = filterListAdapter.getItem(position)
                .get(FilterController.FILTER_TYPE);
        // valueOf throws IllegalArgumentException when the JSON type string does not name a
        // FilterType constant.
        GPUImageFilterTools.FilterType filter = GPUImageFilterTools.FilterType.valueOf(filterType);
        GPUImageFilter f = GPUImageFilterTools.createFilterForType(this, filter);
        List<GPUImageFilter> filterList = new LinkedList<GPUImageFilter>();
        filterList.add(f);
        if (isVignette) {
            // The vignette is built from the same filter type and position and runs after the base
            // filter in the group.
            filterList.add(GPUImageFilterTools.createVignetteFilter(this, filter, position));
        }
        switchFilterTo(new GPUImageFilterGroup(filterList));
        ViewGroup p = (ViewGroup) filterScrollView.getChildAt(0);
        // The strip's first child holds one item view per filter, in adapter order, so index
        // position finds this filter's item.
        ImageView maskImageView = (ImageView) p.getChildAt(position).findViewById(R.id.filter_image_mask);
        maskImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets a filter on GPUImage directly, rebuilds the adjuster, and shows the name fade unless
     * the vignette toggle asked to skip it.
     */
    public void switchFilterTo(GPUImageFilter filter) {

        mFilter = filter;
        mGPUImage.setFilter(mFilter);
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        if (isMenuFilterChanged) {
            isMenuFilterChanged = false;
        } else {
            alertFilterAnimation();
        }
    }

    /**
     * Connects to the media scanner in its constructor, scans the one path when connected, then
     * disconnects and returns to the UI in the completion callback.
     */
    private class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection mMs;

        private String path;

        public SingleMediaScanner(Context context, String path) {
            this.path = path;
            mMs = new MediaScannerConnection(context, this);
            mMs.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            mMs.scanFile(path, null);
        }

        @Override
        public void onScanCompleted(String pathTmp, Uri uri) {
            mMs.disconnect();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Once the file is indexed, the picture is shown in the share view, the camera
                    // preview restarts and continuous rendering resumes.
                    rotateDegree =0;
                    startShareActivity(path);
                    if (mCamera.mCurrentCamera != null) {
                        mCamera.mCurrentCamera.startPreview();
                    }
                    glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                }
            });
        }
    }

    /**
     * Finishes a capture off the main thread: it may rotate the saved bitmap, then either rewrites
     * the saved file or hands the JPEG to the calling app.
     */
    private class FrontSaveTask extends AsyncTask<Void, Void, Void> {
        private Bitmap mBitmap;

        private String mPath;

        private Uri mUri;

        private Camera mCamera;

        /** Set once the JPEG is written to the caller's EXTRA_OUTPUT uri. */
        private boolean mDelivered = false;

        /**
         * uri and bitmap come from GPUImage's save callback; camera is the device camera that took
         * the picture.
         */
        public FrontSaveTask(String pathToSavedBitmap, Uri uri, Bitmap bitmap, Camera camera) {
            this.mUri = uri;
            this.mBitmap = bitmap;
            this.mPath = pathToSavedBitmap;
            this.mCamera = camera;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // When GPUImage gave no bitmap, the JPEG it saved at mPath is decoded instead.
                if (mBitmap == null) {
                    mBitmap = BitmapFactory.decodeFile(mPath);
                }
                String manufacturer = Build.MANUFACTURER;
                // For one manufacturer string the bitmap is turned by the EXIF rotate-270 constant
                // for the front camera and rotate-90 for the back camera; other devices keep it as
                // saved.
                if (manufacturer != null && manufacturer.toLowerCase().contains("samsung")) {
                    if (MainActivity.this.mCamera.isFacingFront()) {
                        mBitmap = ImageTool.rotateBitmap(mBitmap, ExifInterface.ORIENTATION_ROTATE_270);
                    } else {
                        mBitmap = ImageTool.rotateBitmap(mBitmap, ExifInterface.ORIENTATION_ROTATE_90);
                    }
                }
                File imageFile = new File(mPath);
                // A launch for IMAGE_CAPTURE writes the JPEG to the caller's EXTRA_OUTPUT uri
                // instead of back over the file in Pictures. It then deletes the MediaStore row
                // whose _data equals the saved path. If the caller passed no extras, the uri stays
                // null, nothing is written and the caller gets RESULT_CANCELED.
                if (isFromOtherApp) {
                    // getIntent reflects onNewIntent's setIntent, so EXTRA_OUTPUT is read from the
                    // latest IMAGE_CAPTURE launch.
                    Bundle myExtras = getIntent().getExtras();
                    Uri image_capture_intent_uri = null;
                    if (myExtras != null) {
                        image_capture_intent_uri = myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
                    }
                    try {
                        OutputStream outputStream = getContentResolver().openOutputStream(image_capture_intent_uri);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        outputStream.write(byteArray);
                        outputStream.close();
                        mDelivered = true;
                        MainActivity.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?",
                                new String[]{mPath});
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // A normal launch overwrites the saved file with the possibly rotated
                        // bitmap at JPEG quality 100.
                        FileOutputStream out = new FileOutputStream(imageFile);
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Recycled after either branch; any exception on the way skips this and is only
                // logged.
                mBitmap.recycle();
            } catch (Exception e) {
                Log.e("Exif error", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            fullScreenMaskView.setVisibility(View.GONE);
            // From another app, the activity returns RESULT_OK, or RESULT_CANCELED if the photo
            // was not written to its uri, with no data Intent and closes. The share view is never
            // shown.
            if (isFromOtherApp) {
                setResult(mDelivered ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                finish();
            } else {
                try {
                    // When the scanner cannot be built, the preview is restarted here directly,
                    // using the camera handed to this task, so the screen does not stay frozen.
                    new SingleMediaScanner(MainActivity.this, mPath);
                } catch (Exception e) {
                    mCamera.startPreview();
                    glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                }
            }
        }
    }

    /**
     * True only when a running process named like this package reports foreground importance; a
     * null process list counts as background.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Owns the open device camera and its index; the activity calls setUpCamera on resume,
     * releaseCamera on stop and destroy, and switchCamera from the switch button.
     */
    private class CameraLoader {
        private int mCurrentCameraId = 0;

        private Camera mCurrentCamera;

        public void onResume() {

        }

        public void onPause() {

        }

        /**
         * Moves to the next camera index, wrapping around, and reopens through setUpCamera. The
         * next camera is opened and released once as a probe; getCameraInstance returns null
         * instead of throwing, so the index advances either way and a null probe's release throws
         * into the catch.
         */
        public void switchCamera() {
            releaseCamera();
            Camera c = null;
            try {
                // With two cameras, index 1 becomes (1 + 1) % 2 = 0.
                c = getCameraInstance((mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras());
                mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
                c.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setUpCamera(mCurrentCameraId);
        }

        public void setUpCamera() {
            setUpCamera(mCurrentCameraId);
        }

        /**
         * Opens camera id, applies flash and continuous-picture focus when supported, then gives
         * it to GPUImage with the display orientation and a horizontal mirror for front-facing
         * cameras. A failed open leaves mCurrentCamera null and skips the rest.
         */
        private void setUpCamera(int id) {
            try {
                mCurrentCamera = getCameraInstance(id);
            } catch (Exception e) {

            }
            if (mCurrentCamera != null) {
                setupFlashMode();
                Camera.Parameters params = mCurrentCamera.getParameters();
                // Continuous-picture focus lets the capture paths skip the autofocus call before
                // shooting.
                if (params.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                mCurrentCamera.setParameters(params);

                int degree = mCameraHelper.getCameraDisplayOrientation(MainActivity.this, mCurrentCameraId);
                CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
                mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
                boolean flipHorizontal = (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
                mGPUImage.setUpCamera(mCurrentCamera, degree, flipHorizontal, false);
            }
        }

        /**
         * Looks up the facing of the camera index now selected, not of the open Camera object.
         */
        public boolean isFacingFront() {
            CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
            return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }

        /**
         * Returns null when CameraHelper cannot open the id, so callers check for null and do not
         * catch.
         */
        private Camera getCameraInstance(int id) {
            Camera c = null;
            try {
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return c;
        }

        /**
         * Stops the preview, detaches the callback and releases the camera. With no open camera
         * the first call throws, the catch logs it and mCurrentCamera stays null.
         */
        public void releaseCamera() {
            try {
                mCurrentCamera.stopPreview();
                mCurrentCamera.setPreviewCallback(null);
                mCurrentCamera.release();
                mCurrentCamera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && shareView.getVisibility() == View.VISIBLE) {
            shareView.setVisibility(View.GONE);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
