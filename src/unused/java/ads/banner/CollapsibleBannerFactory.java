/*
 * Builds banners that ask AdMob for a collapsible layout. Every request carries an extras bundle
 * for the AdMob adapter. Sizes are anchored adaptive banners at the requested width, or at the
 * full screen width. The three create methods pass fixed constant pairs to buildBanner. Unlike the
 * other methods, createAdRequest is not final, so a subclass can change the request.
 */
package ads.banner;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import runtime.ParamChecker;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import result.BannerAdResult;

public class CollapsibleBannerFactory extends BannerAdFactory {
    @Override
    public final BannerAdResult createBanner(Context context, View root) {
        ParamChecker.requireParam(context, "context");
        ParamChecker.requireParam(root, "adView");
        return buildBanner(context, root, 4628, 4328);
    }

    @Override
    public final BannerAdResult createBannerFromAdView(Context context, AdView nativeView) {
        ParamChecker.requireParam(context, "context");
        return buildBanner(context, nativeView, 4628, 4329);
    }

    @Override
    public final BannerAdResult createBannerForView(Context context, View root) {
        ParamChecker.requireParam(context, "context");
        ParamChecker.requireParam(root, "adView");
        return buildBanner(context, root, 4628, 4327);
    }

    /**
     * Passing the extras under AdMobAdapter.class tags them for the AdMob network; the
     * "collapsible" value "bottom" requests a collapsible banner placed at the bottom.
     */
    @Override
    public AdRequest createAdRequest() {
        Bundle extra = new Bundle();
        extra.putString("collapsible", "bottom");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extra)
                .build();
        ParamChecker.requireValue(adRequest, "build(...)");
        return adRequest;
    }

    @Override
    public final AdSize getAdSize(Context context, int i) {
        ParamChecker.requireParam(context, "context");
        // Same width rule as variant 0 of BannerVariant: Integer.MIN_VALUE is replaced by the
        // screen width in dp, and any other value is used as given.
        int adWidth = i;
        // Integer.MIN_VALUE stands for the full screen width in dp
        if (i == Integer.MIN_VALUE) {
            DisplayMetrics dpi = context.getResources().getDisplayMetrics();
            adWidth = (int) (dpi.widthPixels / dpi.density);
        }
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        ParamChecker.requireValue(adSize, "getCurrentOrientationAnc\u2026AdaptiveBannerAdSize(...)");
        return adSize;
    }
}
