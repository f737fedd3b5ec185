/*
 * A click listener whose action depends on kind: kind 0 calls the activity's onLaunchTimeout, and
 * any other kind does nothing.
 */
package launch;

import android.view.View;

import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity;

/**
 * Clicks in the launch screen's terms; kind 0 is the privacy-policy link.
 */
public final class PolicyTextCallback implements View.OnClickListener {
    public final AbstractLaunchActivity activity;
    public final int kind;

    public PolicyTextCallback(AbstractLaunchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.onLaunchTimeout();
        }
    }
}
