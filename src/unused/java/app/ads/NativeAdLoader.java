/*
 * Loads a native ad into a container owned by a GuidePageActivity. loadNativeAd reads the primary
 * id. When that id is empty, the container leaves pendingViews and the listener gets onError at
 * once. Otherwise requestNativeWithFallback is called with a NativeFailLambda, which does the same
 * cleanup and report if that request fails.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import bc.Function2;

import cc.Intrinsics;
import cc.x_2;

import p5.AdApplication;

import qb.CollectionsKt;

import r5.NativeCallback;

import qr.scanner.reader.creater.ui.activity.GuidePageActivity;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public abstract class NativeAdLoader {

    public final LinkedHashMap loadedAds = new LinkedHashMap();
    /**
     * Insertion-ordered set of containers; both failure paths remove the container before
     * notifying the listener.
     */
    public final LinkedHashSet pendingViews = new LinkedHashSet();

    public final void ensureApplication(Context context) {
        Context appContext = context.getApplicationContext();
        if (!(appContext instanceof Application)) return;
        Application application = (Application) appContext;
        Intrinsics.checkNotNullParameter(application, "application");
        if (application instanceof AdApplication) {
            AdApplication adApplication = (AdApplication) application;            
        }
    }

    public abstract String getPrimaryId(Context context);

    public abstract String getFallbackId(Context context);

    public abstract String getSecondaryId(Context context);

    public abstract void clearView(ViewGroup viewGroup);

    public abstract void requestNative(GuidePageActivity activity, ViewGroup container, String adUnitId, int widthDp, int heightDp, NativeCallback listener);

    /**
     * visitor is a two-argument callback taking the failure message and a Number, as the lambdas
     * passed here read them.
     */
    public abstract void requestNativeWithFallback(GuidePageActivity activity, ViewGroup container, String fallbackId, int arg1, String arg2, int widthDp, int heightDp, NativeCallback listener, Function2 visitor);

    /**
     * arg1 and adUnitId are only forwarded to requestNativeWithFallback, and the id from
     * getPrimaryId fills its third argument.
     */
    public final void loadNativeAd(GuidePageActivity activity, ViewGroup container, int arg1, String adUnitId, int widthDp, int heightDp, NativeCallback listener) {
        String primaryId = getPrimaryId(activity);
        if (TextUtils.isEmpty(primaryId)) {
            ensureApplication(activity);
            // Only a container still listed as pending is removed; a container absent from the set
            // still leads to onError.
            if (CollectionsKt.contains(pendingViews, container)) {
                x_2.a(pendingViews);
                LinkedHashSet set = pendingViews;
                ViewGroup vg = container;
                set.remove(vg);
            }
            listener.onError("AdUnitId is empty");
        } else {
            requestNativeWithFallback(activity, container, primaryId, arg1, adUnitId, widthDp, heightDp, listener, new NativeFailLambda(this, activity, container, listener));
        }
    }
}
