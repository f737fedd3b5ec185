package app.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import qr.scanner.reader.creater.R$string;
import qr.scanner.reader.creater.R$style;
import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;
import history.ScanHistoryDatabase;
import actions.GiftActionListener;
import permissions.PermissionChecker;
import image.BitmapSaver;

public final class SaveImageClickListener
implements View.OnClickListener {
    public final ScanOptionsDialog holder;
    public final int mode;

    public SaveImageClickListener(ScanOptionsDialog scanOptionsDialog, int mode) {
        this.mode = mode;
        this.holder = scanOptionsDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                GiftActionListener giftActionListener = this.holder.giftListener;
                Bitmap bitmap = this.holder.bitmap;
                ScanResultActivity scanResultActivity = (ScanResultActivity)giftActionListener.activity;
                scanResultActivity.qrBitmap = bitmap;
                if (Build.VERSION.SDK_INT < 33) {
                    int writePermission = PermissionChecker.checkPermission(scanResultActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
                    int readPermission = PermissionChecker.checkPermission(scanResultActivity, "android.permission.READ_EXTERNAL_STORAGE");
                    if (writePermission != 0 && readPermission != 0) {
                        String title = scanResultActivity.getString(R$string.scan_dialog_gallery_title);
                        String message = scanResultActivity.getString(R$string.scan_dialog_gallery_message);
                        ScanHistoryDatabase scanHistoryDatabase = new ScanHistoryDatabase(scanResultActivity, 7);
                        new ConfirmDialog(scanResultActivity, R$style.AlertDialogTheme, title, message, scanHistoryDatabase).show();
                        ((ScanOptionsDialog)giftActionListener.dialog).dismiss();
                        return;
                    }
                }
                if (scanResultActivity.scanRecord != null && scanResultActivity.qrBitmap != null) {
                    scanResultActivity.saveQrImage();
                } else {
                    Toast.makeText(scanResultActivity, scanResultActivity.getString(R$string.save_image_failed_hint), 0).show();
                }
                ((ScanOptionsDialog)giftActionListener.dialog).dismiss();
                return;
            }
            default: {
                Bitmap bitmap = this.holder.bitmap;
                BitmapSaver bitmapSaver = new BitmapSaver(this.holder.context);
                bitmapSaver.format = 1;
                bitmapSaver.save(bitmap);
            }
        }
    }
}
