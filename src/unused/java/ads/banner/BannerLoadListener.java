/*
 * Handles the outcome of one AdMob banner load for a container that is held weakly. A failure
 * passes the error text to the callback. A success first hands the ad view to every listener in
 * the registry. It then stores the banner in the factory's holders map under its container,
 * destroying any older holder that wraps a different view. If the container is gone or no longer
 * waits for a banner, the banner is destroyed instead. Each stored holder is registered with the
 * tracker, which decides whether the factory requests another banner with the same specs.
 */
package ads.banner;

import android.view.View;
import android.view.ViewGroup;

import callback.AdCallback;

import runtime.AdCallbackTarget;
import runtime.ParamChecker;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import registry.AdRegistry;

import holder.BannerAdHolder;

import tracking.AdLoadTracker;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class BannerLoadListener extends AdListener {
    public final BannerAdFactory factory;

    public final View adView;

    /**
     * Held weakly, so once the container is cleared, onAdLoaded destroys the banner rather than
     * placing it.
     */
    public final WeakReference adViewRef;

    public final AdLoadTracker tracker;

    public final AdCallbackTarget callback;

    public final int widthSpec;

    public final int heightSpec;

    public final int padding;

    public BannerLoadListener(WeakReference weakReference, View view, BannerAdFactory factory,
            int widthSpec, int heightSpec, int padding, AdLoadTracker tracker,
            AdCallback callback) {
        this.adViewRef = weakReference;
        this.adView = view;
        this.factory = factory;
        this.widthSpec = widthSpec;
        this.heightSpec = heightSpec;
        this.padding = padding;
        this.tracker = tracker;
        this.callback = (AdCallbackTarget) callback;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        ParamChecker.requireParam(error, "error");
        super.onAdFailedToLoad(error);
        ((AdCallback) this.callback).accept(error.toString());
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        Iterator it = AdRegistry.registry.listeners.iterator();
        while (it.hasNext()) {
            ((AdCallback) it.next()).accept(this.adView);
        }
        ViewGroup container = (ViewGroup) this.adViewRef.get();
        // the container is gone, so the loaded banner is not needed any more
        if (container == null) {
            ((AdView) this.adView).destroy();
            return;
        }
        // A container that already has a holder takes the new banner whether or not it is in the
        // pending set.
        if (this.factory.holders.containsKey(container)) {
            BannerAdHolder bannerAdHolder = (BannerAdHolder) this.factory.holders.get(container);
            this.factory.pending.remove(container);
            BannerAdHolder holder = new BannerAdHolder((AdView) this.adView);
            this.factory.holders.put(container, holder);
            // The old holder is destroyed only when it wraps another view, so a load for the same
            // view never destroys the banner just stored.
            if (bannerAdHolder != null && !ParamChecker.isSame(bannerAdHolder.getView(), this.adView)) {
                bannerAdHolder.destroy();
            }
            this.factory.getClass();
            this.tracker.register(holder);
            if (this.tracker.shouldRender()) {
                this.factory.requestBanner(container, this.adView, this.widthSpec, this.heightSpec, this.padding, this.tracker);
            }
            return;
        }

        // With no holder, a container missing from the pending set no longer waits for a banner,
        // so the loaded ad is destroyed.
        if (!this.factory.pending.contains(container)) {
            ((AdView) this.adView).destroy();
            return;
        }
        this.factory.pending.remove(container);
        BannerAdHolder holder = new BannerAdHolder((AdView) this.adView);
        this.factory.holders.put(container, holder);
        this.factory.getClass();
        this.tracker.register(holder);
        if (this.tracker.shouldRender()) {
            this.factory.requestBanner(container, this.adView, this.widthSpec, this.heightSpec, this.padding, this.tracker);
        }
    }
}
