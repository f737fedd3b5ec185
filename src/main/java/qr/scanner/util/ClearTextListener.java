/*
 * Click listener that empties the given EditText and takes focus as a touch would; every value of
 * mode, 0 or otherwise, runs the same two steps.
 */
package qr.scanner.util;

import android.view.View;
import android.widget.EditText;

public final class ClearTextListener implements View.OnClickListener {
    public final int mode;
    public final EditText editText;

    public ClearTextListener(EditText editText, int mode) {
        this.mode = mode;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.editText;
        switch (this.mode) {
            case 0:
                editText.setText("");
                editText.requestFocusFromTouch();
                return;
            default:
                editText.setText("");
                editText.requestFocusFromTouch();
                return;
        }
    }
}
