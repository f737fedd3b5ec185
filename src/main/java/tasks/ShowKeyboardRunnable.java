/*
 * For kind 1, focuses the field and asks the input method to show the keyboard for it; any other
 * kind does nothing.
 */
package tasks;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A delayed step; kind 1 gives the field focus and opens the keyboard for it.
 */
public final class ShowKeyboardRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final EditText editText;

    public ShowKeyboardRunnable(int kind, Activity activity, EditText editText) {
        this.kind = kind;
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // Focus comes first because the input method shows the keyboard for the focused view,
            // and without focus it may not open.
            editText.requestFocus();
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks this as a request the system may decline, not one the user
            // forced.
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
