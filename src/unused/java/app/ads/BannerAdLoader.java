/*
 * Loads a banner into a container, first with the ad unit id and view from getPrimaryIds, then
 * with those from getFallbackIds. An empty primary id goes straight to the fallback step, and a
 * failed primary request reaches it through a kind 0 BannerLoadLambda. An empty fallback id or a
 * failed fallback request ends the chain: the container is removed from pendingViews and the
 * listener's onError gets the message.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import bc.Function1;

import cc.Intrinsics;

import p5.AdApplication;

import pb.Pair;

import r5.BannerCallback;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public abstract class BannerAdLoader {

    public final LinkedHashMap loadedAds = new LinkedHashMap();
    /**
     * Insertion-ordered set of containers; each failure that ends the chain takes its container
     * out.
     */
    public final LinkedHashSet pendingViews = new LinkedHashSet();

    public final void ensureApplication(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");        
        Context appContext = context.getApplicationContext();
        if (!(appContext instanceof Application)) return;

        Application application = (Application) appContext;
        Intrinsics.checkNotNullParameter(application, "application");
        if (application instanceof AdApplication) {
            AdApplication adApplication = (AdApplication) application;
        }
    }

    /**
     * Returns the ad unit id as first and the view to show as second; later steps use the second,
     * not the adView passed in.
     */
    public abstract Pair getPrimaryIds(Context context, View adView);

    public abstract Pair getFallbackIds(Context context, View adView);

    /**
     * failAction receives the failure message, which both lambdas built here cast to String.
     */
    public abstract void requestBanner(ViewGroup container, View adView, int widthDp, int heightDp, int gravity, BannerCallback listener, Function1 failAction);

    public abstract Pair getAdViewIds(Context context, AdView adView);

    public final void loadPrimaryBanner(Context context, ViewGroup viewGroup, View adView, int widthDp, int heightDp, int gravity, BannerCallback listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        Intrinsics.checkNotNullParameter(adView, "adView");
        Pair bannerIds = getPrimaryIds(context, adView);
        String key = (String) bannerIds.first;
        View value = (View) bannerIds.second;
        
        if (TextUtils.isEmpty(key)) {
            ensureApplication(context);
            // The view from getPrimaryIds is passed on, so getFallbackIds receives it rather than
            // the caller's adView.
            loadSecondaryBanner(context, viewGroup, value, widthDp,heightDp, gravity, listener);
            return;
        }

        View view = value;
        requestBanner(viewGroup, value, widthDp, heightDp, gravity, listener, new BannerLoadLambda(this, context, viewGroup, view, widthDp, heightDp, gravity, listener, 0));
    }

    public final void loadSecondaryBanner(Context context, ViewGroup viewGroup, View adView, int widthDp, int heightDp, int gravity, BannerCallback listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        Intrinsics.checkNotNullParameter(adView, "adView");
        Pair fallbackIds = getFallbackIds(context,adView);
        String key = (String) fallbackIds.first;
        View value = (View) fallbackIds.second;

        if (TextUtils.isEmpty(key)) {
            ensureApplication(context);
            // Removing the container before onError means the listener runs with it no longer
            // pending.
            if (pendingViews.contains(viewGroup)) pendingViews.remove(viewGroup);
            listener.onError("AdUnitId is empty");
            return;
        }

        // BannerFailLambda has no retry step, so a failure here is final.
        requestBanner(viewGroup, value, widthDp, heightDp, gravity, listener, new BannerFailLambda(this, context, viewGroup, listener));
    }
}
