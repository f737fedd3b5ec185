package callback;

import android.app.Application;

import net.fenvaro.android.xmlparser.widget.dialog.ExitBottomDialog;

/**
 * Told when an ad has been loaded; kind 11 puts the exit ad into the exit dialog.
 */
public final class AdLoadCallback {
    public final int kind;
    public final Object target;
    public final Application application;

    public AdLoadCallback(int kind, Object target, Application application) {
        this.kind = kind;
        this.target = target;
        this.application = application;
    }

    public void onAdLoaded() {
        if (kind == 11) {
            ((ExitBottomDialog) target).addAdView(application);
        }
    }
}
