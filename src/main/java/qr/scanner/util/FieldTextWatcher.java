package qr.scanner.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import qr.scanner.reader.creater.ui.activity.MainActivity;

/**
 * Follows the text of a field; kind selects the role. Kind 3: a counter shows how many characters
 * it holds. Kind 5: the main screen's search filters the history page on screen.
 */
public final class FieldTextWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public FieldTextWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind == 3) {
            ((TextView) target).setText(String.valueOf(s.length()));
        } else if (kind == 5) {
            MainActivity activity = (MainActivity) target;
            MainActivity.filterHistoryList(activity, activity.historyFragment.currentPage, s.toString().toLowerCase());
        }
    }
}
