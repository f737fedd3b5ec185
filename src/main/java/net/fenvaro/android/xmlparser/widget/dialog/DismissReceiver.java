/*
 * A broadcast receiver tied to one dialog fragment: when a broadcast carrying the stored action
 * arrives, it dismisses that dialog.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

/**
 * Closes its dialog when the app broadcasts the given action.
 */
public final class DismissReceiver extends BroadcastReceiver {
    public final DialogFragment dialog;
    public final String action;
    public final int kind;

    public DismissReceiver(DialogFragment dialog, String action, int kind) {
        this.dialog = dialog;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action, or with none, are ignored. dismissAllowingStateLoss
        // lets the dialog close even after its host has saved state.
        if (action.equals(intent.getAction())) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
