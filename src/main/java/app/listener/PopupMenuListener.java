/*
 * Handles the scan result screen's popup menu, closing the menu first. The describe item opens an
 * edit dialog prefilled with the record's description, and the look-code item shows a
 * ResultDetailDialog for the record's format and content. The edit dialog's OK button is wired to
 * EmailSendClickListener kind 0, which saves the text and dismisses the dialog.
 */
package app.listener;

import tasks.ShowKeyboardRunnable;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;

import app.ui.ResultDetailDialog;

import actions.ConfirmDeleteListener;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;
import qr.scanner.util.QrUtils;

public final class PopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final PopupMenu menu;

    public PopupMenuListener(ScanResultActivity activity, PopupMenu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    public final ScanResultActivity activity;

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        this.menu.dismiss();
        if (item.getItemId() == R.id.menu_add_des) {
            View v = View.inflate(this.activity, R.layout.file_name_dialog, null);
            EditText et_file_name = v.findViewById(R.id.et_file_name);
            et_file_name.setText(this.activity.scanRecord.description);
            QrUtils.bindClearButton(et_file_name, v.findViewById(R.id.iv_delete_file_name));
            // Clearing both flags lets the window take focus and input-method input, so the
            // keyboard can appear for the field.
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // The keyboard request runs 100 ms later on this thread's looper, after show() below
            // has already run.
            new Handler().postDelayed(new ShowKeyboardRunnable(1, this.activity, et_file_name), 100L);
            // Selecting all on focus lets typing replace the old description in one go.
            et_file_name.setSelectAllOnFocus(true);
            // The positive button gets a null listener here and its real one after show, because
            // getButton only returns it once the dialog is shown. A listener set directly on the
            // button also stops the automatic dismiss, so the dialog stays open until kind 0
            // closes it.
            AlertDialog dialog = new AlertDialog.Builder(this.activity, R.style.AlertDialogTheme).setTitle(R.string.describe).setView(v).setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, new ConfirmDeleteListener(et_file_name, 2)).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new EmailSendClickListener(this.activity, et_file_name, dialog, 0));
        } else if (item.getItemId() == R.id.menu_look_cord) {
            ResultDetailDialog detailDialog = new ResultDetailDialog(this.activity, this.activity.scanRecord.format, this.activity.scanRecord.content);
            detailDialog.show();
            detailDialog.listener = new GiftActionListener(0, this.activity, detailDialog);
        }
        // Every item, matched or not, is reported as handled.
        return true;
    }
}
