/*
 * Loads an interstitial ad by trying the id from getPrimaryId, then the id from getSecondaryId. An
 * empty id skips to the next step, and a failed request reaches it through an
 * InterstitialLoadLambda passed to requestAd. When the secondary step has no id or fails, loading
 * becomes false and the listener gets onError; that listener must be a FullScreenCallback.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import bc.Function1;

import cc.Intrinsics;

import dd.FullScreenCallback;

import p5.AdApplication;
import p5.AdCallback;

public abstract class InterstitialAdLoader {

    /**
     * Cleared only at the end of a failed chain, here or in InterstitialLoadLambda.
     */
    public boolean loading;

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

    public abstract String getPrimaryId(Context context);

    public abstract String getFallbackId(Context context);

    /**
     * failAction gets the failure message as a String.
     */
    public abstract void requestAd(Context context, String adUnitId, AdCallback listener, Function1 failAction);

    public abstract String getSecondaryId(Context context);

    public final void loadPrimaryAd(Context context, AdCallback listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        String primaryId = getPrimaryId(context);
        
        if (TextUtils.isEmpty(primaryId)) {
            ensureApplication(context);
            loadSecondaryAd(context, listener);
        } else {
            // Kind 0 means a failed primary request continues with loadSecondaryAd.
            requestAd(context, primaryId, listener, new InterstitialLoadLambda(this, context, (FullScreenCallback) listener, 0));
        }
    }

    public final void loadSecondaryAd(Context context, AdCallback listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        String secondaryId = getSecondaryId(context);
        
        if (TextUtils.isEmpty(secondaryId)) {
            ensureApplication(context);
            loading = false;
            // This cast throws ClassCastException if the listener is not a FullScreenCallback.
            FullScreenCallback callBack = (FullScreenCallback) listener;
            callBack.onError("AdUnitId is empty");
        } else {
            // Kind 1 ends the chain on failure instead of retrying.
            requestAd(context, secondaryId, listener, new InterstitialLoadLambda(this, context, (FullScreenCallback) listener, 1));
        }
    }
}
