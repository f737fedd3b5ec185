/*
 * Bridges a Facebook ads banner into AdMob mediation by turning Facebook listener events into
 * calls on the AdMob callbacks. A load success hands this object to the load callback and keeps
 * the banner callback it returns. A load error is converted to an AdMob error and reported as a
 * failure. Clicks and impressions are forwarded only after a successful load.
 */
package ads.facebook;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

import mediation.MediationLogger;

public final class FacebookBannerAd implements MediationBannerAd, AdListener {
    /**
     * Null until onAdLoaded, so clicks and impressions that arrive before a successful load are
     * dropped.
     */
    public MediationBannerAdCallback adCallback;
    public FrameLayout container;
    public AdView adView;
    public final MediationAdLoadCallback loadCallback;

    public FacebookBannerAd(MediationBannerAdConfiguration adConfiguration, MediationAdLoadCallback loadCallback, MediationLogger logger) {
        this.loadCallback = loadCallback;
    }

    @Override
    public final View getView() {
        return container;
    }

    @Override
    public final void onAdClicked(Ad adInterface) {
        if (adCallback != null) {
            // A single click is reported as a click, then an opened ad, then leaving the app, in
            // that order.
            adCallback.reportAdClicked();
            adCallback.onAdOpened();
            adCallback.onAdLeftApplication();
        }
    }

    @Override
    public final void onAdLoaded(Ad adInterface) {
        adCallback = (MediationBannerAdCallback) loadCallback.onSuccess(this);
    }

    @Override
    public final void onError(Ad adInterface, AdError adError) {
        com.google.android.gms.ads.AdError adMobError = FacebookMediationAdapter.getAdError(adError);
        adMobError.getMessage();
        loadCallback.onFailure(adMobError);
    }

    @Override
    public final void onLoggingImpression(Ad adInterface) {
        if (adCallback != null) {
            adCallback.reportAdImpression();
        }
    }
}
