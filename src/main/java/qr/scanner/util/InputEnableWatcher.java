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
        // Empty text hides the view with INVISIBLE (4), which keeps its space, and disables and
        // half-dims the text view. Any text restores VISIBLE (0) and full opacity.
        boolean isEmpty = editable.length() == 0;
        View view = this.view;
        TextView textView = this.textView;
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
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
