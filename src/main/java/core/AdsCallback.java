package core;

import android.app.Activity;

/**
 * Tells the main screen that its ads may now be loaded; the action it was given runs then.
 */
public final class AdsCallback {
    public final Activity activity;
    public final Runnable action;

    public AdsCallback(Activity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    public void onAdsInitialized() {
        action.run();
    }
}
