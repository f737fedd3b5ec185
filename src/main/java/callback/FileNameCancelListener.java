package callback;

import android.content.DialogInterface;

import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;

import qr.scanner.util.QrUtils;

/**
 * Cancel of the file-name dialog of the generated-code screen: the keyboard goes away with it.
 */
public final class FileNameCancelListener implements DialogInterface.OnClickListener {
    public final CreateGenerateQrCodeActivity activity;
    public final int kind;

    public FileNameCancelListener(CreateGenerateQrCodeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        QrUtils.hideKeyboard(activity.fileNameEdit);
        dialog.dismiss();
    }
}
