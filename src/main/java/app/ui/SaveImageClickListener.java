/*
 * Click handler for a scan result dialog's image button, with two modes. Mode 0 saves the dialog's
 * bitmap through the scan result activity, asks about storage access on older Android versions,
 * and dismisses the dialog afterwards. Any other mode sends the bitmap to the system print flow,
 * scaled to fit the page.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.print.PrintHelper;

import dialog.ConfirmDialog;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;
import app.history.ScanHistoryDatabase;
import app.listener.GiftActionListener;
import androidx.core.content.ContextCompat;

public final class SaveImageClickListener
implements View.OnClickListener {
    public final ResultDetailDialog holder;
    public final int mode;

    public SaveImageClickListener(ResultDetailDialog scanOptionsDialog, int mode) {
        this.mode = mode;
        this.holder = scanOptionsDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // The listener's first item is taken as the scan result activity and its second as
                // the dialog to dismiss. Both casts throw ClassCastException if other types are
                // stored.
                GiftActionListener giftActionListener = this.holder.listener;
                Bitmap bitmap = this.holder.bitmap;
                ScanResultActivity scanResultActivity = (ScanResultActivity)giftActionListener.first;
                // The bitmap is stored on the activity first so saveQrImage can read it; a null
                // bitmap from the dialog leads to the failure toast below.
                scanResultActivity.qrBitmap = bitmap;
                // Storage permissions are checked only below API 33. The prompt appears only when
                // both write and read are not granted (0 is PERMISSION_GRANTED), so if either one
                // is granted the save goes ahead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    int writePermission = ContextCompat.checkSelfPermission(scanResultActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
                    int readPermission = ContextCompat.checkSelfPermission(scanResultActivity, "android.permission.READ_EXTERNAL_STORAGE");
                    if (writePermission != 0 && readPermission != 0) {
                        String title = scanResultActivity.getString(R.string.scan_dialog_gallery_title);
                        String message = scanResultActivity.getString(R.string.scan_dialog_gallery_message);
                        ScanHistoryDatabase scanHistoryDatabase = new ScanHistoryDatabase(scanResultActivity, 7);
                        new ConfirmDialog(scanResultActivity, R.style.AlertDialogTheme, title, message, scanHistoryDatabase).show();
                        ((ResultDetailDialog)giftActionListener.second).dismiss();
                        return;
                    }
                }
                // Saving needs both a scan record and the bitmap; otherwise a failure toast is
                // shown and the dialog is still dismissed.
                if (scanResultActivity.scanRecord != null && scanResultActivity.qrBitmap != null) {
                    scanResultActivity.saveQrImage();
                } else {
                    Toast.makeText(scanResultActivity, scanResultActivity.getString(R.string.save_image_failed_hint), Toast.LENGTH_SHORT).show();
                }
                ((ResultDetailDialog)giftActionListener.second).dismiss();
                return;
            }
            default: {
                Bitmap bitmap = this.holder.bitmap;
                PrintHelper bitmapSaver = new PrintHelper(this.holder.context);
                // SCALE_MODE_FIT shrinks or enlarges the whole bitmap to fit the page without
                // cropping.
                bitmapSaver.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                bitmapSaver.printBitmap(this.holder.context.getString(R.string.app_name), bitmap);
            }
        }
    }
}
