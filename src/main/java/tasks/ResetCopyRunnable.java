package tasks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;

/**
 * Delayed steps of several screens; {@code kind} selects the role. Kind 0: the file-name field of
 * the generated-code screen takes focus and the keyboard. Kind 7: the copy button of the scan
 * result is ready again. Kind 10: the "leaving" popup closes. Kind 11: the terms start at the top.
 */
public final class ResetCopyRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ResetCopyRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                CreateGenerateQrCodeActivity activity = (CreateGenerateQrCodeActivity) target;
                activity.fileNameEdit.requestFocus();
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(activity.fileNameEdit, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            case 7: {
                ScanResultActivity activity = (ScanResultActivity) target;
                activity.copyText.setText(R.string.scan_result_copy);
                activity.copyText.setBackgroundResource(R.drawable.functional_button_default_bg_shape);
                activity.copyText.setTextColor(activity.getResources().getColor(R.color.scan_result_text));
                activity.copyEnabled = true;
                return;
            }
            case 10: {
                PopupWindow popup = (PopupWindow) target;
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                return;
            }
            case 11:
                ((AbstractLaunchActivity) target).termsScrollView.fullScroll(View.FOCUS_UP);
                return;
            default:
                return;
        }
    }
}
