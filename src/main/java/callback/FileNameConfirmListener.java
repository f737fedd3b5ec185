/*
 * Runs on each click of the dialog's OK view, reading the name from the screen's fileNameEdit and
 * saving the screen's qrBitmap through ContactsPicker. A successful save and a failed one both end
 * with a toast, the keyboard hidden and the dialog dismissed.
 */
package callback;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;

import qr.scanner.util.ContactsPicker;
import qr.scanner.util.QrUtils;

/**
 * OK of the file-name dialog of the generated-code screen: the code goes to the gallery under
 * the name given; an empty name keeps the dialog open.
 */
public final class FileNameConfirmListener implements View.OnClickListener {
    public final int kind;
    public final CreateGenerateQrCodeActivity activity;
    public final AlertDialog dialog;

    public FileNameConfirmListener(int kind, CreateGenerateQrCodeActivity activity, AlertDialog dialog) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String name = activity.fileNameEdit.getText().toString().trim();
        // A blank entry trims to empty, so for example "  " returns here with the dialog still
        // open and nothing saved.
        if (name.isEmpty()) {
            return;
        }
        if (ContactsPicker.saveBitmapToGallery(activity, activity.qrBitmap, name)) {
            Toast.makeText(activity, activity.getString(R.string.saved_to_gallery), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.save_image_failed_hint), Toast.LENGTH_SHORT).show();
        }
        // Both outcomes reach this point, so a failed save still closes the dialog.
        QrUtils.hideKeyboard(activity.fileNameEdit);
        dialog.dismiss();
    }
}
