package callback;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import qr.scanner.reader.creater.ui.activity.MainActivity;

/**
 * Delayed steps of the main screen; kind 0 shows the gift button as it stands, kind 1 gives the
 * search field focus and the keyboard.
 */
public final class DelayedTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public DelayedTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            if (activity.giftBadgeView != null) {
                activity.giftBadgeView.refresh();
            }
        } else if (kind == 1) {
            activity.searchEditText.requestFocus();
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(activity.searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
