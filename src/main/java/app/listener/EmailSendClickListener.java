/*
 * Click handler whose kind picks one of three actions, with target, second and extra cast to types
 * that depend on kind. Kind 0 (target the scan result screen, second the edit field, extra the
 * dialog) saves an edited description into its scanHistory row and refreshes the screen. Kind 1
 * sends an email for a create-details dialog. Any other kind opens the market page for an update's
 * new package, or only dismisses the update dialog when none is named.
 */
package app.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.history.ScanHistoryDatabase;
import app.history.ScanHistoryItem;

import app.ui.CreateDetailsDialog;

import record.ContactsDenyListener;
import record.HistoryEntry;

import net.fenvaro.android.xmlparser.update.UpdateResult;
import net.fenvaro.android.xmlparser.utils.MarketUtils;

import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;
import qr.scanner.util.QrUtils;

public final class EmailSendClickListener implements View.OnClickListener {
    public final Object target;
    public final Object second;
    public final Object extra;
    /**
     * Chooses the branch in onClick: 0, 1, or any other value for the update case.
     */
    public final int kind;

    public EmailSendClickListener(Object target, Object second, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.second = second;
        this.extra = extra;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                ScanResultActivity activity = (ScanResultActivity) target;
                EditText et_file_name = (EditText) second;
                String des = et_file_name.getText().toString();
                // Unchanged text skips the database write and refresh, but the dialog still closes
                // below.
                if (!des.equals(activity.scanRecord.description)) {
                    activity.scanRecord.description = des;
                    ScanHistoryDatabase historyDatabase = ScanHistoryDatabase.getInstance(activity);
                    String[] whereArgs = new String[1];
                    ScanHistoryItem record = activity.scanRecord;
                    int id = record.id;
                    // Every column of the row is rewritten from the in-memory record, not only
                    // des, and the row is matched by its id.
                    ContentValues values = new ContentValues();
                    values.put("text", record.content);
                    values.put("time", record.time);
                    values.put("path", record.path);
                    values.put("format", record.format);
                    values.put("type", record.type);
                    values.put("des", record.description);
                    values.put("collect", Integer.valueOf(record.collect));
                    whereArgs[0] = String.valueOf(id);
                    ((SQLiteDatabase) historyDatabase.target).update("scanHistory", values, "id=?", whereArgs);
                    activity.descText.setText(activity.scanRecord.description);
                    ContactsDenyListener historyDenyListener = ContactsDenyListener.getInstance(activity);
                    // Reads the first entry of the listener's list, so the list must not be empty
                    // or get(0) throws.
                    HistoryEntry walletItem = (HistoryEntry) historyDenyListener.getEntries().get(0);
                    QrUtils.saveRefreshState(walletItem, historyDenyListener, 1, walletItem.createChanged);
                }
                // Runs for both changed and unchanged text, hiding the keyboard before the dialog
                // is dismissed.
                QrUtils.hideKeyboard(et_file_name);
                ((AlertDialog) extra).dismiss();
                break;

            case 1:
                CreateDetailsDialog dialog = (CreateDetailsDialog) target;
                // second and extra must be Strings here; they go to sendEmail after the dialog's
                // context and content.
                QrUtils.sendEmail(dialog.context, dialog.content, (String) second, (String) extra);
                break;

            default:
                UpdateResult updateResult = (UpdateResult) target;
                // A non-empty new package name opens the store for it; a null or empty name only
                // closes the dialog.
                if (!TextUtils.isEmpty(updateResult.getNewPackageName())) {
                    String packageName = updateResult.getNewPackageName();
                    MarketUtils.openMarketForPackage((Activity) second, packageName);
                } else {
                    ((androidx.appcompat.app.AlertDialog) extra).dismiss();
                }
                break;
        }
    }
}
