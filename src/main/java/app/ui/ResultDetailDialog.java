package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import app.listener.GiftActionListener;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;

import qr.scanner.util.ContactsPicker;

/**
 * The "look code" dialog of a scan result: the code drawn again from its format and text, with
 * buttons to save it to the gallery and to print it.
 */
public final class ResultDetailDialog extends AlertDialog {
    public final Context context;
    public final String format;
    public final String text;
    public Bitmap bitmap;
    public GiftActionListener listener;

    public ResultDetailDialog(ScanResultActivity activity, String format, String text) {
        super(activity);
        this.context = activity;
        this.format = format;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_look_code);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        bitmap = ContactsPicker.encodeBarcodeBitmap(format == null ? "QR code" : format, text);
        ((ImageView) findViewById(R.id.iv_cord)).setImageBitmap(bitmap);
        findViewById(R.id.iv_save).setOnClickListener(new SaveImageClickListener(this, 0));
        findViewById(R.id.iv_print).setOnClickListener(new SaveImageClickListener(this, 1));
    }
}
