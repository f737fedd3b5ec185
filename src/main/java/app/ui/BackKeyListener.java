/*
 * Consumes the back key's press in a dialog: key code 4 is KEYCODE_BACK and action 0 is
 * ACTION_DOWN, so only that event returns true. Every other key event returns false and is handled
 * normally.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qr.barcode.scannerlibrary.ui.dialog.LoadingDialog;

public final class BackKeyListener
implements DialogInterface.OnKeyListener {
    public final LoadingDialog dialog;

    public BackKeyListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        LoadingDialog current = LoadingDialog.current;
        if (keyCode == 4) {
            return keyEvent.getAction() == 0;
        }
        return false;
    }
}
