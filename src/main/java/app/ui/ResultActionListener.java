/*
 * Handles the action icons and buttons of the details dialog, choosing the action by an integer
 * code fixed at construction. Code 2 sends an SMS, code 1 connects to Wi-Fi, and code 3 dials
 * after a CALL_PHONE check. Every other code, including 0 and 4 used by the dialog, copies the
 * stored text to the clipboard and shows a toast.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import dialog.ConfirmDialog;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.util.QrUtils;
import androidx.core.content.ContextCompat;
import db.CallPermissionDenyListener;

public final class ResultActionListener
implements View.OnClickListener {
    public final CreateDetailsDialog dialog;
    /**
     * Selects the branch in onClick; values outside 1 to 3 fall to the copy branch.
     */
    public final int actionType;
    public final String content;

    public ResultActionListener(CreateDetailsDialog dialog, String content, int actionType) {
        this.actionType = actionType;
        this.dialog = dialog;
        this.content = content;
    }

    /**
     * Wi-Fi constructor: the action is always 1, and the password becomes the content that onClick
     * passes to the connect call together with the dialog's content.
     */
    public ResultActionListener(CreateDetailsDialog dialog, String securityType, String password) {
        this.actionType = 1;
        this.dialog = dialog;
        this.content = password;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            default: {
                CreateGenerateQrCodeActivity generateQrCodeActivity = this.dialog.context;
                QrUtils.copyToClipboard(generateQrCodeActivity, this.content);
                // The toast uses the application context, so it is not tied to the dialog's
                // lifetime.
                Toast.makeText(generateQrCodeActivity.getApplicationContext(), generateQrCodeActivity.getString(R.string.qr_bar_code_g0), Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                CreateDetailsDialog dialog = this.dialog;
                // The dialog's content string goes first and this listener's content second; the
                // dialog passes the parsed SMS text as that second value.
                QrUtils.sendSms(dialog.activity, dialog.content, this.content);
                return;
            }
            case 1: {
                CreateDetailsDialog dialog = this.dialog;
                QrUtils.enableWifiAndConnect(dialog.activity, dialog.activity.getApplicationContext(), dialog.content, this.content);
                return;
            }
            case 3: {
                CreateGenerateQrCodeActivity generateQrCodeActivity = this.dialog.hostActivity;
                // Without CALL_PHONE, the explanation dialog is shown and nothing is dialled on
                // that click.
                if (ContextCompat.checkSelfPermission(generateQrCodeActivity, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                    String title = generateQrCodeActivity.getString(R.string.call_permission);
                    String message = generateQrCodeActivity.getString(R.string.call_permission_denied);
                    CallPermissionDenyListener callPermissionDenyListener = new CallPermissionDenyListener(generateQrCodeActivity, 1);
                    new ConfirmDialog(generateQrCodeActivity, R.style.AlertDialogTheme, title, message, callPermissionDenyListener).show();
                    return;
                }
                QrUtils.dialNumber(generateQrCodeActivity, this.content);
            }
        }
    }
}
