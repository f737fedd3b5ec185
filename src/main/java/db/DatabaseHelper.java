/*
 * An SQLiteOpenHelper whose onCreate builds the scanHistory table for kind 2 and the createHistory
 * table for any other kind. Each table has an autoincrement id and a collect column that defaults
 * to 0.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the history databases; {@code kind} selects the table: 2 is the scan history, 1 the
 * create history.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public final int kind;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, int kind) {
        super(context, name, factory, version);
        this.kind = kind;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (kind == 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS scanHistory (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, time TEXT, path TEXT, format TEXT, type TEXT, des TEXT, collect INTEGER DEFAULT 0)");
        } else {
            db.execSQL("CREATE TABLE IF NOT EXISTS createHistory (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, type TEXT, generateQrCodePath TEXT, time TEXT, des TEXT, collect INTEGER DEFAULT 0, generateContent TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only runs onCreate again. IF NOT EXISTS leaves an existing table and its rows
        // as they are, so no column is added or removed.
        onCreate(db);
    }
}
