/*
 * Keeps the create-history table in a SQLite database and, as a separate role, asks the user for
 * the phone-call permission. getInstance builds a kind-0 singleton whose database field holds the
 * writable database. getAll and insert cast that field, so they work only on that instance. Kind-1
 * instances carry a CreateGenerateQrCodeActivity as their target and act only in onConfirm.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.app.ActivityCompat;

import dialog.OnConfirmListener;

import java.util.ArrayList;

import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;

/**
 * Shared implementation of several callbacks; {@code kind} selects which role an instance serves.
 * Kind 0 is the create-history database (getInstance); kind 1 asks for the call permission of the
 * generated-code screen.
 */
public class CallPermissionDenyListener implements OnConfirmListener {
    /**
     * Set once by getInstance; because the static field is public, other code can read it
     * directly.
     */
    public static CallPermissionDenyListener instance;
    public final int kind;
    public Object target;
    /**
     * The writable create-history SQLiteDatabase.
     */
    public Object database;

    public CallPermissionDenyListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Synchronized on the class so that two threads cannot both build a helper. The database is
     * opened at version 1 with kind 1, which makes DatabaseHelper create the createHistory table.
     */
    public static synchronized CallPermissionDenyListener getInstance(Context context) {
        if (instance == null) {
            CallPermissionDenyListener store = new CallPermissionDenyListener(null, 0);
            store.database = new DatabaseHelper(context.getApplicationContext(), "history_create_db", null, 1, 1).getWritableDatabase();
            instance = store;
        }
        return instance;
    }

    /**
     * Rows come newest first by id.
     */
    public ArrayList getAll() {
        ArrayList items = new ArrayList();
        Cursor cursor = ((SQLiteDatabase) database).query("createHistory", null, null, null, null, null, "id desc");
        while (cursor.moveToNext()) {
            CreateHistoryItem item = new CreateHistoryItem();
            // Columns are looked up by name on every row. A name that is not in the table gives
            // index -1, and the read that follows fails.
            item.id = cursor.getInt(cursor.getColumnIndex("id"));
            item.content = cursor.getString(cursor.getColumnIndex("content"));
            item.type = cursor.getString(cursor.getColumnIndex("type"));
            item.qrCodePath = cursor.getString(cursor.getColumnIndex("generateQrCodePath"));
            item.time = cursor.getString(cursor.getColumnIndex("time"));
            item.description = cursor.getString(cursor.getColumnIndex("des"));
            item.collect = cursor.getInt(cursor.getColumnIndex("collect"));
            item.generateContent = cursor.getString(cursor.getColumnIndex("generateContent"));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, or -1 if the insert fails. The item's id is
     * not written, so the table assigns the next autoincrement value.
     */
    public long insert(CreateHistoryItem item) {
        ContentValues values = new ContentValues();
        values.put("content", item.content);
        values.put("type", item.type);
        values.put("generateQrCodePath", item.qrCodePath);
        values.put("time", item.time);
        values.put("des", item.description);
        values.put("collect", item.collect);
        values.put("generateContent", item.generateContent);
        return ((SQLiteDatabase) database).insert("createHistory", null, values);
    }

    @Override
    public void onConfirm() {
        if (kind == 1) {
            CreateGenerateQrCodeActivity activity = (CreateGenerateQrCodeActivity) target;
            // The rationale flag is stored before the request is made, so the activity can compare
            // it once the answer arrives. Request code 115 identifies this request in the
            // activity's result callback.
            activity.callPermissionNeverAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CALL_PHONE");
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CALL_PHONE"}, 115);
        }
    }
}
