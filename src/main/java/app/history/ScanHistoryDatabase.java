/*
 * Keeps one process-wide writable scan-history SQLite database, read newest-first by getHistory.
 * It also acts as a confirm-dialog callback that requests storage permission for a
 * ScanResultActivity when kind is 7, or camera permission for a ScannerFragment otherwise. Both
 * roles keep their object in the untyped target field, so each method casts target to what its
 * role needs and fits only an instance built for that role.
 */
package app.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

import db.DatabaseHelper;

import dialog.OnConfirmListener;

import java.util.ArrayList;

import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;

import qr.scanner.util.QrUtils;

/** Shared implementation of several callbacks; {@code kind} selects which role an instance serves. */
public class ScanHistoryDatabase implements OnConfirmListener {
    public static ScanHistoryDatabase instance;
    public final int kind;
    /**
     * A SQLiteDatabase for the getInstance instance, a ScanResultActivity for kind 7, a
     * ScannerFragment for other callback kinds.
     */
    public Object target;

    public ScanHistoryDatabase(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public ScanHistoryDatabase(int kind) {
        this.kind = kind;
    }

    /**
     * Synchronized so concurrent first calls open the database once; the helper gets the
     * application context rather than the caller's.
     */
    public static synchronized ScanHistoryDatabase getInstance(Context context) {
        if (instance == null) {
            ScanHistoryDatabase database = new ScanHistoryDatabase(0);
            database.target = new DatabaseHelper(context.getApplicationContext(), "history_scan_db", null, 3, 2).getWritableDatabase();
            instance = database;
        }
        return instance;
    }

    @Override
    public void onConfirm() {
        switch (kind) {
            case 7:
                // On API 33 and above, confirming does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    ScanResultActivity activity = (ScanResultActivity) target;
                    // Read before requesting, so it reflects the state before the user answers;
                    // results return with request code 1.
                    activity.storageNeverAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_EXTERNAL_STORAGE");
                    ActivityCompat.requestPermissions(activity, QrUtils.storagePermissions, 1);
                }
                return;
            default:
                {
                    ScannerFragment fragment = (ScannerFragment) target;
                    // Stores the negated rationale flag; results return to the fragment's activity
                    // with request code 102.
                    fragment.cameraRequested = !ActivityCompat.shouldShowRequestPermissionRationale(fragment.activity, "android.permission.CAMERA");
                    ActivityCompat.requestPermissions(fragment.activity, new String[]{"android.permission.CAMERA"}, 102);
                    return;
                }
        }
    }

    public ArrayList<ScanHistoryItem> getHistory() {
        ArrayList<ScanHistoryItem> items = new ArrayList<>();
        // All columns, highest id first; an empty table skips the loop and returns an empty list.
        Cursor cursor = ((SQLiteDatabase) target).query("scanHistory", null, null, null, null, null, "id desc");
        if (cursor.moveToFirst()) {
            do {
                ScanHistoryItem item = new ScanHistoryItem();
                item.id = cursor.getInt(cursor.getColumnIndex("id"));
                item.content = cursor.getString(cursor.getColumnIndex("text"));
                item.time = cursor.getString(cursor.getColumnIndex("time"));
                item.path = cursor.getString(cursor.getColumnIndex("path"));
                item.format = cursor.getString(cursor.getColumnIndex("format"));
                item.type = cursor.getString(cursor.getColumnIndex("type"));
                item.description = cursor.getString(cursor.getColumnIndex("des"));
                item.collect = cursor.getInt(cursor.getColumnIndex("collect"));
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return items;
    }
}
