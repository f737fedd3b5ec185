/*
 * Loads a rewarded ad by reading a primary and then a secondary id through IdSource.readId, so the
 * concrete loader must also implement IdSource. An empty id moves to the next step, and a failed
 * request does the same through a RewardedLoadLambda. When the secondary id is empty or its
 * request fails, loading becomes false and the listener gets onError.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import bc.Function1;

import cc.Intrinsics;

import dd.FullScreenCallback;

import o5.IdSource;

import p5.AdApplication;

public abstract class RewardedAdLoader {

    public boolean loading;

    public final void ensureApplication(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context appContext = context.getApplicationContext();
        if (!(appContext instanceof Application)) return;        
        Application application = (Application) appContext;
        Intrinsics.checkNotNullParameter(application, "application");
        if (application instanceof AdApplication) {
            AdApplication a2 = (AdApplication) application;
        }
    }

    public abstract void requestAd(Context ctx, String adUnitId, FullScreenCallback cb, Function1 failAction);

    public final void loadPrimaryAd(Context context, FullScreenCallback listener) {
        // The cast throws ClassCastException unless this object implements IdSource; the two
        // readId calls differ only in their last key.
        String primaryId = ((IdSource) this).readId(context, 4628, 7319);
        if (TextUtils.isEmpty(primaryId)) {
            ensureApplication(context);
            loadSecondaryAd(context, listener);
        } else {
            requestAd(context, primaryId, listener, new RewardedLoadLambda(this, context, listener, 0));
        }
    }

    public final void loadSecondaryAd(Context context, FullScreenCallback listener) {
        String secondaryId = ((IdSource) this).readId(context, 4628, 7318);
        if (TextUtils.isEmpty(secondaryId)) {
            // loading is already false when onError runs, so the listener sees the load as
            // finished.
            this.loading = false;
            ensureApplication(context);
            listener.onError("AdUnitId is empty");
        } else {
            requestAd(context, secondaryId, listener, new RewardedLoadLambda(this, context, listener, 1));
        }
    }
}
