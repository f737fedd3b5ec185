/*
 * Banner failure callback that keeps every load argument so the load can be issued again. Kind 0
 * moves on to loadSecondaryBanner. Any other kind casts the loader to BannerAdLoaderImpl and
 * starts over at loadPrimaryBanner.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import bc.Function1;

import cc.Intrinsics;
import cc.Lambda;

import j5.BannerAdLoaderImpl;

import pb.Unit;

import r5.BannerCallback;

public final class BannerLoadLambda extends Lambda implements Function1 {

    /**
     * Only 0 is tested; BannerAdLoader itself creates only kind 0 instances.
     */
    public final int kind;
    public final BannerAdLoader loader;
    public final Context context;
    public final ViewGroup container;
    /**
     * When built by loadPrimaryBanner this is the view from getPrimaryIds, so the retry reuses
     * that view.
     */
    public final View adView;

    public final int widthDp;
    public final int heightDp;
    public final int gravity;
    public final BannerCallback listener;

    public BannerLoadLambda(BannerAdLoader loader, 
        Context context, 
        ViewGroup container, 
        View adView, 
        int widthDp,
        int heightDp, 
        int gravity, 
        BannerCallback listener, 
        int kind) {
        super(1);
        this.kind = kind;
        this.loader = loader;
        this.context = context;
        this.container = container;
        this.adView = adView;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.gravity = gravity;
        this.listener = listener;
    }

    @Override 
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter((String) arg, "it");
                this.loader.ensureApplication(this.context);
                this.loader.loadSecondaryBanner(this.context, this.container, this.adView, this.widthDp, this.heightDp, this.gravity, this.listener);
                return Unit.INSTANCE;

            default:
                BannerAdLoader loader2 = this.loader;
                Intrinsics.checkNotNullParameter((String) arg, "it");
                // Kinds other than 0 require the loader to be a BannerAdLoaderImpl; otherwise this
                // cast throws ClassCastException.
                BannerAdLoaderImpl loaderImpl = (BannerAdLoaderImpl) loader2;
                loader2.ensureApplication(this.context);
                // Restarting at the primary id means a further primary failure comes back through
                // a kind 0 lambda to the secondary step.
                loaderImpl.loadPrimaryBanner(this.context, this.container, this.adView, this.widthDp, this.heightDp, this.gravity, this.listener);
                return Unit.INSTANCE;
        }
    }
}
