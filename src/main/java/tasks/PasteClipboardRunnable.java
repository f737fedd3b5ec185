/*
 * For kind 14, replaces the field's text with the first clipboard item and puts the cursor after
 * it. Any other kind does nothing when run.
 */
package tasks;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

/**
 * A step posted to a window; kind 14 fills the field with the text on the clipboard.
 */
public final class PasteClipboardRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final EditText editText;
    public final boolean flag;

    public PasteClipboardRunnable(int kind, Activity activity, EditText editText, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.editText = editText;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (kind == 14) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            // A missing clip or a clip with no items leaves the field as it was.
            if (clip != null && clip.getItemCount() > 0) {
                // coerceToText also turns non-text items such as a URI into a string, so those
                // paste too.
                CharSequence text = clip.getItemAt(0).coerceToText(activity);
                editText.setText(text);
                // The selection is moved to the new length; for example, 12 pasted characters
                // leave the cursor at 12.
                editText.setSelection(editText.length());
            }
        }
    }
}
