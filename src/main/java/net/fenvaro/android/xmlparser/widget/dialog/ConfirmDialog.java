package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import dialog.OnConfirmListener;

import net.fenvaro.promotionsdk.R;

/**
 * The SDK's confirm dialogs: the exit dialog of the main screen, and the "remove ads" question.
 */
public final class ConfirmDialog {
    public static final String TAG = "ExitBottomDialog";

    private ConfirmDialog() {
    }

    /**
     * Shows the exit dialog; leaving the app through it finishes the activity.
     */
    public static void show(Activity activity, String packageName, OnConfirmListener callback) {
        if (!(activity instanceof FragmentActivity)) {
            callback.onConfirm();
            return;
        }
        ExitBottomDialog dialog = new ExitBottomDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_rated", PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("APP_RATE", false));
        args.putBoolean("show", true);
        dialog.setArguments(args);
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
    }

    /**
     * Asks whether to buy the removal of ads; yes hands on to the callback.
     */
    public static void show(FragmentActivity activity, OnConfirmListener callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.remove_ads_title)
                .setMessage(R.string.remove_ads_message)
                .setPositiveButton(android.R.string.ok, (d, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
