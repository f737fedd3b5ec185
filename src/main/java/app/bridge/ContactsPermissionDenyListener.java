package app.bridge;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import ads.AdsHelperProvider;

import dialog.OnConfirmListener;

import qr.scanner.reader.creater.ui.fragment.create.activity.CreateSMSOrTelActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;

/**
 * Shared implementation of several callbacks; {@code kind} selects which role an instance serves.
 * Kinds 1 and 24 ask for the contacts permission of the generated-code and the SMS/phone screens;
 * kind 23 runs once the main screen's ads are initialised and prepares them.
 */
public final class ContactsPermissionDenyListener implements OnConfirmListener, Runnable {
    public final Object target;
    public final int kind;

    public ContactsPermissionDenyListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        switch (kind) {
            case 1: {
                CreateGenerateQrCodeActivity activity = (CreateGenerateQrCodeActivity) target;
                activity.contactsNeverAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_CONTACTS");
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 113);
                return;
            }
            case 24: {
                CreateSMSOrTelActivity activity = (CreateSMSOrTelActivity) target;
                activity.permissionAsked = ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_CONTACTS");
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 113);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void run() {
        if (kind == 23) {
            AdsHelper.prepareAds(AdsHelperProvider.getInstance(((Activity) target).getApplication()));
        }
    }
}
