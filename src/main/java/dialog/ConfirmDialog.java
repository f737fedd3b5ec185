/*
 * Builds one AlertDialog in the constructor, where OK calls the listener's onConfirm and Cancel
 * only closes it, and show() displays that same dialog.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A two-button question: OK hands on to the listener, Cancel closes it.
 */
public class ConfirmDialog {
    public final AlertDialog dialog;

    public ConfirmDialog(Context context, int themeRes, String title, String message, OnConfirmListener listener) {
        // The listener is only called on the OK click, so a null listener fails at that click and
        // not here.
        dialog = new AlertDialog.Builder(context, themeRes)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        // Each call shows the one dialog built in the constructor; it is not rebuilt.
        dialog.show();
    }
}
