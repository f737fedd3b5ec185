package qr.scanner.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Helpers of the create screens: a short message, and the text of a field.
 */
public final class FormUtils {
    private FormUtils() {
    }

    public static void showToast(Resources resources, int resId, Context context, int duration) {
        Toast.makeText(context, resources.getString(resId), duration).show();
    }

    /** The field's text without leading and trailing spaces. */
    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
