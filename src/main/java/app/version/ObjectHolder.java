package app.version;

import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

import dialog.OnConfirmListener;

import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity;

import qr.scanner.util.QrUtils;

/**
 * Shared implementation of several callbacks; {@code kind} selects which role an instance serves.
 * Kind 8: the launch screen goes on once consent is settled. Kind 11: the scanner asks for the
 * storage permission.
 */
public class ObjectHolder implements OnConfirmListener {
    public final int kind;
    public Object value;

    public ObjectHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public void onLaunchReady() {
        AbstractLaunchActivity activity = (AbstractLaunchActivity) this.value;
        if (activity.launchTimer != null) {
            activity.launchTimer.cancel();
        }
        activity.openMainActivity();
        activity.finish();
    }

    @Override
    public void onConfirm() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 33) {
            ScannerFragment scannerFragment = (ScannerFragment) this.value;
            scannerFragment.galleryRequested = ActivityCompat.shouldShowRequestPermissionRationale(scannerFragment.activity, "android.permission.READ_EXTERNAL_STORAGE");
            ActivityCompat.requestPermissions(scannerFragment.activity, QrUtils.storagePermissions, 1);
        }
    }
}
