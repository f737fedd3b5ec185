/*
 * Closes the given activity when a view is clicked, but only for instances built with kind 7; with
 * any other kind the click does nothing.
 */
package app.listener;

import android.app.Activity;
import android.view.View;

/**
 * Clicks that act on a screen; kind 7 closes it.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ActivityClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 7) {
            activity.finish();
        }
    }
}
