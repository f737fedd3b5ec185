/*
 * Picks banner settings from one integer variant. Each create method passes a variant-specific
 * pair of constants to buildBanner, and getAdSize returns the matching size. Variants 1 and 2
 * share the same constants but differ in size, as do variant 3 and the default. Any value outside
 * 0 to 3, negatives included, takes the default branch.
 */
package ads.banner;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import runtime.ParamChecker;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import result.BannerAdResult;

public final class BannerVariant extends BannerAdFactory {
    /**
     * Fixed at construction; every method switches on it on each call.
     */
    public final int variant;

    public BannerVariant(int variant) {
        this.variant = variant;
    }

    @Override
    public final BannerAdResult createBanner(Context context, View root) {
        // Only the second constant differs between branches; the first is the same for every
        // variant and every create method.
        switch (variant) {
            case 0:
                ParamChecker.requireParam(context, "context");
                ParamChecker.requireParam(root, "adView");
                return buildBanner(context, root, 4628, 4319);
            case 1:
                ParamChecker.requireParam(context, "context");
                ParamChecker.requireParam(root, "adView");
                return buildBanner(context, root, 4628, 4325);
            case 2:
                ParamChecker.requireParam(context, "context");
                ParamChecker.requireParam(root, "adView");
                return buildBanner(context, root, 4628, 4325);
            case 3:
                ParamChecker.requireParam(context, "context");
                ParamChecker.requireParam(root, "adView");
                return buildBanner(context, root, 4628, 4322);
            default:
                ParamChecker.requireParam(context, "context");
                ParamChecker.requireParam(root, "adView");
                return buildBanner(context, root, 4628, 4322);
        }
    }

    @Override
    public final BannerAdResult createBannerFromAdView(Context context, AdView nativeView) {
        switch (variant) {
            case 0:
                ParamChecker.requireParam(context, "context");
                return buildBanner(context, nativeView, 4628, 4320);
            case 1:
                ParamChecker.requireParam(context, "context");
                return buildBanner(context, nativeView, 4628, 4326);
            case 2:
                ParamChecker.requireParam(context, "context");
                return buildBanner(context, nativeView, 4628, 4326);
            case 3:
                ParamChecker.requireParam(context, "context");
                return buildBanner(context, nativeView, 4628, 4323);
            default:
                ParamChecker.requireParam(context, "context");
                return buildBanner(context, nativeView, 4628, 4323);
        }
    }

    @Override
    public final BannerAdResult createBannerForView(Context context, View root) {
        switch (variant) {
            case 0:
                ParamChecker.requireParam(context, "context");
                ParamChecker.requireParam(root, "adView");
                return buildBanner(context, root, 4628, 4318);
            case 1:
                ParamChecker.requireParam(context, "context");
                ParamChecker.requireParam(root, "adView");
                return buildBanner(context, root, 4628, 4324);
            case 2:
                ParamChecker.requireParam(context, "context");
                ParamChecker.requireParam(root, "adView");
                return buildBanner(context, root, 4628, 4324);
            case 3:
                ParamChecker.requireParam(context, "context");
                ParamChecker.requireParam(root, "adView");
                return buildBanner(context, root, 4628, 4321);
            default:
                ParamChecker.requireParam(context, "context");
                ParamChecker.requireParam(root, "adView");
                return buildBanner(context, root, 4628, 4321);
        }
    }

    @Override
    public final AdSize getAdSize(Context context, int i) {
        switch (variant) {
            case 0: {
                ParamChecker.requireParam(context, "context");
                int adWidth = i;
                // Integer.MIN_VALUE stands for the full screen width in dp
                if (i == Integer.MIN_VALUE) {
                    DisplayMetrics dpi = context.getResources().getDisplayMetrics();
                    // Pixels divided by density gives dp, then truncated: 1080 px at density 2.75
                    // is 392.7, so the banner is sized for 392 dp.
                    adWidth = (int) (dpi.widthPixels / dpi.density);
                }
                // The SDK picks the banner height for that width in the current orientation.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
                ParamChecker.requireValue(adSize, "getCurrentOrientationAnc\u2026AdaptiveBannerAdSize(...)");
                return adSize;
            }
            case 1:
                // A fixed 300 by 100 dp banner; like the other fixed sizes, it does not depend on
                // the screen.
                ParamChecker.requireParam(context, "context");
                return new AdSize(300, 100);
            case 2:
                ParamChecker.requireParam(context, "context");
                return new AdSize(300, 250);
            case 3:
                ParamChecker.requireParam(context, "context");
                // A width of -1 is AdSize.FULL_WIDTH, so this banner spans the full available
                // width at a fixed height of 250 dp.
                return new AdSize(-1, 250);
            default: {
                ParamChecker.requireParam(context, "context");
                // MEDIUM_RECTANGLE is 300 by 250 dp, the same size as variant 2, though it is
                // built from the other constant pair.
                AdSize adSize = AdSize.MEDIUM_RECTANGLE;
                ParamChecker.requireValue(adSize, "MEDIUM_RECTANGLE");
                return adSize;
            }
        }
    }
}
