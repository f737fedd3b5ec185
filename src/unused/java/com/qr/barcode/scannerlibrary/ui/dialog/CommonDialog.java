/*
 * Confirmation dialog with title, description, cancel and OK views on a transparent window
 * background. onCreate hides the title and cancel views and clears all texts. Any content
 * therefore has to be set after the dialog has been created, because onCreate runs on the first
 * show. Any click this dialog handles, on OK, cancel or another view, dismisses it.
 */
package com.qr.barcode.scannerlibrary.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.qr.barcode.scannerlibrary.R;

public class CommonDialog extends AlertDialog implements View.OnClickListener {

    protected CommonDialog(Context context) {
        super(context);
    }

    public TextView titleView;
    public TextView describeView;
    public TextView cancelView, okView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        titleView = findViewById(R.id.dialog_common_tv_title);
        describeView = findViewById(R.id.dialog_common_tv_describe);
        cancelView = findViewById(R.id.dialog_common_tv_cancel);
        okView = findViewById(R.id.dialog_common_tv_ok);

        Window window = getWindow();
        if(window != null) {
            // A ColorDrawable of 0 is fully transparent, so only the layout's own drawing shows
            // instead of the default dialog background.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getAttributes();
        }

        // titleView and the other views come from findViewById; if the layout lacks one of these
        // ids, these calls throw a NullPointerException.
        titleView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        titleView.setText(null);
        describeView.setText(null);
        okView.setText(null);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // OK, cancel and any other view all end in dismiss; the id checks only decide which branch
        // returns.
        if (v.getId() == R.id.dialog_common_tv_ok) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.dialog_common_tv_cancel) {
            dismiss();
            return;
        }
        dismiss();
    }
}
