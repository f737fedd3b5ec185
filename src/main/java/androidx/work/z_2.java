package androidx.work;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

/**
 * A step posted to a window; kind 14 fills the field with the text on the clipboard.
 */
public final class z_2 implements Runnable {
    public final int kind;
    public final Object activity;
    public final Object editText;
    public final boolean flag;

    public z_2(int kind, Object activity, Object editText, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.editText = editText;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (kind == 14) {
            ClipboardManager clipboard = (ClipboardManager) ((Activity) activity).getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).coerceToText((Activity) activity);
                EditText field = (EditText) editText;
                field.setText(text);
                field.setSelection(field.length());
            }
        }
    }
}
