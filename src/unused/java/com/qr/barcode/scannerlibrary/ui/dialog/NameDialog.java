/*
 * Dialog for entering a name, with a text field, a clear icon, a title, and cancel and OK views.
 * onCreate lets the window take keyboard focus, posts a DialogRunnable to run 100 ms later, and
 * links the field to its clear icon and OK view through listeners. OK hides the keyboard,
 * dismisses the dialog, and posts another DialogRunnable to run 200 ms later. Cancel only
 * dismisses. Touching outside does not close the dialog, but the back key does.
 */
package com.qr.barcode.scannerlibrary.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.qr.barcode.scannerlibrary.R;

import app.ui.DialogRunnable;

import qr.scanner.util.ButtonStateWatcher;
import qr.scanner.util.ClearTextListener;
import qr.scanner.util.QrUtils;

public class NameDialog extends AlertDialog implements View.OnClickListener {

    public TextView titleView;
    public EditText nameEdit;
    public ImageView deleteButton;
    public TextView cancelView, okView;

    protected NameDialog(Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_name);
        nameEdit = findViewById(R.id.dialog_name_et_name);
        deleteButton = findViewById(R.id.dialog_name_iv_delete);
        titleView = findViewById(R.id.dialog_name_tv_title);
        cancelView = findViewById(R.id.dialog_name_tv_cancel);
        okView = findViewById(R.id.dialog_name_tv_ok);

        Window window = getWindow();
        if(window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getAttributes();
        }

        // Title, field text, hint and OK text all start empty; callers must fill them after the
        // dialog is created.
        titleView.setText(null);
        nameEdit.setText(null);
        nameEdit.setHint(null);
        okView.setText(null);
        // The field grows to at most four lines before its text scrolls.
        nameEdit.setMaxLines(4);

        // 让对话框中的输入框可以弹出输入法
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // ADJUST_PAN moves the window so the focused field stays visible instead of resizing it.
        // STATE_HIDDEN keeps the keyboard from opening on its own when the window appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // new Handler() binds to the looper of the thread running onCreate, so the runnable runs
        // on that thread after onCreate returns, at least 100 ms later.
        new Handler().postDelayed(new DialogRunnable(this, 0), 100);

        nameEdit.setSelectAllOnFocus(true);
        EditText editText = nameEdit;
        ImageView deleteImage = deleteButton;
        TextView okButton = okView;
        // The field was just cleared, so this normally hides the icon. INVISIBLE rather than GONE
        // keeps its space, so the row doesn't shift when the icon reappears.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            deleteImage.setVisibility(View.INVISIBLE);
        } else {
            deleteImage.setVisibility(View.VISIBLE);
        }
        // Tapping the delete icon clears editText through a ClearTextListener built with mode 1.
        deleteImage.setOnClickListener(new ClearTextListener(editText, 1));
        // The watcher receives both the delete icon and the OK view, so both can be updated
        // whenever the text changes.
        editText.addTextChangedListener(new ButtonStateWatcher(deleteImage, okButton));

        // 设置点击空白处不关闭对话框
        setCanceledOnTouchOutside(false);
        // 点击返回键可以关闭对话框
        setCancelable(true);

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_name_tv_ok) {
            // The keyboard is hidden while the field is still in the dialog. The follow-up
            // runnable then runs 200 ms after dismiss, on the thread that handled the click.
            QrUtils.hideKeyboard(nameEdit);
            dismiss();
            new Handler().postDelayed(new DialogRunnable(this, 1), 200);
        } else if (v.getId() == R.id.dialog_name_tv_cancel) {
            dismiss();
        }
    }
}
