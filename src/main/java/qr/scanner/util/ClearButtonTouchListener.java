/*
 * Lets an EditText scroll its own text by keeping the parent from intercepting the gesture while
 * the text is taller than the field. It returns false, so the EditText still handles every event
 * itself.
 */
package qr.scanner.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class ClearButtonTouchListener implements View.OnTouchListener {
    public final EditText editText;

    public ClearButtonTouchListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        EditText editText = this.editText;
        int scrollY = editText.getScrollY();
        int visibleHeight = (editText.getHeight() - editText.getCompoundPaddingTop()) - editText.getCompoundPaddingBottom();
        int layoutHeight = editText.getLayout().getHeight();
        // How far the text can scroll: a 200 px field with 20 px compound padding above and below
        // shows 160 px, so a 400 px layout gives 240.
        int scrollExtent = layoutHeight - visibleHeight;
        // Keep the parent from stealing the gesture while the text itself can scroll
        if (scrollExtent != 0 && (scrollY > 0 || scrollY < scrollExtent - 1)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Action 1 is ACTION_UP, so the parent may intercept again once the finger lifts.
            if (event.getAction() == 1) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }
}
