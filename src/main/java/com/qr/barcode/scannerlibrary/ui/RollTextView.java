/*
 * Text view that reports itself as focused at all times, so any framework or caller logic that
 * checks isFocused treats it as focused whatever its real input focus.
 */
package com.qr.barcode.scannerlibrary.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RollTextView extends AppCompatTextView {
    public RollTextView(Context context) {
        super(context);
    }

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
