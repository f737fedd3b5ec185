/*
 * Drives the scanner fragment inside the main activity under Robolectric. setUp grants the camera
 * permission, builds the activity and calls surfaceCreated by hand so the camera opens. Codes
 * reach the fragment in two ways: as a synthetic NV21 preview frame passed through the shadow
 * camera's preview callback, or as a PNG returned from the gallery pick. Decoding is asynchronous,
 * so each helper waits on a condition before any assertion. The checks read the scan history
 * database, started intents, toasts, the sound pool and vibrator shadows, and the camera
 * parameters.
 */
package com.qr.barcode.scannerlibrary.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ScaleGestureDetector;

import com.google.zxing.BarcodeFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.history.ScanHistoryDatabase;
import app.history.ScanHistoryItem;
import app.ui.listener.ZoomScaleListener;
import qr.scanner.reader.creater.AppState;
import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.activity.MainActivity;
import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;

@RunWith(RobolectricTestRunner.class)
public class ScannerFragmentTest {
    private MainActivity activity;
    private ScannerFragment fragment;

    @Before
    public void setUp() {
        AppState.reset();
        // The grant comes before the activity is built so the fragment sees it during setup; the
        // last test denies it again and builds a new activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.setupActivity(MainActivity.class);
        fragment = activity.scannerFragment;
        // The test calls the surface callback itself so the fragment opens the camera and starts
        // the preview; idle then runs the work it posted.
        fragment.surfaceCreated(fragment.surfaceHolder);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the code to the camera and waits until the decode thread's answer was handled. */
    private void showToCamera(String text, BarcodeFormat format, BooleanSupplier handled) throws Exception {
        // The camera is stored untyped in zoomState, so it is cast here.
        Camera camera = (Camera) fragment.zoomState.camera;
        // The frame is built at the camera's preview size, so its dimensions match what the
        // preview callback expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(AppState.nv21(text, format, size.width, size.height));
        // Returns once handled is true, meaning the decoded result has been processed on the main
        // thread.
        AppState.waitFor(handled);
    }

    private int savedScans() {
        return ScanHistoryDatabase.getInstance(activity).getHistory().size();
    }

    @Test
    public void aCodeBeforeTheCameraBeepsVibratesIsSavedAndOpensTheResult() throws Exception {
        // Confirms that setUp's surfaceCreated really started the preview.
        assertTrue(fragment.zoomState.previewing);

        Intent[] started = new Intent[1];
        // The intent is captured inside the wait condition because getNextStartedActivity removes
        // it from the queue, so a second call would return null.
        showToCamera("https://example.com/page", BarcodeFormat.QR_CODE,
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent result = started[0];

        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        List<ScanHistoryItem> history = ScanHistoryDatabase.getInstance(activity).getHistory();
        assertEquals(1, history.size());
        assertEquals("https://example.com/page", history.get(0).content);
        // The stored type and format are display labels, not zxing enum names.
        assertEquals("URL", history.get(0).type);
        assertEquals("QR code", history.get(0).format);
        assertTrue(shadowOf(fragment.soundPool).wasResourcePlayed(R.raw.beep));
        // One scan with default settings gives a single 200 ms vibration.
        assertEquals(200L, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void withBeepAndVibrateSwitchedOffInTheSettingsAScanIsSilent() throws Exception {
        // Beep and vibrate are switched off through the settings rows. The surface is then
        // destroyed and created again so the scanner restarts after the change.
        activity.findViewById(R.id.rb_nav_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.settingFragment.beepLayout.performClick();
        activity.settingFragment.vibrateLayout.performClick();
        fragment.surfaceDestroyed(fragment.surfaceHolder);
        activity.findViewById(R.id.rb_nav_scanner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.surfaceCreated(fragment.surfaceHolder);
        shadowOf(Looper.getMainLooper()).idle();

        // The wait condition is the saved row, since a silent scan leaves no sound or vibration to
        // wait for.
        showToCamera("quiet", BarcodeFormat.QR_CODE, () -> savedScans() == 1);

        assertEquals(1, savedScans());
        assertTrue(!shadowOf(fragment.soundPool).wasResourcePlayed(R.raw.beep));
        assertEquals(0L, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void batchScanCountsTheCodesAndSkipsARepeatedOneWhenRepeatsAreOff() throws Exception {
        // commit writes synchronously, so batch mode is on and repeats are off before the first
        // frame is decoded.
        activity.getSharedPreferences("QrCode", 0).edit()
                .putBoolean("preferences_bulk_scan", true).putBoolean("preferences_repeat_scan", false).commit();

        showToCamera("first", BarcodeFormat.QR_CODE, () -> savedScans() == 1);
        // In batch mode each new code increases the counter shown on screen.
        assertEquals("1", fragment.batchNumberText.getText().toString());
        // The same text again saves nothing and shows the repeat_scan toast; the test waits for
        // that toast.
        showToCamera("first", BarcodeFormat.QR_CODE,
                () -> activity.getString(R.string.repeat_scan).equals(ShadowToast.getTextOfLatestToast()));
        showToCamera("4006381333931", BarcodeFormat.EAN_13, () -> savedScans() == 2);

        assertEquals("2", fragment.batchNumberText.getText().toString());
        // Index 0 holds the EAN-13 scan made last, so the history lists the newest first; a
        // 13-digit EAN is labelled "Product".
        assertEquals("Product", ScanHistoryDatabase.getInstance(activity).getHistory().get(0).type);
        // Batch mode saves without opening the result screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Tapping the batch counter hides the scanner and shows the history fragment.
        fragment.batchScanLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isHidden());
        assertTrue(!activity.historyFragment.isHidden());
    }

    @Test
    public void flashAndZoomButtonsAndPinchDriveTheCamera() {
        Camera camera = (Camera) fragment.zoomState.camera;
        Camera.Parameters parameters = camera.getParameters();
        // Flash modes and a zoom limit of 30 are added to the camera, and the preview is restarted
        // so the fragment reads the new parameters.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        camera.setParameters(parameters);
        fragment.startPreview(fragment.surfaceHolder);
        shadowOf(Looper.getMainLooper()).idle();

        fragment.flashImage.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        fragment.flashImage.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // The change expected from one zoom button press when max zoom is 30.
        int step = 3;
        fragment.zoomInImage.performClick();
        assertEquals(step, fragment.zoomSeekBar.getProgress());
        assertEquals(step, camera.getParameters().getZoom());
        // Zooming out from 3 returns to 0. The next zoom in sets 3 again, the starting point for
        // the pinch.
        fragment.zoomOutImage.performClick();
        assertEquals(0, camera.getParameters().getZoom());
        fragment.zoomInImage.performClick();

        // The overridden scale factor of 1.5 stands for a spreading pinch, so onScale runs without
        // any touch events.
        ScaleGestureDetector spread = new ScaleGestureDetector(activity, new ZoomScaleListener(activity)) {
            @Override
            public float getScaleFactor() {
                return 1.5f;
            }
        };
        new ZoomScaleListener(activity).onScale(spread);
        // Runs main-thread work due within one second before the zoom is read back.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // the pinch goes on from the zoom that the button set
        assertEquals(step + 1, camera.getParameters().getZoom());
    }

    /** Picks the picture in the gallery that the scanner opens and waits until the scan was handled. */
    private void pickFromGallery(Bitmap picture, BooleanSupplier handled) throws Exception {
        // The gallery button must start a GET_CONTENT pick. The test writes the picture as a PNG
        // in the cache and returns its file URI with request code 100, as the picker result would.
        fragment.galleryImage.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        fragment.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppState.waitFor(handled);
    }

    @Test
    public void aPictureFromTheGalleryIsReadSavedAndOpensTheResult() throws Exception {
        Intent[] started = new Intent[1];
        // A 400 by 200 EAN-13 picture, read like a camera frame and saved with the format label
        // "EAN13".
        pickFromGallery(AppState.picture("4006381333931", BarcodeFormat.EAN_13, 400, 200),
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(ScanResultActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("4006381333931", ScanHistoryDatabase.getInstance(activity).getHistory().get(0).content);
        assertEquals("EAN13", ScanHistoryDatabase.getInstance(activity).getHistory().get(0).format);

        // a photo in which the code is one thing among others
        Bitmap scene = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        // A 600 by 600 grey scene with a black 80 by 80 block at (20,20) and a 240 by 240 QR code
        // at (300,300), so the decoder has to find the code among other shapes.
        scene.eraseColor(0xffdddddd);
        int[] block = new int[80 * 80];
        java.util.Arrays.fill(block, 0xff000000);
        // Both setPixels calls pass a stride equal to the block width, so each array is copied as
        // a plain rectangle.
        scene.setPixels(block, 0, 80, 20, 20, 80, 80);
        int[] code = new int[240 * 240];
        AppState.picture("in a scene", BarcodeFormat.QR_CODE, 240, 240).getPixels(code, 0, 240, 0, 0, 240, 240);
        scene.setPixels(code, 0, 240, 300, 300, 240, 240);
        pickFromGallery(scene, () -> shadowOf(activity).getNextStartedActivity() != null);
        assertEquals("in a scene", ScanHistoryDatabase.getInstance(activity).getHistory().get(0).content);
    }

    @Test
    public void aGalleryPictureWithoutACodeOrWithARepeatedOneSaysSo() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        // A plain white picture produces the identify_failed toast and saves nothing.
        pickFromGallery(blank, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.scan_note_identify_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedScans());

        activity.getSharedPreferences("QrCode", 0).edit()
                .putBoolean("preferences_bulk_scan", true).putBoolean("preferences_repeat_scan", false).commit();
        Bitmap code = AppState.picture("twice", BarcodeFormat.QR_CODE, 300, 300);
        // With batch mode on and repeats off, the first pick saves and the counter reaches 1. The
        // same picture again only shows repeat_scan, so one row remains.
        pickFromGallery(code, () -> fragment.batchCount == 1);
        pickFromGallery(code, () -> activity.getString(R.string.repeat_scan).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.repeat_scan), ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedScans());
    }

    @Test
    public void withoutTheCameraPermissionTheScannerAsksAndARefusalLeadsToTheSettings() {
        // Denying the permission replaces setUp's grant; a new activity is built so the fragment
        // starts without the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ScannerFragment scanner = main.scannerFragment;
        // Without the permission, the prompt layout shows in place of the camera surface.
        assertEquals(View.VISIBLE, scanner.noCameraPermissionLayout.getVisibility());
        assertEquals(View.GONE, scanner.surfaceView.getVisibility());

        scanner.cameraLayout.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // A result of -1 is PERMISSION_DENIED, and for request code 102 the fragment opens this
        // app's details page in system settings.
        scanner.onRequestPermissionsResult(102, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:qr.scanner.reader.creater", settings.getDataString());
    }
}
