package qr.scanner.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public final class InputEnableWatcher implements TextWatcher {
    public final View view;
    public final TextView textView;

    public InputEnableWatcher(View view, TextView textView) {
        this.view = view;
        this.textView = textView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Empty text hides the view with INVISIBLE, which keeps its space, and disables and
        // half-dims the text view. Any text restores VISIBLE and full opacity.
        boolean isEmpty = editable.length() == 0;
        if (isEmpty) {
            view.setVisibility(View.INVISIBLE);
            textView.setEnabled(false);
            textView.setAlpha(0.5f);
        } else {
            view.setVisibility(View.VISIBLE);
            textView.setEnabled(true);
            textView.setAlpha(1.0f);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
