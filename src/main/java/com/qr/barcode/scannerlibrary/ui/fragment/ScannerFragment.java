/*
 * Runs the camera scanning screen. It owns the preview surface, the flash and zoom controls and
 * the permission prompts, and it passes picked gallery images to a background ScanTask.
 * handleResult takes each decoded result, filters batch-mode duplicates, plays the beep and
 * vibration, labels the content and writes a history row, then hands off to onScanFinished.
 * onScanFinished either opens the result screen or, in batch mode, raises the counter and restarts
 * the preview. Batch state is held in batchCount, scannedValues and a three-minute timer, and
 * updateBatchCount(false) clears it from the resume, show, click and permission paths. Pausing and
 * hiding run the same teardown, and skipNextPause stops that teardown from running twice when a
 * hide is followed by a pause.
 */
package com.qr.barcode.scannerlibrary.ui.fragment;

import preview.PreviewRunnable;

import app.camera.ZoomState;

import android.content.pm.PackageManager;
import android.animation.AnimatorSet;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.TextParsedResult;

import com.google.zxing.client.result.ResultParser;

import decoding.DecodeHandler;

import com.google.zxing.common.GlobalHistogramBinarizer;

import com.google.zxing.common.HybridBinarizer;

import com.qr.barcode.scannerlibrary.R;
import com.qr.barcode.scannerlibrary.ui.dialog.LoadingDialog;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import qr.scanner.reader.creater.ui.activity.MainActivity;
import qr.scanner.reader.creater.ui.fragment.history.HistoryFragment;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryScanFragment;
import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

import app.task.HistoryAdapter;
import app.task.ScanTask;

import dialog.ConfirmDialog;

import app.version.ObjectHolder;

import record.ContactsDenyListener;
import record.HistoryEntry;

import app.history.ScanHistoryDatabase;

import androidx.core.content.ContextCompat;

import com.google.zxing.multi.GenericMultipleBarcodeReader;

import ads.AdsHelperProvider;

import actions.DelayedAction;
import actions.ZoomSeekListener;

import qr.scanner.util.QrUtils;

import app.bridge.DelegateHolder;

import qr.scanner.util.ContactsPicker;

/**
 * Acts as the click listener for all of its own controls and as the callback for its preview
 * surface, so one onClick dispatches every button by view id.
 */
public class ScannerFragment extends Fragment implements View.OnClickListener, SurfaceHolder.Callback {

    public View rootView;
    public FragmentActivity activity;
    public Context context;
    public SharedPreferences prefs;
    public int screenWidth;
    public int screenHeight;
    /**
     * Set once in onActivityCreated to 3/20 and 11/20 of the real screen height.
     */
    public int frameTop;
    public int frameBottom;
    public boolean playBeep;
    public boolean vibrate;
    public boolean bulkScan;
    /**
     * Mirrors the torch state; turnOffFlash and toggleFlash keep this flag and the flash icon in
     * step.
     */
    public boolean flashOn = false;
    public boolean cameraRequested;
    public boolean galleryRequested;
    /**
     * Set when a permission was refused while a rationale can still be shown; onResume clears both
     * flags each time.
     */
    public boolean cameraPermissionDenied;
    public boolean galleryPermissionDenied;
    /**
     * Set to true when the fragment is hidden, so the onPause that may follow skips the teardown
     * already done; it is consumed once, or cleared when the fragment is shown again.
     */
    public boolean skipNextPause = false;
    /**
     * True between surfaceCreated and surfaceDestroyed; preview starts are gated on it.
     */
    public boolean surfaceReady = false;

    public SurfaceView surfaceView;
    public RelativeLayout functionsFrame;
    public LinearLayout noCameraPermissionLayout;
    public LinearLayout cameraLayout;
    public LinearLayout galleryLayout;
    public LinearLayout requestPermissionLayout;
    public LinearLayout threeGalleryLayout;
    public LinearLayout threeFlashLayout;
    public LinearLayout threeBatchLayout;
    public ImageView threeBatchImage;
    public ImageView threeSettingImage;

    public LinearLayout batchModeLayout;
    public ImageView closeBatchModeImage;
    public LinearLayout fourCameraLayout;
    public ImageView fourGalleryImage;
    public ImageView fourFlashImage;

    public ImageView galleryImage;
    public ImageView flashImage;
    public ZoomState zoomState;
    public RelativeLayout batchScanLayout;
    public TextView batchNumberText;
    /**
     * When true, handleResult and onScanFinished leave the preview alone, and resume or show does
     * not clear an ongoing batch.
     */
    public boolean scanPaused = false;
    /**
     * Stamped each time the batch timer is restarted in updateBatchCount.
     */
    public long batchStartTime = 0L;
    /**
     * Number of codes in the current batch; 0 means no batch is running and the badge is reset.
     */
    public int batchCount = 0;
    /**
     * Texts already saved in the current batch, used for duplicate rejection when repeat scans are
     * disallowed.
     */
    public final ArrayList<String> scannedValues = new ArrayList<>();
    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that constructs
     * the fragment; onDestroy clears and nulls it.
     */
    public Handler batchTimerHandler = new Handler();

    public LoadingDialog loadingDialog;
    public SurfaceHolder surfaceHolder;
    public MainActivity mainActivity;
    public LinearLayout zoomLayout;
    public ImageView zoomOutImage;
    public ImageView zoomInImage;
    public SeekBar zoomSeekBar;
    public ImageView scanLine;
    public AnimatorSet scanAnimator;
    public DecodeHandler decodeHandler;
    public SoundPool soundPool;
    public int beepSoundId;
    /**
     * Queue for preview starts and teardown actions; callers clear it before posting, so only the
     * newest request stays pending.
     */
    public Handler focusHandler = new Handler();
    public DelegateHolder activityHolder;
    /**
     * Recycled and dropped on pause and on hide.
     */
    public Bitmap lastBitmap;
    /**
     * Becomes true only after onActivityCreated has found both an activity and a context and wired
     * the views; resume and show touch the batch layout only after that.
     */
    public boolean batchUiReady = false;


    /**
     * Decodes a still image in up to three passes and returns the first success. The first pass
     * treats the image as a lone code on a HybridBinarizer. The second uses the multi-code reader
     * with the same binarizer, and the third uses a GlobalHistogramBinarizer. Returns null when
     * every pass fails.
     */
    public static Result decodeBitmap(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel: a 3000x4000 image needs 12,000,000 ints, about 48 MB, which is
            // why OutOfMemoryError is caught at the end.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

            Map<DecodeHintType, Object> hints = new HashMap<>();
            // Every format is allowed, with the slower thorough search and UTF-8 for byte-mode
            // text.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.allOf(BarcodeFormat.class));
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                Result result = new MultiFormatReader().decode(binaryBitmap, hints);
                if (result != null) return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A code that is not alone in the picture needs the detector, so the fallbacks drop pure mode
            hints.remove(DecodeHintType.PURE_BARCODE);

            // The same hints map, now without pure mode, serves both fallback passes.
            GenericMultipleBarcodeReader reader = new GenericMultipleBarcodeReader(new MultiFormatReader());
            try {
                Result[] results = reader.decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
                // Only the first code found is returned; any other codes in the picture are
                // dropped.
                return results[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A single global threshold can succeed on images where the hybrid binarizer's
                // local thresholds fail.
                Result[] results = reader.decodeMultiple(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
                return results[0];
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Reached when all three passes fail, or when allocation or decoding throws.
        return null;
    }


    /**
     * Stops the decode handler, drops its queued messages and nulls it, so a second call skips
     * that block; the camera release on zoomState runs on every call and needs onActivityCreated
     * to have created zoomState.
     */
    public final void releaseDecoder() {
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler.removeCallbacksAndMessages(null);
            decodeHandler = null;
        }
        zoomState.releaseCamera();
    }

    /**
     * Does nothing when flashOn is false, so pause, hide and restart paths can call it freely
     * without touching the camera.
     */
    public final void turnOffFlash() {
        if (flashOn) {
            zoomState.setTorch(false);
            flashImage.setImageResource(R.drawable.ic_scan_flashlight_default);
            flashOn = false;
        }
    }

    /**
     * Marks the shared ads helper's launchingExternalActivity flag before leaving the app for the
     * picker; the chosen image comes back in onActivityResult under request code 100.
     */
    public final void openGallery() {
        Application application = activity.getApplication();
        AdsHelperProvider.getInstance(application).launchingExternalActivity = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }

    // Returns 2 for an empty result, 3 for a repeated code in batch mode, 0 once the scan is saved
    public final int handleResult(Result result, Bitmap barcode) {
        // Preferences are read again on every result, so a toggle changed in settings applies to
        // the very next scan.
        String rawResult = result.getText();
        if (TextUtils.isEmpty(rawResult)) {
            return 2;
        } else {
            playBeep = prefs.getBoolean("preferences_play_beep", true);
            vibrate = prefs.getBoolean("preferences_vibrate", true);
            bulkScan = prefs.getBoolean("preferences_bulk_scan", false);
            boolean needRepeatScan = prefs.getBoolean("preferences_repeat_scan", true);
            // Duplicates are filtered only in bulk mode with repeats turned off. Example:
            // scannedValues holds "A" and batchCount is 1; scanning "A" again returns 3 and saves
            // nothing.
            if (bulkScan && !needRepeatScan) {
                // After a reset, batchCount is 0 and the list is empty, so the first code of a new
                // batch is never rejected.
                if (batchCount != 0 && !scannedValues.isEmpty()) {
                    for (int i = 0; i < scannedValues.size(); i++) {
                        if (rawResult.equals(scannedValues.get(i))) {
                            // onScanFinished is not reached on this path, so the preview is
                            // restarted here; the barcode bitmap is not recycled on this return.
                            if (!scanPaused) {
                                turnOffFlash();
                                startPreview(surfaceHolder);
                                Toast.makeText(context, R.string.repeat_scan, Toast.LENGTH_SHORT).show();
                            }
                            return 3;
                        }
                    }
                }
                // The list grows for the whole batch and is emptied only by
                // updateBatchCount(false) while the batch layout is visible.
                scannedValues.add(rawResult);
            }

            AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            if (audioService != null) {
                if (playBeep) {
                    // Stream type 3 is STREAM_MUSIC, the same stream initSound gives the pool. The
                    // beep follows that stream's level: at 7 of 15 both channels play at about
                    // 0.47.
                    activity.setVolumeControlStream(3);
                    float volume = (float) audioService.getStreamVolume(3) / (float) audioService.getStreamMaxVolume(3);
                    // The pool is rebuilt on demand, because onDestroy releases it and sets it to
                    // null.
                    if (soundPool == null) {
                        initSound();
                    }
                    // Priority 0, no loop, normal playback rate.
                    soundPool.play(beepSoundId, volume, volume, 0, 0, 1.0F);
                }
                if (vibrate) {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null && vibrator.hasVibrator()) {
                        vibrator.vibrate(200L);
                    }
                }
            }
            // Style 3 is DateFormat.SHORT for both date and time, so the row stores
            // locale-formatted text rather than a timestamp.
            String time = DateFormat.getDateTimeInstance(3, 3).format(new Date(System.currentTimeMillis()));
            String type;
            // Each label is chosen by looking for a string resource inside a fixed-length prefix
            // window. The text must be longer than the window, or the check is skipped. The first
            // match wins, so this order decides the label: a 30-character text whose first 13
            // characters contain the first resource gets the first label even if a later window
            // would also match.
            if (rawResult.length() > 13 && rawResult.substring(0, 13).contains(context.getString(R.string.facebook_qr_code_format))) {
                type = "Facebook";
            } else if (rawResult.length() > 24 && rawResult.substring(0, 24).contains(context.getString(R.string.youtube_qr_code_format))) {
                type = "Youtube";
            } else if (rawResult.length() > 22 && rawResult.substring(0, 22).contains(context.getString(R.string.paypal_qr_code_format))) {
                type = "Paypal";
            } else if (rawResult.length() > 26 && rawResult.substring(0, 26).contains(context.getString(R.string.instagram_qr_code_format))) {
                type = "Instagram";
            } else if (rawResult.length() > 27 && rawResult.substring(0, 27).contains(context.getString(R.string.twitter_qr_code_format))) {
                type = "Twitter";
            } else if (rawResult.length() > 23 && rawResult.substring(0, 23).contains(context.getString(R.string.whatsapp_qr_code_format))) {
                type = "WhatsApp";
            } else if (rawResult.length() > 10 && rawResult.substring(0, 10).contains(context.getString(R.string.email_msg_qr_code_format))) {
                type = "E_mail";
            } else if (rawResult.contains(context.getString(R.string.me_card_qr_code_format)) || rawResult.contains(context.getString(R.string.create_contacts_begin))) {
                if (rawResult.contains(context.getString(R.string.note_qr_code_format))) {
                    type = "MyCard";
                } else {
                    type = "Contacts";
                }
            } else {
                // The ZXing parser supplies the content type; when it returns nothing, the text is
                // wrapped as plain text so the type checks below always have an object.
                ParsedResult result2 = ResultParser.parseResult(result);
                if (result2 == null) {
                    result2 = new TextParsedResult(result.getText(), null);
                }
                // The listed linear and non-QR 2D formats are labelled Product whatever their
                // content. QR and any unlisted format fall through to the parsed type, and
                // unmatched parsed types become Text.
                switch (result.getBarcodeFormat().toString()) {
                    case "CODE_128":
                    case "UPC_A":
                    case "UPC_E":
                    case "EAN_13":
                    case "EAN_8":
                    case "CODABAR":
                    case "CODE_39":
                    case "CODE_93":
                    case "DATA_MATRIX":
                    case "ITF":
                    case "PDF_417":
                    case "AZTEC":
                        type = "Product";
                        break;
                    default:
                        ParsedResultType type2 = result2.getType();
                        if (type2 == ParsedResultType.PRODUCT) {
                            type = "Product";
                        } else if (type2 == ParsedResultType.TEXT) {
                            type = "Text";
                        } else if (type2 == ParsedResultType.EMAIL_ADDRESS) {
                            type = "E_mail";
                        } else if (type2 == ParsedResultType.TEL) {
                            type = "Tel";
                        } else if (type2 == ParsedResultType.SMS) {
                            type = "SMS";
                        } else if (type2 == ParsedResultType.WIFI) {
                            type = "Wi-Fi";
                        } else if (type2 == ParsedResultType.URI) {
                            type = "URL";
                        } else {
                            type = "Text";
                        }
                        break;
                }
            }
            // Display name for the format column; formats not listed here, such as MAXICODE or
            // RSS_14, are stored as null.
            String format = null;
            switch (result.getBarcodeFormat().toString()) {
                case "QR_CODE":
                    format = "QR code";
                    break;
                case "CODABAR":
                    format = "CODABAR";
                    break;
                case "CODE_39":
                    format = "CODE39";
                    break;
                case "CODE_93":
                    format = "CODE93";
                    break;
                case "CODE_128":
                    format = "CODE128";
                    break;
                case "DATA_MATRIX":
                    format = "DATAMATRIX code";
                    break;
                case "ITF":
                    format = "ITF14 code";
                    break;
                case "PDF_417":
                    format = "PDF417 code";
                    break;
                case "AZTEC":
                    format = "AZTEC code";
                    break;
                case "UPC_A":
                    format = "UPCCODE_A";
                    break;
                case "UPC_E":
                    format = "UPCCODE_E";
                    break;
                case "EAN_13":
                    format = "EAN13";
                    break;
                case "EAN_8":
                    format = "EAN8 code";
                    break;
            }
            // The barcode image is written to the cache and only its path goes into the row.
            String filePath = ContactsPicker.saveBitmapToCache(context, barcode, Boolean.TRUE);
            ScanHistoryDatabase database = ScanHistoryDatabase.getInstance(context);
            // Every new row starts with no description and a collect value of 0.
            ContentValues values = new ContentValues();
            values.put("text", rawResult);
            values.put("time", time);
            values.put("path", filePath);
            values.put("format", format);
            values.put("type", type);
            values.put("des", (String) null);
            values.put("collect", 0);
            ((SQLiteDatabase) database.target).insert("scanHistory", null, values);
            // After the insert, the first entry of the listener's list is passed to
            // saveRefreshState with 1; the batch branch of onScanFinished passes 0. get(0)
            // requires the list to hold at least one entry.
            ContactsDenyListener listener = ContactsDenyListener.getInstance(context);
            HistoryEntry contact = (HistoryEntry) listener.getEntries().get(0);
            QrUtils.saveRefreshState(contact, listener, 1, contact.createChanged);

            if (!scanPaused) {
                onScanFinished();
            }
            // The caller's bitmap is recycled here, so it must not be used after a 0 return.
            if (barcode != null) {
                barcode.recycle();
            }
            return 0;
        }
    }

    /**
     * A single-stream pool on the music stream. load runs asynchronously, so a play call issued
     * before loading finishes may be silent.
     */
    public final void initSound() {
        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(1);
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        builder.setAudioAttributes(attrBuilder.build());
        soundPool = builder.build();
        beepSoundId = soundPool.load(context, R.raw.beep, 1);
    }

    /**
     * Clears any pending preview or teardown work before posting, so repeated calls collapse into
     * one start; after onDestroy nulls the handler it does nothing.
     */
    public final void startPreview(SurfaceHolder holder) {
        if (focusHandler != null) {
            focusHandler.removeCallbacksAndMessages(null);
            focusHandler.post(new PreviewRunnable(5, this, holder));
        }
    }

    public final void onScanFinished() {
        // Single-scan mode: clear any batch badge, then open the result screen through
        // QrUtils.startWithAd. Nothing opens when mainActivity is null.
        if (!bulkScan) {
            updateBatchCount(false);
            if (mainActivity != null) {
                Intent intent = new Intent(mainActivity, ScanResultActivity.class);
                QrUtils.startWithAd(mainActivity, intent);
            }
        } else if (!isHidden()) {
            updateBatchCount(true);
            // The surface may have been set to GONE by a pause or hide, and the preview needs it
            // visible.
            if (surfaceView.getVisibility() == View.GONE) {
                surfaceView.setVisibility(View.VISIBLE);
            }
            if (!scanPaused) {
                turnOffFlash();
                startPreview(surfaceHolder);
            }
            if (mainActivity != null) {
                Fragment historyFragment = mainActivity.getSupportFragmentManager().findFragmentByTag("HistoryFragment");
                if (historyFragment instanceof HistoryFragment) {
                    ArrayList<Fragment> fragments = (ArrayList<Fragment>) ((HistoryFragment) historyFragment).fragments;
                    HistoryScanFragment historyScanFragment = null;
                    // If the list holds more than one HistoryScanFragment, the last one is
                    // refreshed.
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof HistoryScanFragment) {
                            historyScanFragment = (HistoryScanFragment) fragment;
                        }
                    }
                    // A null view means that page has not been created yet, so there is nothing on
                    // screen to refresh.
                    if (historyScanFragment != null && historyScanFragment.getView() != null) {
                        // The full history is reloaded and a new adapter is built each time, so
                        // the new row appears in the list.
                        historyScanFragment.records = ScanHistoryDatabase.getInstance(mainActivity).getHistory();
                        if (historyScanFragment.records.size() > 0) {
                            if (historyScanFragment.listView.getVisibility() == View.GONE) {
                                historyScanFragment.noRecordImage.setVisibility(View.GONE);
                                historyScanFragment.noRecordText.setVisibility(View.GONE);
                                historyScanFragment.listView.setVisibility(View.VISIBLE);
                            }
                            historyScanFragment.adapter = new HistoryAdapter(mainActivity, historyScanFragment.records);
                            historyScanFragment.listView.setAdapter(historyScanFragment.adapter);
                        } else if (historyScanFragment.listView.getVisibility() == View.VISIBLE) {
                            historyScanFragment.noRecordImage.setVisibility(View.VISIBLE);
                            historyScanFragment.noRecordText.setVisibility(View.VISIBLE);
                            historyScanFragment.listView.setVisibility(View.GONE);
                        }
                    }
                }
                ContactsDenyListener denyListener = ContactsDenyListener.getInstance(mainActivity);
                HistoryEntry contact = (HistoryEntry) denyListener.getEntries().get(0);
                QrUtils.saveRefreshState(contact, denyListener, 0, contact.createChanged);
            }
        }
    }

    /**
     * Every change is guarded by the current visibility, so only views in the wrong state are
     * touched. The granted branch does not hide requestPermissionLayout or show scanLine again.
     */
    public final void updateLayoutVisibility(boolean hasCameraPermission) {
        if (hasCameraPermission) {
            if (noCameraPermissionLayout.getVisibility() == View.VISIBLE) {
                noCameraPermissionLayout.setVisibility(View.GONE);
            }
            if (surfaceView.getVisibility() == View.GONE) {
                surfaceView.setVisibility(View.VISIBLE);
            }
            if (zoomLayout.getVisibility() == View.GONE) {
                zoomLayout.setVisibility(View.VISIBLE);
            }
            if (functionsFrame.getVisibility() == View.GONE) {
                functionsFrame.setVisibility(View.VISIBLE);
            }
        } else {
            if (scanLine.getVisibility() == View.VISIBLE) {
                scanLine.setVisibility(View.GONE);
            }
            if (surfaceView.getVisibility() == View.VISIBLE) {
                surfaceView.setVisibility(View.GONE);
            }
            if (zoomLayout.getVisibility() == View.VISIBLE) {
                zoomLayout.setVisibility(View.GONE);
            }
            if (noCameraPermissionLayout.getVisibility() == View.GONE) {
                noCameraPermissionLayout.setVisibility(View.VISIBLE);
            }
            if (functionsFrame.getVisibility() == View.VISIBLE) {
                functionsFrame.setVisibility(View.GONE);
            }
            if (requestPermissionLayout.getVisibility() == View.GONE) {
                requestPermissionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The torch is switched first; the flag and icon flip only if setTorch does not throw, so they
     * keep matching the last call that worked.
     */
    public final void toggleFlash() {
        try {
            zoomState.setTorch(!flashOn);
            if (flashOn) {
                flashImage.setImageResource(R.drawable.ic_scan_flashlight_default);
                flashOn = false;
            } else {
                flashImage.setImageResource(R.drawable.ic_scan_flashlight_on);
                flashOn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateBatchCount(boolean increase) {
        if (increase) {
            if (batchScanLayout.getVisibility() == View.GONE) {
                batchScanLayout.setVisibility(View.VISIBLE);
            }
            // Starting from 0 shows "1" directly; after that the count and label rise together.
            if (batchCount == 0) {
                batchNumberText.setText("1");
                batchCount = 1;
            } else {
                batchCount++;
                batchNumberText.setText(String.valueOf(batchCount));
            }
            // Restart the 3-minute batch timer
            if (batchTimerHandler != null) {
                // Each scan pushes the deadline back: scans at 0 and 2 minutes make the action
                // fire at 5 minutes (3 * 60 * 1000 = 180000 ms after the last scan).
                batchTimerHandler.removeCallbacksAndMessages(null);
                batchStartTime = System.currentTimeMillis();
                batchTimerHandler.postDelayed(new DelayedAction(this, 1), 3 * 60 * 1000);
            }
        } else {
            // The reset happens only while the badge is visible; if the layout is already GONE,
            // batchCount and scannedValues are left unchanged.
            if (batchScanLayout.getVisibility() == View.VISIBLE) {
                batchScanLayout.setVisibility(View.GONE);
                batchCount = 0;
                if (!scannedValues.isEmpty()) {
                    scannedValues.clear();
                }
                // The label is preset to "1" so the badge reads correctly on the next batch's
                // first scan.
                batchNumberText.setText("1");

            }
        }
    }

    /**
     * The dialog's callback object is built here with this fragment and code 10.
     */
    public final void showCameraPermissionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialogTheme, getString(R.string.scan_dialog_camera_title), getString(R.string.scan_dialog_camera_message), new ScanHistoryDatabase(this, 10));
        dialog.show();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_scanner, container, false);
        return rootView;
    }

    /**
     * Looks up every view first; the rest of the setup runs only when both an activity and a
     * context are present, and otherwise zoomState stays null and batchUiReady stays false.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        surfaceView = rootView.findViewById(R.id.scan_surfaceView);
        functionsFrame = rootView.findViewById(R.id.scan_rl_functions_frame);
        noCameraPermissionLayout = rootView.findViewById(R.id.scan_ll_no_camera_permission);
        cameraLayout = rootView.findViewById(R.id.scan_ll_camera);
        galleryLayout = rootView.findViewById(R.id.scan_ll_gallery);
        requestPermissionLayout = rootView.findViewById(R.id.scan_ll_request_permission);
        LinearLayout threeFunctionsFrame = rootView.findViewById(R.id.scan_three_ll_functions_frame);
        threeGalleryLayout = rootView.findViewById(R.id.scan_three_ll_gallery);
        threeFlashLayout = rootView.findViewById(R.id.scan_three_ll_flash);
        threeBatchLayout = rootView.findViewById(R.id.scan_three_ll_batch);
        ImageView threeFlashImage = rootView.findViewById(R.id.scan_three_iv_flash);
        threeBatchImage = rootView.findViewById(R.id.scan_three_iv_batch);
        threeSettingImage = rootView.findViewById(R.id.scan_three_iv_setting);
        batchModeLayout = rootView.findViewById(R.id.scan_four_ll_batch_mode);
        closeBatchModeImage = rootView.findViewById(R.id.scan_four_iv_close_batch_mode);
        LinearLayout fourRequestPermission = rootView.findViewById(R.id.scan_four_ll_request_permission);
        fourCameraLayout = rootView.findViewById(R.id.scan_four_ll_camera);
        LinearLayout fourFunctionsFrame = rootView.findViewById(R.id.scan_four_ll_functions_frame);
        fourGalleryImage = rootView.findViewById(R.id.scan_four_iv_gallery);
        fourFlashImage = rootView.findViewById(R.id.scan_four_iv_flash);
        galleryImage = rootView.findViewById(R.id.scan_iv_gallery);
        flashImage = rootView.findViewById(R.id.scan_iv_flash);
        batchScanLayout = rootView.findViewById(R.id.scan_rl_batch_scan);
        batchNumberText = rootView.findViewById(R.id.scan_tv_batch_number);
        scanLine = rootView.findViewById(R.id.scan_iv_line);
        zoomLayout = rootView.findViewById(R.id.ll_camera_zoom);
        zoomOutImage = rootView.findViewById(R.id.iv_camera_zoom_out);
        zoomInImage = rootView.findViewById(R.id.iv_camera_zoom_in);
        zoomSeekBar = rootView.findViewById(R.id.seekbar_camera_zoom);
        if (getActivity() != null && getContext() != null) {
            activity = getActivity();
            context = getContext();
            // Mode 0 is Context.MODE_PRIVATE; all the scan preferences read here and in
            // handleResult come from this file.
            prefs = context.getSharedPreferences("QrCode", 0);
            // A fresh state with no camera, no preview and zoom 0; the seek bar is also set to 0
            // below so the two agree.
            ZoomState state = new ZoomState();
            state.camera = null;
            state.parameters = null;
            state.previewing = false;
            state.zoom = 0;
            zoomState = state;
            if (activity.getSystemService(Context.WINDOW_SERVICE) != null) {
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    Point point = new Point();
                    // getRealSize includes the system bars, so the surface is sized to the full
                    // physical screen.
                    display.getRealSize(point);
                    screenWidth = point.x;
                    screenHeight = point.y;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                    params.width = screenWidth;
                    params.height = screenHeight;
                    // Multiplying before dividing keeps integer precision: a height of 2400 gives
                    // 360 and 1320.
                    frameTop = screenHeight * 3 / 20;
                    frameBottom = screenHeight * 11 / 20;
                }
            }
            surfaceHolder = surfaceView.getHolder();
            // Once registered, surfaceCreated starts the preview as soon as the surface exists.
            surfaceHolder.addCallback(this);
            zoomInImage.setOnClickListener(this);
            zoomOutImage.setOnClickListener(this);
            zoomSeekBar.setProgress(0);
            zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));
            galleryImage.setOnClickListener(this);
            flashImage.setOnClickListener(this);
            cameraLayout.setOnClickListener(this);
            galleryLayout.setOnClickListener(this);
            batchScanLayout.setOnClickListener(this);
            closeBatchModeImage.setOnClickListener(this);
            fourCameraLayout.setOnClickListener(this);
            fourGalleryImage.setOnClickListener(this);
            fourFlashImage.setOnClickListener(this);
            threeSettingImage.setOnClickListener(this);
            threeGalleryLayout.setOnClickListener(this);
            threeFlashLayout.setOnClickListener(this);
            threeBatchLayout.setOnClickListener(this);
            // batchUiReady is set last, so resume and show touch batchModeLayout only after every
            // view here is wired.
            initSound();
            batchUiReady = true;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!isHidden()) {
            // A leftover batch is cleared on return unless scanning is paused.
            if (batchCount > 0 && !scanPaused) {
                updateBatchCount(false);
            }
            updateLayoutVisibility(ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED);
            if (batchUiReady) {
                // The batch-mode badge follows the saved preference; when bulk mode is off, the
                // batch is also cleared.
                bulkScan = prefs.getBoolean("preferences_bulk_scan", false);
                if (bulkScan) {
                    if (batchModeLayout.getVisibility() == View.GONE)
                        batchModeLayout.setVisibility(View.VISIBLE);
                } else {
                    if (batchModeLayout.getVisibility() == View.VISIBLE)
                        batchModeLayout.setVisibility(View.GONE);
                    updateBatchCount(false);
                }
            }
        }
        // Runs on every resume, hidden or not, so the next denial is judged fresh.
        cameraPermissionDenied = false;
        galleryPermissionDenied = false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    // The task holds the fragment only through a weak reference, so the fragment
                    // can still be collected while the image is decoded.
                    ScanTask task = new ScanTask();
                    task.taskRef = new WeakReference<>(this);
                    task.execute(new Uri[]{imageUri});
                }
            }
        } else if (requestCode == 259) {
            // Starts the preview only if the permission is now granted and the surface exists;
            // otherwise surfaceCreated starts it when the surface comes up.
            if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && surfaceReady) {
                startPreview(surfaceHolder);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.scan_iv_gallery || id == R.id.scan_ll_gallery || id == R.id.scan_four_iv_gallery || id == R.id.scan_three_ll_gallery) {
            // From API 33 no storage grant is checked; below that, either read or write access is
            // enough to open the picker, and without one a dialog is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                ConfirmDialog desistScanDialog = new ConfirmDialog(context, R.style.dialogTheme, getString(R.string.scan_dialog_gallery_title), getString(R.string.scan_dialog_gallery_message), new ObjectHolder(this, 11));
                desistScanDialog.show();
            }
        } else if (id == R.id.scan_iv_flash) {
            toggleFlash();
        } else if (id == R.id.scan_four_iv_flash || id == R.id.scan_three_ll_flash) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                toggleFlash();
            } else {
                showCameraPermissionDialog();
            }
        } else if (id == R.id.scan_ll_camera) {
            showCameraPermissionDialog();
        } else if (id == R.id.scan_four_ll_camera) {
            showCameraPermissionDialog();
        } else if (id == R.id.scan_rl_batch_scan) {
            // Clears the batch, then switches the host to the history tab: it sets the nav
            // selection, title, nav icons and first pager page, and shows history while hiding the
            // other three fragments in one transaction. activityHolder's target must be a
            // MainActivity.
            updateBatchCount(false);
            // Switch the host activity to the history tab
            MainActivity hostActivity = (MainActivity) activityHolder.getTarget();
            hostActivity.navRadioGroup.check(qr.scanner.reader.creater.R.id.rb_nav_history);
            hostActivity.toolbar.setTitle(qr.scanner.reader.creater.R.string.nav_history);
            hostActivity.setNavIconsVisible(true);
            hostActivity.historyFragment.viewPager.setCurrentItem(0);
            FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(hostActivity.historyFragment);
            transaction.hide(hostActivity.scannerFragment);
            transaction.hide(hostActivity.createFragment);
            transaction.hide(hostActivity.settingFragment);
            transaction.commit();
        } else if (id == R.id.scan_three_iv_setting) {
            Objects.requireNonNull(activityHolder);
        } else if (id == R.id.scan_four_iv_close_batch_mode) {
            // Turning batch mode off is saved right away, so later resumes keep it off.
            bulkScan = false;
            prefs.edit().putBoolean("preferences_bulk_scan", false).apply();
            if (batchModeLayout.getVisibility() == View.VISIBLE) {
                batchModeLayout.setVisibility(View.GONE);
            }
            updateBatchCount(false);
            Toast.makeText(context, getString(R.string.batch_mode_is_off), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.scan_three_ll_batch) {
            // The toggle is saved immediately and the icon shows the new state; turning it off
            // also clears the running batch.
            bulkScan = !bulkScan;
            prefs.edit().putBoolean("preferences_bulk_scan", bulkScan).apply();
            if (bulkScan) {
                threeBatchImage.setImageResource(R.drawable.ic_scan_mode_batch_selected);
            } else {
                updateBatchCount(false);
                threeBatchImage.setImageResource(R.drawable.ic_scan_mode_batch);
            }
        } else if (id == R.id.iv_camera_zoom_out) {
            if (zoomSeekBar.getProgress() != 0 && null != zoomState) {
                // Steps by a tenth of the seek bar maximum: with a max of 100, progress 5 becomes
                // -5 and is clamped to 0.
                int progress = zoomSeekBar.getProgress() - (zoomSeekBar.getMax() / 10);
                progress = progress >= 0 ? progress : 0;
                zoomState.setZoom(progress);
                zoomState.zoom = progress;
                zoomSeekBar.setProgress(progress);
            }
        } else if (id == R.id.iv_camera_zoom_in) {
            if (zoomSeekBar.getProgress() != zoomSeekBar.getMax() && null != zoomState) {
                // With a max of 100, progress 95 becomes 105 and is clamped to 100; the camera,
                // the stored zoom and the bar are updated in that order.
                int progress = zoomSeekBar.getProgress() + (zoomSeekBar.getMax() / 10);
                if (progress > zoomSeekBar.getMax()) {
                    progress = zoomSeekBar.getMax();
                }
                zoomState.setZoom(progress);
                zoomState.zoom = progress;
                zoomSeekBar.setProgress(progress);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Runs the teardown unless a hide has already done it, in which case the skip is consumed.
        if (!skipNextPause) {
            turnOffFlash();
            if (focusHandler != null) {
                focusHandler.removeCallbacksAndMessages(null);
                // Pending preview starts are removed before the teardown is queued, so a queued
                // start cannot run after the pause.
                focusHandler.post(new DelayedAction(this, 0));
            }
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
            if (lastBitmap != null) {
                lastBitmap.recycle();
                lastBitmap = null;
            }
        } else {
            skipNextPause = false;
        }
    }

    @Override
    public final void onDestroy() {
        // The handlers are cleared and nulled so that later startPreview, onPause or
        // onHiddenChanged calls skip posting. After the pool is released, handleResult rebuilds it
        // through initSound if it is needed again.
        super.onDestroy();
        // The surface callback is removed only when no surface is currently ready.
        if (!surfaceReady) {
            surfaceHolder.removeCallback(this);
            surfaceHolder = null;
        }
        if (batchTimerHandler != null) {
            batchTimerHandler.removeCallbacksAndMessages(null);
            batchTimerHandler = null;
        }
        if (focusHandler != null) {
            focusHandler.removeCallbacksAndMessages(null);
            focusHandler = null;
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The guard means only the first creation per surface lifetime starts the preview, and
        // only while the fragment is shown.
        if (!surfaceReady) {
            surfaceReady = true;
            if (!isHidden()) {
                startPreview(holder);
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag lets the next surfaceCreated start the preview again.
        surfaceReady = false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first denied entry decides the outcome and returns; if every entry is granted, the
        // gallery opens.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // No rationale after a denial means the system will not ask again, so the
                    // settings screen is opened, but only if the gallery was requested and not
                    // already flagged as denied.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        if (!galleryPermissionDenied && galleryRequested) {
                            updateBatchCount(false);
                            Intent intent = QrUtils.createPermissionSettingsIntent(activity);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        galleryPermissionDenied = false;
                    } else {
                        // A rationale is still available, so the refusal is only recorded.
                        galleryPermissionDenied = true;
                    }
                    return;
                }
            }
            openGallery();
        } else if (requestCode == 102) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        if (!cameraPermissionDenied && cameraRequested) {
                            updateBatchCount(false);
                            Intent intent = QrUtils.createPermissionSettingsIntent(activity);
                            try {
                                startActivityForResult(intent, 0x103);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        cameraPermissionDenied = false;
                    } else {
                        cameraPermissionDenied = true;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being shown repeats onResume's steps and also clears any pending skip flag.
        if (!hidden) {
            skipNextPause = false;
            if (batchCount > 0 && !scanPaused) {
                updateBatchCount(false);
            }
            updateLayoutVisibility(ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED);
            if (batchUiReady) {
                bulkScan = prefs.getBoolean("preferences_bulk_scan", false);
                if (bulkScan) {
                    if (batchModeLayout.getVisibility() == View.GONE)
                        batchModeLayout.setVisibility(View.VISIBLE);
                } else {
                    if (batchModeLayout.getVisibility() == View.VISIBLE)
                        batchModeLayout.setVisibility(View.GONE);
                    updateBatchCount(false);
                }
            }
        } else {
            // Being hidden runs the same teardown as onPause.
            turnOffFlash();
            if (focusHandler != null) {
                focusHandler.removeCallbacksAndMessages(null);
                focusHandler.post(new DelayedAction(this, 0));
            }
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
            if (lastBitmap != null) {
                lastBitmap.recycle();
                lastBitmap = null;
            }
            // Set so that an onPause arriving while the fragment is hidden does not repeat the
            // teardown above.
            skipNextPause = true;
        }
    }

}
