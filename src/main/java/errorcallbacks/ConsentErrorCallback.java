package errorcallbacks;

import app.version.ObjectHolder;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import core.AdsCallback;

/**
 * When the consent information can't be brought up to date, the launch screen goes on all the
 * same; the main screen keeps its ads uninitialised.
 */
public final class ConsentErrorCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ObjectHolder holder;
    public final int kind;

    public ConsentErrorCallback(ObjectHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    public ConsentErrorCallback(AdsCallback callback) {
        this.holder = null;
        this.kind = 0;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        if (holder != null) {
            holder.onLaunchReady();
        }
    }
}
