/*
 * Loads a full-screen ad by trying a primary ad unit id, then a secondary one, each read from
 * resources with ResourceReader. An empty id skips straight to the next step, and a failed request
 * does the same through the AdLoadLambda handed to the subclass's requestAd. When the secondary id
 * is empty or its request fails, loading is set to false and the listener's onError receives a
 * message. Both load methods cast the listener, so it must also be a FullScreenCallback.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import bc.Function1;

import cc.Intrinsics;

import dd.FullScreenCallback;

import i5.ResourceReader;

import p5.AdApplication;
import p5.AdCallback;

public abstract class AdLoaderBase {

    public boolean ready;
    /**
     * Set to false only when the chain ends in failure, either in loadSecondaryAd or in
     * AdLoadLambda's terminal branch.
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

    public final void loadPrimaryAd(Context context, AdCallback listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        String readString = ResourceReader.readString(context, 8319);
        // isEmpty is true for both null and "", so either one sends the load on to the secondary
        // id.
        if (TextUtils.isEmpty(readString)) {
            ensureApplication(context);
            loadSecondaryAd(context, listener);
        } else {
            requestAd(context, readString, listener, new AdLoadLambda(this, context, (FullScreenCallback) listener, 0));
        }
    }

    public final void loadSecondaryAd(Context context, AdCallback listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        String readString = ResourceReader.readString(context, 8318);
        if (TextUtils.isEmpty(readString)) {
            ensureApplication(context);
            loading = false;
            FullScreenCallback callBack = (FullScreenCallback) listener;
            callBack.onError("AdUnitId is empty");
        } else {
            requestAd(context, readString, listener, new AdLoadLambda(this, context, (FullScreenCallback) listener, 1));
        }
    }

    public abstract boolean canLoad(Context context);
    

    /**
     * arg4 takes one argument, the failure message, which the lambdas built here cast to String.
     */
    public abstract void requestAd(Context arg1, String arg2, AdCallback arg3, Function1 arg4);

}
