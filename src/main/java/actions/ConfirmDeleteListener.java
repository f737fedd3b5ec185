package actions;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import app.history.ScanHistoryDatabase;

import db.CallPermissionDenyListener;

import model.HistoryItem;

import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryDeleteActivity;

import qr.scanner.util.QrUtils;

import record.ContactsDenyListener;
import record.HistoryEntry;

/**
 * Dialog buttons; {@code kind} selects the role. Kind 1: OK of the delete screen removes the
 * selected rows, flags their history page for reloading and closes the screen. Kind 2: Cancel of
 * the note dialog hides the keyboard of its field.
 */
public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public ConfirmDeleteListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 2) {
            QrUtils.hideKeyboard((EditText) target);
            return;
        }
        HistoryDeleteActivity activity = (HistoryDeleteActivity) target;
        SQLiteDatabase database = activity.isScan
                ? (SQLiteDatabase) ScanHistoryDatabase.getInstance(activity).target
                : (SQLiteDatabase) CallPermissionDenyListener.getInstance(activity).database;
        String table = activity.isScan ? "scanHistory" : "createHistory";
        for (Object item : activity.selectedItems) {
            database.delete(table, "id=?", new String[]{String.valueOf(((HistoryItem) item).id)});
        }
        ContactsDenyListener store = ContactsDenyListener.getInstance(activity);
        HistoryEntry entry = (HistoryEntry) store.getEntries().get(0);
        if (activity.isScan) {
            QrUtils.saveRefreshState(entry, store, 1, entry.createChanged);
        } else {
            QrUtils.saveRefreshState(entry, store, entry.scanChanged, 1);
        }
        activity.finish();
    }
}
