/*
 * Shows a loading dialog with a spinner and a message on a transparent-status-bar window that is
 * 60% of the display width. onCreate copies message into the text view only once, so message must
 * be set before the dialog is first shown. After that, text changes have to go through textView.
 * dismiss resets the static current reference to null.
 */
package com.qr.barcode.scannerlibrary.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.qr.barcode.scannerlibrary.R;

import app.ui.BackKeyListener;

public class LoadingDialog extends AlertDialog {
    public TextView textView;

    /**
     * Static handle shared by the whole process; dismiss clears it after the dialog itself is
     * dismissed.
     */
    public static LoadingDialog current;

    public String message; //待显示内容

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        current = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        if (getWindow() != null) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            Display d = getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The width is truncated to an int, e.g. a 1080 px wide display gives 648 px.
            params.width = (int) (d.getWidth() * 0.6);
            getWindow().setAttributes(params);
        }

        CardView root = findViewById(R.id.loading_cv_root);
        textView = findViewById(R.id.tv_loading_text);
        ContentLoadingProgressBar progress = findViewById(R.id.progress_circular);
        // textView stays null if the layout lacks tv_loading_text, so the text is only set when
        // the view exists.
        if (textView != null) {
            textView.setText(message);
        }


        // Key presses on the dialog are routed to a BackKeyListener built with this dialog.
        setOnKeyListener(new BackKeyListener(this));
    }
}
