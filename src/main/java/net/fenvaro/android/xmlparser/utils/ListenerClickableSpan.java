package net.fenvaro.android.xmlparser.utils;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Forwards clicks on the span to the listener, passing the hosting text view.
 */
public final class ListenerClickableSpan extends ClickableSpan {
    public final View.OnClickListener listener;
    public final TextView textView;

    public ListenerClickableSpan(View.OnClickListener listener, TextView textView) {
        this.listener = listener;
        this.textView = textView;
    }

    @Override
    public void onClick(@NonNull View widget) {
        listener.onClick(textView);
    }
}
