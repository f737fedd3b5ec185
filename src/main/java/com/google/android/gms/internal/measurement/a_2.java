package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.res.Resources;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Helpers of the create screens: a short message, and the text of a field.
 */
public final class a_2 {
    private a_2() {
    }

    public static void j(Resources resources, int resId, Context context, int duration) {
        Toast.makeText(context, resources.getString(resId), duration).show();
    }

    /** The field's text without leading and trailing spaces. */
    public static String e(EditText editText) {
        return editText.getText().toString().trim();
    }
}
