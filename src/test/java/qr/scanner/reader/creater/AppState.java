/*
 * Test helpers that give each test fresh app singletons and write scan history rows the way the
 * scanner does. They also pump the main looper while background work runs, and turn barcodes into
 * NV21 camera frames or ARGB bitmaps with ZXing. read decodes a bitmap back, so a code drawn by
 * picture can be checked the way a scanner would read it.
 */
package qr.scanner.reader.creater;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.history.ScanHistoryDatabase;
import db.CallPermissionDenyListener;
import gift.GiftAdUtils;
import record.ContactsDenyListener;

/** Test helpers: the app's one-per-process state starts anew in each test; codes as camera frames and pictures. */
public final class AppState {
    private AppState() {
    }

    /**
     * Each database is closed before its reference is nulled, so the old handle does not stay open
     * once getInstance opens a new one. ContactsDenyListener is only cleared.
     */
    public static void reset() {
        if (ScanHistoryDatabase.instance != null) {
            ((SQLiteDatabase) ScanHistoryDatabase.instance.target).close();
        }
        if (CallPermissionDenyListener.instance != null) {
            ((SQLiteDatabase) CallPermissionDenyListener.instance.database).close();
        }
        ScanHistoryDatabase.instance = null;
        CallPermissionDenyListener.instance = null;
        ContactsDenyListener.instance = null;
        // what MainActivity.onDestroy resets for the next start
        GiftAdUtils.initialized = false;
        GiftAdUtils.updateChecked = false;
        GiftAdUtils.rateDialogShown = false;
        GiftAdUtils.adsInitialized = false;
        GiftAdUtils.giftItems = null;
        GiftAdUtils.toolAppListPath = null;
        GiftAdUtils.baseUrl = null;
        GiftAdUtils.leavingPopupShown = false;
    }

    /** Saves a scan to the history as the scanner does. */
    public static void scanned(String text, String type, String format, String path) {
        // The row goes in through getInstance, so after reset the history database is opened again
        // first. collect starts at 0 and time is a fixed text.
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("text", text);
        values.put("time", "12/18/26 10:00 AM");
        values.put("format", format);
        values.put("type", type);
        values.put("collect", 0);
        ((SQLiteDatabase) ScanHistoryDatabase.getInstance(RuntimeEnvironment.getApplication()).target)
                .insert("scanHistory", null, values);
    }

    /** Lets background work and the main thread run until done holds, for six seconds at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 20 ms make the six seconds. Each round sleeps so background threads can
        // move on, then runs what they posted to the main looper. When the rounds run out it
        // returns without error, so callers must still assert afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static BitMatrix encode(String text, BarcodeFormat format, int width, int height) throws Exception {
        return new MultiFormatWriter().encode(text, format, width, height);
    }

    /** A landscape camera preview frame (NV21) of the code held upright before the portrait screen. */
    public static byte[] nv21(String text, BarcodeFormat format, int width, int height) throws Exception {
        // The code is encoded portrait, height wide and width tall, then turned a quarter turn
        // into the landscape frame: frame pixel (x, y) reads matrix column height-1-y, row x. For
        // a 640x480 frame, pixel (0, 0) takes the top right module of the 480x640 code.
        BitMatrix upright = encode(text, format, height, width);
        // NV21 is a full-size luma plane followed by an interleaved chroma plane of half that
        // size, so 640x480 needs 460800 bytes. 128 leaves the chroma neutral, and only the luma
        // loop below draws the code: 0 for dark modules, 255 for light.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (upright.get(height - 1 - y, x) ? 0 : 255);
            }
        }
        return frame;
    }

    /** What a code picture says, as a scanner reads it. */
    public static Result read(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
    }

    public static Bitmap picture(String text, BarcodeFormat format, int width, int height) throws Exception {
        BitMatrix matrix = encode(text, format, width, height);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // BitMatrix.get takes column then row, which lines up with the row-major index
                // y*width+x.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
