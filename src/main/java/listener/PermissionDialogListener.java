/*
 * The OK action of a permission explanation: for kind 7 it treats target as a ScanResultActivity
 * and requests CALL_PHONE; other kinds do nothing.
 */
package listener;

import androidx.core.app.ActivityCompat;

import dialog.OnConfirmListener;

import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;

/**
 * The positive answer of a permission explanation; kind 7 asks for the call permission of the
 * scan result.
 */
public final class PermissionDialogListener implements OnConfirmListener {
    public final Object target;
    public final int kind;

    public PermissionDialogListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        if (kind == 7) {
            ScanResultActivity activity = (ScanResultActivity) target;
            // Stores, before the request, whether the system would show a rationale for
            // CALL_PHONE.
            activity.callPermissionNeverAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CALL_PHONE");
            // The answer comes back to the activity's onRequestPermissionsResult with request code
            // 115.
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CALL_PHONE"}, 115);
        }
    }
}
