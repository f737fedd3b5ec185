/*
 * Final failure callback for a banner fallback request: it takes the container out of the loader's
 * pendingViews and passes the message to the listener.
 */
package app.ads;

import android.content.Context;
import android.view.ViewGroup;

import bc.Function1;

import cc.Intrinsics;
import cc.Lambda;

import pb.Unit;

import r5.BannerCallback;

import java.util.Set;

public final class BannerFailLambda extends Lambda implements Function1 {

    public final BannerAdLoader loader;
    public final Context context;
    public final ViewGroup container;
    public final BannerCallback listener;

    public BannerFailLambda(BannerAdLoader loader, Context context, ViewGroup container, BannerCallback listener) {
        super(1);
        this.loader = loader;
        this.context = context;
        this.container = container;
        this.listener = listener;
    }

    @Override 
    public final Object invoke(Object argz) {
        // The argument must be a String; any other type makes this cast throw ClassCastException.
        String msg = (String) argz;
        Intrinsics.checkNotNullParameter(msg, "it");
        Context ctx = this.context;
        BannerAdLoader loader = this.loader;
        loader.ensureApplication(ctx);
        Set pendingViews = loader.pendingViews;
        ViewGroup container = this.container;
        // A container that is not in the set is skipped, and the error is still reported.
        if (pendingViews.contains(container)) {
            pendingViews.remove(container);
        }
        BannerCallback listener = this.listener;
        listener.onError(msg);
        return Unit.INSTANCE;
    }
}
