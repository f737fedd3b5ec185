/*
 * Runs a full-screen barcode scanner that previews the camera on a SurfaceView with a sweeping
 * scan line, and also decodes codes from images picked from the gallery. A camera start needs two
 * things: the surface must exist (surfaceCreated sets surfaceReady) and the fragment must be
 * visible. onHiddenChanged and onPause share the hiddenByFragment flag so the flash, camera,
 * animation and bitmap are torn down only once. Decoded results from the result view callback or
 * the gallery path all go through onScanResult. It classifies the text, stores a history row,
 * gives feedback in camera mode, then opens the result screen or, in bulk mode, restarts the
 * camera and refreshes the history list.
 */
package com.qr.barcode.scannerlibrary.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.fenvaro.tools.barcodelibrary.R;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.qr.barcode.scannerlibrary.callback.ActivityCallback;
import com.qr.barcode.scannerlibrary.callback.ScanCallback;
import com.qr.barcode.scannerlibrary.camera.CameraController;
import com.qr.barcode.scannerlibrary.camera.CameraHandler;
import com.qr.barcode.scannerlibrary.db.history.ScanHistoryDatabase;
import com.qr.barcode.scannerlibrary.db.record.ScanRecord;
import com.qr.barcode.scannerlibrary.db.record.ScanRecordStore;
import com.qr.barcode.scannerlibrary.hmsscan.ScanResultView;
import com.qr.barcode.scannerlibrary.listener.CameraDeniedCancelListener;
import com.qr.barcode.scannerlibrary.listener.CameraDeniedSettingsListener;
import com.qr.barcode.scannerlibrary.listener.CameraRetryCancelListener;
import com.qr.barcode.scannerlibrary.listener.CameraRetryListener;
import com.qr.barcode.scannerlibrary.listener.GalleryDeniedCancelListener;
import com.qr.barcode.scannerlibrary.listener.GalleryDeniedSettingsListener;
import com.qr.barcode.scannerlibrary.listener.GalleryRetryListener;
import com.qr.barcode.scannerlibrary.permission.Permissions;
import com.qr.barcode.scannerlibrary.util.ScanUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import qr.scanner.reader.creater.ui.fragment.history.HistoryFragment;
import qr.scanner.reader.creater.ui.fragment.history.adapter.HistoryAdapter;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryScanFragment;
import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;
import qr.scanner.reader.creater.ui.main.MainActivity;

/**
 * Implements click, scan-result and surface callbacks, so this one object handles button presses,
 * decoded results and the preview surface's lifecycle.
 */
public class ScannerFragment extends Fragment implements View.OnClickListener, ScanCallback, SurfaceHolder.Callback {

    /**
     * Every use casts this to MainActivity, so when it is set it must be a MainActivity. When it
     * is null, opening the result screen, restoring the bars and refreshing history are all
     * skipped.
     */
    public ActivityCallback host;

    //View
    public View rootView;
    public SurfaceView surfaceView;
    public RelativeLayout scanLayers;
    public ScanResultView scanResultView;
    public ImageView scanBitmapView;
    public LinearLayout noCameraPermissionLayout;

    public ImageView scanLine;
    public AnimatorSet scanAnimator;

    public LinearLayout cameraLayout;
    public LinearLayout galleryLayout;
    public ImageView galleryIcon;
    public ImageView flashIcon;
    public ImageView backIcon;

    /**
     * Real display size in pixels, filled in by onActivityCreated. It sizes the surface and result
     * view and is passed to openCamera. It stays 0 if the window service is unavailable.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * The scan line's translationY range, set to 3/20 and 11/20 of the screen height; a height of
     * 2340 gives 351 to 1287.
     */
    public int lineStartY;
    public int lineEndY;
    public int lineOffset;

    //Control
    public Bitmap scanBitmap;
    /**
     * Mirrors the torch state. onClick flips it only after setFlashlight returns without throwing,
     * and turnOffFlash clears it.
     */
    public boolean flashOn = false;

    public CameraController cameraController;
    /**
     * Created by startCamera and discarded by stopCamera, so null means no preview session is
     * running.
     */
    public CameraHandler cameraHandler;
    public SurfaceHolder surfaceHolder;
    /**
     * Set when onHiddenChanged has already done the teardown, so that the following onPause skips
     * repeating it. onPause and onHiddenChanged(false) both clear it.
     */
    public boolean hiddenByFragment = false;
    /**
     * True between surfaceCreated and surfaceDestroyed; the camera starts from onActivityResult
     * only while it holds.
     */
    public boolean surfaceReady = false;
    /**
     * True only while onScanResult is handling a gallery decode. It keeps that call from clearing
     * the result view or restarting the camera, and it is cleared at the end of onScanResult.
     */
    public boolean fromGallery = false;
    /**
     * When true, onResume and bulk camera scans call resetResultView first, and resetResultView
     * sets it back to false.
     */
    public Boolean resultShown = false;
    /**
     * When false, onResume shows the stored result bitmap instead of checking the camera.
     * onScanResult and restoreCamera set it back to true.
     */
    public Boolean cameraMode = true;

    /**
     * playBeep, vibrate and bulkScan are refreshed by loadPreferences only for camera-mode
     * results. Until the first load, all three are false.
     */
    public boolean playBeep;
    public boolean vibrate;
    public boolean bulkScan;
    /**
     * Built with a single stream in onActivityCreated and released in onDestroy; beepSoundId is
     * the id returned by its load call.
     */
    public SoundPool soundPool;
    public int beepSoundId;
    public SharedPreferences preferences;

    /**
     * Resets zoom to 1.0 so the next session starts unzoomed. It then quits the handler, drops its
     * queued messages and nulls it so that startCamera builds a fresh one. The camera is closed
     * even when no handler existed.
     */
    public final void stopCamera() {
        if (cameraHandler != null) {
            if (cameraHandler.zoom != 1.0) {
                cameraHandler.zoom = 1.0;
            }

            cameraHandler.quit();
            cameraHandler.removeCallbacksAndMessages(null);
            cameraHandler = null;
        }
        cameraController.closeCamera();
    }

    /**
     * Does nothing when the flash is already off; otherwise it switches the torch off and restores
     * the default icon.
     */
    public final void turnOffFlash() {
        if (flashOn) {
            cameraController.setFlashlight(false);
            flashIcon.setImageResource(R.drawable.ic_scan_flashlight_default);
            flashOn = false;
        }
    }

    /**
     * The picked image comes back to onActivityResult under request code 100.
     */
    public final void openGallery() {
        Intent intentImage = new Intent(Intent.ACTION_GET_CONTENT);
        intentImage.setType("image/*");
        // 100: gallery pick request
        startActivityForResult(intentImage, 100);
    }

    @Override
    public void onClick(View v) {
        // The gallery icon and the gallery layout share one branch; the back icon and camera
        // layout have their own.
        int id = v.getId();
        if (id == R.id.scan_iv_gallery || id == R.id.scan_ll_gallery) {
            if (getActivity() == null) return;
            if (getContext() == null) return;

            // Either storage permission is enough to open the gallery. Below API 23 permissions
            // are granted at install, so the gallery opens directly. Otherwise the answer to the
            // request arrives in onRequestPermissionsResult under code 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int writePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

                if (writePermission == PackageManager.PERMISSION_GRANTED || readPermission == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    // 1: storage permission request
                    ActivityCompat.requestPermissions(getActivity(), Permissions.STORAGE_PERMISSIONS, 1);
                }
            } else {
                openGallery();
            }
        } else if (id == R.id.scan_iv_flash) {
            // The torch is asked for the opposite of flashOn before the flag changes. If
            // setFlashlight throws, the flag and icon keep their old state.
            try {
                cameraController.setFlashlight(!flashOn);
                if (flashOn) {
                    flashIcon.setImageResource(R.drawable.ic_scan_flashlight_default);
                    flashOn = false;
                } else {
                    flashIcon.setImageResource(R.drawable.ic_scan_flashlight_on);
                    flashOn = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.scan_iv_back) {
            // The back icon leaves the result display and returns to a live preview.
            restoreCamera();
        } else if (id == R.id.scan_ll_camera) {
            // The grant or denial for the camera is handled in onRequestPermissionsResult under
            // code 102.
            if (getActivity() == null) return;
            if (getContext() == null) return;

            // 102: camera permission request
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 102);
        }
    }


    /**
     * Runs after onCreateView, so rootView is already inflated when the views are looked up. It
     * measures the screen, wires the callbacks, and prepares the beep sound that playFeedback
     * needs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        surfaceView = rootView.findViewById(R.id.scan_surfaceView);
        scanLayers = rootView.findViewById(R.id.scan_rl_functions_frame);
        scanResultView = rootView.findViewById(R.id.scan_result_view);
        scanBitmapView = rootView.findViewById(R.id.scan_iv_show_bitmap);
        noCameraPermissionLayout = rootView.findViewById(R.id.scan_ll_no_camera_permission);
        cameraLayout = rootView.findViewById(R.id.scan_ll_camera);
        galleryLayout = rootView.findViewById(R.id.scan_ll_gallery);
        galleryIcon = rootView.findViewById(R.id.scan_iv_gallery);
        flashIcon = rootView.findViewById(R.id.scan_iv_flash);
        backIcon = rootView.findViewById(R.id.scan_iv_back);
        scanLine = rootView.findViewById(R.id.scan_iv_line);

        if (getActivity() == null) return;
        if (getContext() == null) return;

        cameraController = new CameraController();

        //Calculate Line & SurfaceView & Result View Height
        if (getActivity().getSystemService(Context.WINDOW_SERVICE) != null) {
            WindowManager wm = (WindowManager) getActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                params.width = screenWidth;
                params.height = screenHeight;

                RelativeLayout.LayoutParams resultParams = (RelativeLayout.LayoutParams) scanResultView.getLayoutParams();
                resultParams.width = screenWidth;
                resultParams.height = screenHeight;

                // Multiplying before dividing keeps integer precision: 2340 * 3 / 20 is 351,
                // whereas 2340 / 20 * 3 would first truncate 117.
                lineStartY = screenHeight * 3 / 20;
                lineEndY = screenHeight * 11 / 20;
            }
        }

        // Registering here means the first camera start comes from surfaceCreated once the surface
        // exists.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        // The result view reports live camera decodes back through onScanResult.
        scanResultView.setScanResultCallBack(this);
        galleryIcon.setOnClickListener(this);
        flashIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        // This is the same "QrCode" preferences file that loadPreferences reads.
        preferences = getContext().getSharedPreferences("QrCode", Context.MODE_PRIVATE);
        //Sound
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
            attributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attributesBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC,0);
        }
        // SoundPool.load is asynchronous; playFeedback later plays this id.
        beepSoundId = soundPool.load(getContext(), R.raw.beep, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() == null) return;
        if (getContext() == null) return;

        if (requestCode == 100) {
            if (data == null) return;
            if (getContext() == null) return;

            Uri uri = data.getData();
            if (uri == null) return;

            HmsScan[] qrcodeBmp = null;

            Context context = getContext();
            // Read the image bounds first to pick a sample size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            String scheme = uri.getScheme();
            // Only content and file URIs get the bounds-only pass. For any other scheme outWidth
            // and outHeight stay non-positive, so sampleSize remains 1.
            if ("content".equals(scheme) || "file".equals(scheme)) {
                InputStream stream = null;
                try {
                    stream = context.getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(stream, null, options);
                } catch (Exception e) {
                    // Bounds stay unknown; the image is then decoded without sampling
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            // A failed close does not stop the decoding
                        }
                    }
                }
            }
            // The sample size doubles while both half-dimensions divided by it exceed 1024. A
            // 4000x3000 image has halves 2000 and 1500, so size 1 passes and becomes 2; then 1000
            // and 750 fail, so it decodes at about 2000x1500. A 5000x1500 image stays at 1 because
            // its half height of 750 fails at once.
            int height = options.outHeight;
            int width = options.outWidth;
            int sampleSize = 1;
            if (height > 1024 || width > 1024) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;
                while (halfHeight / sampleSize > 1024 && halfWidth / sampleSize > 1024) {
                    sampleSize *= 2;
                }
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;

            Bitmap originBitmap;
            try {
                // Catching Throwable also covers OutOfMemoryError. Any failure leaves originBitmap
                // null, which ends in the failure toast.
                originBitmap = ScanUtils.decodeBitmap(context, uri, options);
            } catch (Throwable e) {
                e.printStackTrace();
                originBitmap = null;
            }

            if (originBitmap != null) {
                // A mutable ARGB_8888 copy is needed because a Canvas later draws the success mark
                // onto it.
                scanBitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
                try {
                    // Exif rotation is applied only when the URI resolves to a file path;
                    // otherwise the image is scanned as decoded.
                    String filePath = ScanUtils.getFilePath(getContext(), uri);
                    if (filePath != null) {
                        int orientation = 0;

                        try {
                            ExifInterface exif = new ExifInterface(filePath);
                            // Only the three plain rotations set an angle. Flipped and transposed
                            // orientations fall to default and leave the bitmap unrotated.
                            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    orientation = 90;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    orientation = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    orientation = 270;
                                    break;
                                default:
                                    break;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (orientation != 0) {
                            scanBitmap = ScanUtils.rotateBitmap(scanBitmap, orientation);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (scanBitmap != null) {
                    try {
                        // Photo mode is used with every scan type enabled. An exception leaves
                        // qrcodeBmp null, which leads to the failure toast.
                        qrcodeBmp = ScanUtil.decodeWithBitmap(
                                getContext(),
                                scanBitmap,
                                new HmsScanAnalyzerOptions.Creator()
                                        .setHmsScanTypes(HmsScan.ALL_SCAN_TYPE)
                                        .setPhotoMode(true)
                                        .create());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // Only the first decoded code is used, and it counts only if its original value is
            // non-empty.
            if (qrcodeBmp != null && qrcodeBmp.length > 0 && qrcodeBmp[0] != null &&
                    !TextUtils.isEmpty(qrcodeBmp[0].getOriginalValue())) {
                // Set before onScanResult so that it skips clearing the result view and restarting
                // the camera for this image.
                fromGallery = true;
                Canvas canvas = new Canvas(scanBitmap);
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scan_succeed);
                // computeDrawRect locates the code on the canvas, and the success icon is drawn 50
                // px left of and above that rectangle's corner. onScanResult then receives this
                // annotated bitmap and recycles it.
                RectF rect = scanResultView.computeDrawRect(canvas, qrcodeBmp[0],
                        getResources().getDrawable(R.drawable.ic_scan_succeed), true);
                canvas.drawBitmap(pic, rect.left - 50, rect.top - 50, null);
                onScanResult(qrcodeBmp[0], scanBitmap);
            } else {
                Toast.makeText(getContext().getApplicationContext()
                        , R.string.scan_failed, Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 259 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, the camera starts only if it is now granted and the surface
            // currently exists; otherwise nothing happens.
            if (ContextCompat.checkSelfPermission(getContext()
                    .getApplicationContext(), Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED) {
                if (surfaceReady) {
                    startCamera(surfaceHolder);
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; onActivityCreated looks up
        // all views from this rootView.
        rootView = inflater.inflate(R.layout.fragment_scanner, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Frees the fragment's resources: it unregisters the surface callback when no surface is
        // live, tears down the result animation and releases the sound pool.
        super.onDestroy();

        if (!surfaceReady) {
            surfaceHolder.removeCallback(this);
            surfaceHolder = null;
        }

        // Listeners are removed and the composition cleared before the reference is dropped.
        if (scanResultView.animation != null) {
            scanResultView.animation.removeAllAnimatorListeners();
            scanResultView.animation.removeAllUpdateListeners();
            scanResultView.animation.cancelAnimation();
            scanResultView.animation.clearComposition();
            scanResultView.animation = null;
        }

        // After release the pool is nulled; playFeedback must not run after this point.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        if (cameraController != null) {
            cameraController = null;
        }
    }


    /**
     * Called when a fragment transaction shows or hides this fragment. Showing rechecks permission
     * and updates the views. Making the surface visible again creates a new surface, whose
     * surfaceCreated restarts the camera.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            checkCameraPermission();
            hiddenByFragment = false;
        } else {
            // Hiding runs the same teardown as onPause and then sets hiddenByFragment, so the next
            // onPause does not repeat it.
            turnOffFlash();
            stopCamera();

            if (surfaceView.getVisibility() == View.VISIBLE) {
                // Setting the SurfaceView to GONE destroys its surface, which clears surfaceReady
                // through surfaceDestroyed.
                surfaceView.setVisibility(View.GONE);
            }

            if (scanAnimator != null) {
                scanAnimator.cancel();
                scanAnimator = null;
            }
            if (scanLine.getVisibility() == View.VISIBLE) {
                scanLine.setVisibility(View.GONE);
            }

            // Recycling frees the pixel memory of the last gallery image, and the field is cleared
            // so nothing draws the recycled bitmap.
            if (scanBitmap != null) {
                scanBitmap.recycle();
                scanBitmap = null;
            }
            hiddenByFragment = true;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // If onHiddenChanged already tore everything down, this pause only resets the flag, so the
        // pause after that tears down normally.
        if (!hiddenByFragment) {
            turnOffFlash();
            stopCamera();

            if (surfaceView.getVisibility() == View.VISIBLE) {
                surfaceView.setVisibility(View.GONE);
            }

            if (scanAnimator != null) {
                scanAnimator.cancel();
                scanAnimator = null;
            }
            if (scanLine.getVisibility() == View.VISIBLE) {
                scanLine.setVisibility(View.GONE);
            }

            if (scanBitmap != null) {
                scanBitmap.recycle();
                scanBitmap = null;
            }
        } else {
            hiddenByFragment = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (getActivity() == null && getContext() == null) return;

        boolean gotoGallery = true;
        // When shouldShowRequestPermissionRationale is false after a denial, the settings dialog
        // is shown; otherwise a retry dialog is shown. If no entry is denied, including an empty
        // results array, the gallery opens.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                        //Denied && Never ask again
                        new AlertDialog.Builder(getContext(), R.style.dialogTheme)
                                .setTitle(R.string.scan_dialog_gallery_title)
                                .setMessage(R.string.scan_dialog_gallery_message)
                                .setPositiveButton(R.string.setup, new GalleryDeniedSettingsListener(this))
                                .setNegativeButton(R.string.cancel, new GalleryDeniedCancelListener(this))
                                .setCancelable(false)
                                .create()
                                .show();
                    } else {
                        new AlertDialog.Builder(getContext(), R.style.dialogTheme)
                                .setTitle(R.string.scan_dialog_gallery_title)
                                .setMessage(R.string.scan_dialog_gallery_message)
                                .setPositiveButton(R.string.apply, new GalleryRetryListener(this))
                                .setNegativeButton(R.string.cancel, null)
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                    gotoGallery = false;
                    break;
                }
            }
            if (gotoGallery) {
                openGallery();
            }

        } else if (requestCode == 102) {
            // The first denied entry shows a dialog and returns. When everything is granted, this
            // method does nothing more; the camera start comes from the surface path.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                        //Denied && Never ask again
                        new AlertDialog.Builder(getContext(), R.style.dialogTheme)
                                .setTitle(R.string.scan_dialog_camera_title)
                                .setMessage(R.string.scan_dialog_camera_message)
                                .setPositiveButton(R.string.setup, new CameraDeniedSettingsListener(this))
                                .setNegativeButton(R.string.cancel, new CameraDeniedCancelListener(this))
                                .setCancelable(false)
                                .create()
                                .show();
                    } else {
                        new AlertDialog.Builder(getContext(), R.style.dialogTheme)
                                .setTitle(R.string.scan_dialog_camera_title)
                                .setMessage(R.string.scan_dialog_camera_message)
                                .setPositiveButton(R.string.apply, new CameraRetryListener(this))
                                .setNegativeButton(R.string.cancel, new CameraRetryCancelListener(this))
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment does nothing here; onHiddenChanged handles its return.
        if (!isHidden()) {
            if (cameraMode) {
                if (resultShown) {
                    // Clear the shown result before scanning again
                    resetResultView();
                }
                // This only toggles views. The preview itself starts from surfaceCreated once
                // showCameraView makes the surface visible.
                checkCameraPermission();
            } else {
                // In result mode, the result view's bitmap is shown again as a static image
                // instead of the preview.
                if (scanBitmapView.getVisibility() == View.GONE) {
                    scanBitmapView.setVisibility(View.VISIBLE);
                }
                scanBitmapView.setImageBitmap(scanResultView.resultBitmap);
            }
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        // Acts only on the first callback after each surface destruction. surfaceReady is set even
        // when the fragment is hidden or not in camera mode, so onActivityResult can start the
        // camera later.
        if (!surfaceReady) {
            surfaceReady = true;
            if (cameraMode) {
                if (!isHidden()) {
                    startCamera(surfaceHolder);
                }
            }
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        // Cleared so that onActivityResult will not start the camera without a surface.
        surfaceReady = false;
    }

    @Override
    public void onScanResult(HmsScan result, Bitmap bitmap) {
        if (getContext() == null) return;

        // Feedback and the preference reload happen only in camera mode. Gallery decodes are
        // silent and use the bulkScan value from the last load.
        if (cameraMode) {
            loadPreferences();
            playFeedback();
        }

        String text = result.getOriginalValue();
        // Short date and time in the default locale, stored as text in the history row.
        String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(System.currentTimeMillis()));
        String path;
        String format;
        String type;
        String des;

        // Each branch needs the text to be strictly longer than its window and checks whether that
        // leading window contains the format string; the first match wins. For example, a
        // 13-character text skips the 13-character check and moves on to the next one.
        if (text.length() > 13 && text
                .substring(0, 13)
                .contains(getContext().getString(R.string.facebook_qr_code_format))) {
            type = "Facebook";
        } else if (text.length() > 24 && text
                .substring(0, 24)
                .contains(getContext().getString(R.string.youtube_qr_code_format))) {
            type = "Youtube";
        } else if (text.length() > 22 && text
                .substring(0, 22)
                .contains(getContext().getString(R.string.paypal_qr_code_format))) {
            type = "Paypal";
        } else if (text.length() > 26 && text
                .substring(0, 26)
                .contains(getContext().getString(R.string.instagram_qr_code_format))) {
            type = "Instagram";
        } else if (text.length() > 27 && text
                .substring(0, 27)
                .contains(getContext().getString(R.string.twitter_qr_code_format))) {
            type = "Twitter";
        } else if (text.length() > 23 && text
                .substring(0, 23)
                .contains(getContext().getString(R.string.whatsapp_qr_code_format))) {
            type = "WhatsApp";
        } else if (text.length() > 10 && text
                .substring(0, 10)
                .contains(getContext().getString(R.string.email_msg_qr_code_format))) {
            type = "E_mail";
        } else if (text.contains(getContext().getString(R.string.me_card_qr_code_format))
                || text.contains(getContext().getString(R.string.create_contacts_begin))) {
            if (text.contains(getContext().getString(R.string.note_qr_code_format))) {
                type = "MyCard";
            } else {
                type = "Contacts";
            }
        } else {
            // Without a prefix match, the type comes from the decoder's scan type and form. QR
            // forms map one to one, and any unlisted form becomes Text.
            if (result.getScanType() == HmsScanBase.QRCODE_SCAN_TYPE) {
                if (result.getScanTypeForm() == HmsScan.PURE_TEXT_FORM) {
                    type = "Text";
                } else if (result.getScanTypeForm() == HmsScan.EVENT_INFO_FORM) {
                    type = "EVENT_INFO";
                } else if (result.getScanTypeForm() == HmsScan.CONTACT_DETAIL_FORM) {
                    type = "Contacts";
                } else if (result.getScanTypeForm() == HmsScan.DRIVER_INFO_FORM) {
                    type = "DRIVER_INFO";
                } else if (result.getScanTypeForm() == HmsScan.EMAIL_CONTENT_FORM) {
                    type = "E_mail";
                } else if (result.getScanTypeForm() == HmsScan.LOCATION_COORDINATE_FORM) {
                    type = "LOCATION_COORDINATE";
                } else if (result.getScanTypeForm() == HmsScan.TEL_PHONE_NUMBER_FORM) {
                    type = "Tel";
                } else if (result.getScanTypeForm() == HmsScan.SMS_FORM) {
                    type = "SMS";
                } else if (result.getScanTypeForm() == HmsScan.WIFI_CONNECT_INFO_FORM) {
                    type = "Wi-Fi";
                } else if (result.getScanTypeForm() == HmsScan.URL_FORM) {
                    type = "URL";
                } else {
                    type = "Text";
                }
            } else if (result.getScanType() == HmsScanBase.EAN13_SCAN_TYPE) {
                // For EAN-13, an ISBN form maps to ISBN and an article number maps to Product.
                if (result.getScanTypeForm() == HmsScan.ISBN_NUMBER_FORM) {
                    type = "ISBN";
                } else if (result.getScanTypeForm() == HmsScan.ARTICLE_NUMBER_FORM) {
                    type = "Product";
                } else {
                    type = "Text";
                }
            } else if (result.getScanType() == HmsScanBase.EAN8_SCAN_TYPE ||
                    result.getScanType() == HmsScanBase.UPCCODE_A_SCAN_TYPE ||
                    result.getScanType() == HmsScanBase.UPCCODE_E_SCAN_TYPE) {
                // EAN-8 and both UPC types can only be Product or Text. Every other symbology,
                // such as Code 128, falls to Text.
                if (result.getScanTypeForm() == HmsScan.ARTICLE_NUMBER_FORM) {
                    type = "Product";
                } else {
                    type = "Text";
                }
            } else {
                type = "Text";
            }
        }
        // The format label depends only on the scan type; an unlisted type stores a null format.
        if (result.getScanType() == HmsScanBase.QRCODE_SCAN_TYPE) {
            format = "QR code";
        } else if (result.getScanType() == HmsScanBase.AZTEC_SCAN_TYPE) {
            format = "AZTEC code";
        } else if (result.getScanType() == HmsScanBase.DATAMATRIX_SCAN_TYPE) {
            format = "DATAMATRIX code";
        } else if (result.getScanType() == HmsScanBase.PDF417_SCAN_TYPE) {
            format = "PDF417 code";
        } else if (result.getScanType()== HmsScanBase.CODE93_SCAN_TYPE) {
            format = "CODE93";
        } else if (result.getScanType()== HmsScanBase.CODE39_SCAN_TYPE) {
            format = "CODE39";
        } else if (result.getScanType()== HmsScanBase.CODE128_SCAN_TYPE) {
            format = "CODE128";
        } else if (result.getScanType() == HmsScanBase.EAN13_SCAN_TYPE) {
            format = "EAN13 code";
        } else if (result.getScanType() == HmsScanBase.EAN8_SCAN_TYPE) {
            format = "EAN8 code";
        } else if (result.getScanType() == HmsScanBase.ITF14_SCAN_TYPE) {
            format = "ITF14 code";
        } else if (result.getScanType() == HmsScanBase.UPCCODE_A_SCAN_TYPE) {
            format = "UPCCODE_A";
        } else if (result.getScanType() == HmsScanBase.UPCCODE_E_SCAN_TYPE) {
            format = "UPCCODE_E";
        } else if (result.getScanType() == HmsScanBase.CODABAR_SCAN_TYPE) {
            format = "CODABAR";
        } else {
            format= null;
        }
        // Saves the bitmap through ScanUtils and stores the returned path in the row; des is
        // always null for scans.
        path = ScanUtils.saveBitmap(getContext() ,bitmap,true);
        des = null;

        ScanHistoryDatabase database = ScanHistoryDatabase.getInstance(getContext());
        // If getInstance returns null, this throws NullPointerException before anything is
        // inserted.
        Objects.requireNonNull(database);
        ContentValues values = new ContentValues();
        values.put("text", text);
        values.put("time", date);
        values.put("path", path);
        values.put("format", format);
        values.put("type", type);
        values.put("des", des);
        // Inserts one scanHistory row with six columns; the returned row id is not used.
        database.db.insert("scanHistory", null, values);

        ScanRecordStore store = ScanRecordStore.getInstance(getContext());
        List<ScanRecord> scanRecordList = store.getAll();
        // Expects the record store to hold at least one entry, since get(0) throws
        // IndexOutOfBoundsException on an empty list.
        ScanRecord ScanRecord = scanRecordList.get(0);
        ScanUtils.updateRecord(ScanRecord, store, 1, ScanRecord.name);

        // Any handled result returns the fragment to camera mode.
        if (!cameraMode) {
            cameraMode = true;
        }

        // Without bulk mode, the result screen is launched through the host. For camera results
        // the overlay is cleared 500 ms later, on the thread that created this Handler.
        if (!bulkScan) {
            if (host != null) {
                Intent intent = new Intent(((MainActivity) host), ScanResultActivity.class);
                ScanUtils.launchActivity((MainActivity) host, intent);
            }
            if (!fromGallery) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scanResultView != null) {
                            if (scanResultView.animation != null) {
                                scanResultView.animation.cancelAnimation();
                                scanResultView.animation.removeAllAnimatorListeners();
                                scanResultView.animation = null;
                            }
                            scanResultView.clearResult();
                        }
                    }
                }, 500);
            }
        } else {
            // Bulk scan.
            if (!fromGallery) {

                // In bulk mode a camera result restarts scanning in place: flash off, result view
                // reset, then startCamera, which closes the old session first.
                turnOffFlash();

                if (resultShown) {
                    resetResultView();
                }

                startCamera(surfaceHolder);
            }

            if (host != null) {
                // Finds the history tab; if several HistoryScanFragment entries exist, the last
                // one in the list is used. It is refreshed only when its view exists.
                Fragment historyFragment = ((MainActivity) host).getSupportFragmentManager()
                        .findFragmentByTag(HistoryFragment.TAG);
                if (historyFragment instanceof HistoryFragment) {
                    HistoryScanFragment historyScanFragment = null;
                    for (Fragment fragment : ((HistoryFragment) historyFragment).fragments) {
                        if (fragment instanceof HistoryScanFragment) {
                            historyScanFragment = (HistoryScanFragment) fragment;
                        }
                    }

                    if (historyScanFragment != null && historyScanFragment.getView() != null) {
                        // Reloads every row and swaps in a new adapter. The empty-state views are
                        // toggled only when the current visibility is the opposite.
                        historyScanFragment.historyItems = ScanHistoryDatabase.getInstance((MainActivity) host).getAll();

                        if (historyScanFragment.historyItems.size() > 0) {
                            if (historyScanFragment.recyclerView.getVisibility() == View.GONE) {
                                historyScanFragment.emptyLayout.setVisibility(View.GONE);
                                historyScanFragment.emptyImage.setVisibility(View.GONE);
                                historyScanFragment.recyclerView.setVisibility(View.VISIBLE);
                            }
                            historyScanFragment.adapter = new HistoryAdapter((MainActivity) host, historyScanFragment.historyItems);
                            historyScanFragment.recyclerView.setAdapter(historyScanFragment.adapter);
                        } else {
                            if (historyScanFragment.recyclerView.getVisibility() == View.VISIBLE) {
                                historyScanFragment.emptyLayout.setVisibility(View.VISIBLE);
                                historyScanFragment.emptyImage.setVisibility(View.VISIBLE);
                                historyScanFragment.recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                // Updates the first record again with 0, this time through the host activity; this
                // also needs a non-empty store.
                ScanRecordStore store1 = ScanRecordStore.getInstance(((MainActivity) host));
                List<ScanRecord> scanRecordList1 = store1.getAll();
                ScanRecord ScanRecord1 = scanRecordList1.get(0);
                ScanUtils.updateRecord(ScanRecord1, store1, 0, ScanRecord1.name);
            }

            // Every bulk result shows this toast, for camera and gallery results alike.
            Toast.makeText(getContext().getApplicationContext()
                    , R.string.scan_batch_identification, Toast.LENGTH_SHORT).show();
        }

        // Reset here so the next result is treated as coming from the camera unless the gallery
        // path sets it again.
        if (fromGallery) {
            fromGallery = false;
        }

        // The bitmap passed in is recycled here, so callers must not use it after this call; the
        // gallery path passes scanBitmap itself.
        bitmap.recycle();
    }

    public void playFeedback() {
        // Beeps and vibrates according to the flags last set by loadPreferences; it returns
        // quietly without an activity or audio service.
        if (getActivity() == null) return;
        AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioService == null) return;
        if (playBeep) {
            // The hardware volume keys will then adjust the music stream that carries the beep.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // Volume is the music stream's current level over its maximum; 9 of 15 gives 0.6 for
            // both channels. The beep plays at priority 0, once, at normal rate.
            float volume = audioService.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioService.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            soundPool.play(beepSoundId, volume, volume, 0, 0, 1.0f);
        }

        if (vibrate) {
            // Vibrates for 200 ms, and only on devices that report a vibrator.
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(200);
            }
        }
    }

    public void loadPreferences() {
        // If a key is missing, beep and vibration default to on and bulk scanning to off.
        playBeep = preferences.getBoolean("preferences_play_beep", true);
        vibrate = preferences.getBoolean("preferences_vibrate", true);
        bulkScan = preferences.getBoolean("preferences_bulk_scan", false);
    }

    // Start camera to preview
    public final void startCamera(SurfaceHolder surfaceHolder) {
        // Does nothing only when both the activity and context are null. stopCamera runs first so
        // an open session is closed before reopening. If openCamera reports failure, the
        // no-permission layout is shown and neither the handler nor the animation is created.
        if (getActivity() == null && getContext() == null) return;
        stopCamera();

        try {
            boolean success = cameraController.openCamera(surfaceHolder, screenWidth, screenHeight);
            if (!success) {
                showCameraView(false);
                return;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cameraHandler == null) {
            cameraHandler = new CameraHandler(this, cameraController);
        }

        if (scanLine.getVisibility() == View.GONE) {
            scanLine.setVisibility(View.VISIBLE);
        }
        // The animator is built once per session and nulled by the teardown paths, so repeated
        // starts do not stack animations.
        if (scanAnimator == null) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", lineStartY, lineEndY);

            // The seven alpha keyframes split the cycle into six equal steps. At 3000 ms that
            // means fading in over the first 500 ms, staying opaque for 2000 ms, and fading out
            // over the last 500 ms.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(scanLine, "alpha", 0, 1f, 1f, 1f, 1f, 1f, 0);

            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            alpha.setRepeatCount(ValueAnimator.INFINITE);

            scanAnimator = new AnimatorSet();
            // The set's duration applies to both children, so the sweep and the fade share each
            // 3000 ms cycle and repeat indefinitely.
            scanAnimator.setDuration(3000);
            scanAnimator.playTogether(objectAnimator, alpha);
            scanAnimator.start();
        }
    }

    //Show UI & Permission
    public final void showCameraView(boolean show) {
        // true shows the preview and scan layers and hides the no-permission layout; making the
        // surface visible triggers surfaceCreated and thus the camera. false hides the preview,
        // layers and scan line and shows the no-permission layout.
        if (show) {
            if (noCameraPermissionLayout.getVisibility() == View.VISIBLE) {
                noCameraPermissionLayout.setVisibility(View.GONE);
            }

            if (scanLayers.getVisibility() == View.GONE) {
                scanLayers.setVisibility(View.VISIBLE);
            }

            if (surfaceView.getVisibility() == View.GONE) {
                surfaceView.setVisibility(View.VISIBLE);
            }
        } else {
            if (scanLayers.getVisibility() == View.VISIBLE) {
                scanLayers.setVisibility(View.GONE);
            }

            if (scanLine.getVisibility() == View.VISIBLE) {
                scanLine.setVisibility(View.GONE);
            }

            if (surfaceView.getVisibility() == View.VISIBLE) {
                surfaceView.setVisibility(View.GONE);
            }

            if (noCameraPermissionLayout.getVisibility() == View.GONE) {
                noCameraPermissionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void restoreCamera() {
        // Used by the back icon: it returns to camera mode, makes the surface visible, clears the
        // result display and reopens the camera.
        if (!cameraMode) {
            cameraMode = true;
        }

        if (surfaceView.getVisibility() == View.GONE) {
            surfaceView.setVisibility(View.VISIBLE);
        }

        resetResultView();
        startCamera(surfaceHolder);
    }

    public final void resetResultView() {
        // Hides the static result image and clears the result view's animation, content and
        // background. It also restores the scan layers and, through the host, the app bars.
        if (scanBitmapView.getVisibility() == View.VISIBLE) {
            scanBitmapView.setVisibility(View.GONE);
        }

        if (scanResultView.animation != null) {
            scanResultView.animation.cancelAnimation();
            scanResultView.animation.removeAllAnimatorListeners();
            scanResultView.animation = null;
        }
        scanResultView.clearResult();
        scanResultView.setBackgroundColor(Color.TRANSPARENT);

        if (backIcon.getVisibility() == View.VISIBLE) {
            backIcon.setVisibility(View.GONE);
        }

        if (scanLayers.getVisibility() == View.GONE) {
            scanLayers.setVisibility(View.VISIBLE);
        }

        if (host != null) {
            // Re-enables every bottom bar child and slides the top bar, the banner when present
            // and the bottom bar back to translationY 0 over 360 ms.
            for (int i = 0; i < ((MainActivity) host).bottomBar.getChildCount(); i++) {
                ((MainActivity) host).bottomBar.getChildAt(i).setEnabled(true);
            }
            ((MainActivity) host).topBar.animate().translationY(0).setDuration(360);
            if (((MainActivity) host).bannerView != null) {
                ((MainActivity) host).bannerView.animate().translationY(0).setDuration(360);
            }
            ((MainActivity) host).bottomBar.animate().translationY(0).setDuration(360);

            ScanUtils.setBarVisible(((MainActivity) host), true);
        }

        // Cleared last so that onResume and bulk scans will not reset again until a result is
        // shown.
        if (resultShown) {
            resultShown = false;
        }
    }

    public final void checkCameraPermission() {
        // Only updates the views to match the camera permission and does not open the camera
        // itself. Below API 23 the permission is granted at install, so the preview is always
        // shown.
        if (getContext() == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = ContextCompat.checkSelfPermission(
                    getContext().getApplicationContext(), Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
            showCameraView(hasPermission);
        } else {
            showCameraView(true);
        }
    }

}
