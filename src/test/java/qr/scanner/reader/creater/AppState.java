package qr.scanner.reader.creater;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import app.history.ScanHistoryDatabase;
import db.CallPermissionDenyListener;
import gift.GiftAdUtils;
import record.ContactsDenyListener;

/** Test helpers: the app's one-per-process state starts anew in each test; codes as camera frames and pictures. */
public final class AppState {
    private AppState() {
    }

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

    private static BitMatrix encode(String text, BarcodeFormat format, int width, int height) throws Exception {
        return new MultiFormatWriter().encode(text, format, width, height);
    }

    /** A landscape camera preview frame (NV21) of the code held upright before the portrait screen. */
    public static byte[] nv21(String text, BarcodeFormat format, int width, int height) throws Exception {
        BitMatrix upright = encode(text, format, height, width);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (upright.get(height - 1 - y, x) ? 0 : 255);
            }
        }
        return frame;
    }

    public static Bitmap picture(String text, BarcodeFormat format, int width, int height) throws Exception {
        BitMatrix matrix = encode(text, format, width, height);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
