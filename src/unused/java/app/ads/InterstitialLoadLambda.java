/*
 * Failure callback for InterstitialAdLoader requests. Kind 0 retries with the secondary id through
 * loadSecondaryAd. Any other kind clears the loader's loading flag and reports the message to the
 * listener.
 */
package app.ads;

import android.content.Context;

import bc.Function1;

import cc.Intrinsics;
import cc.Lambda;

import dd.FullScreenCallback;

import pb.Unit;

public final class InterstitialLoadLambda extends Lambda implements Function1 {

    /**
     * Set to 0 by loadPrimaryAd and to 1 by loadSecondaryAd.
     */
    public final int kind;
    public final InterstitialAdLoader loader;
    public final Context context;
    public final FullScreenCallback listener;

    public InterstitialLoadLambda(
        InterstitialAdLoader loader, 
        Context context, 
        FullScreenCallback listener, 
        int kind) {
        super(1);
        this.kind = kind;
        this.loader = loader;
        this.context = context;
        this.listener = listener;
    }

    @Override 
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                // The failure message is checked but not forwarded; the secondary step reports its
                // own result.
                Intrinsics.checkNotNullParameter((String) arg, "it");
                InterstitialAdLoader loader = this.loader;
                Context context = this.context;
                loader.ensureApplication(context);
                loader.loadSecondaryAd(context, listener);
                return Unit.INSTANCE;

            default:
                String msg = (String) arg;
                Intrinsics.checkNotNullParameter(msg, "it");
                Context ctx = this.context;
                InterstitialAdLoader l = this.loader;
                l.ensureApplication(ctx);
                // loading goes false before onError, so the listener can see that the chain has
                // finished.
                l.loading = false;
                FullScreenCallback cb = this.listener;
                cb.onError(msg);
                return Unit.INSTANCE;
        }
    }
}
