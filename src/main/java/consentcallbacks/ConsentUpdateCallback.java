package consentcallbacks;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * The answer to a consent update that nobody waits for: kind 13 on success, 14 on failure.
 */
public final class ConsentUpdateCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int kind;

    public ConsentUpdateCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
    }
}
