/*
 * Final failure callback for a native request made by loadNativeAd: it removes the container from
 * the loader's pendingViews and passes the error message to the listener.
 */
package app.ads;

import android.view.ViewGroup;

import bc.Function2;

import cc.Intrinsics;
import cc.Lambda;
import cc.x_2;

import pb.Unit;

import qb.CollectionsKt;

import r5.NativeCallback;

import qr.scanner.reader.creater.ui.activity.GuidePageActivity;

import java.util.LinkedHashSet;

public final class NativeFailLambda extends Lambda implements Function2 {

    public final NativeAdLoader loader;
    public final GuidePageActivity activity;
    public final ViewGroup container;
    public final NativeCallback listener;

    public NativeFailLambda(
        NativeAdLoader loader,
        GuidePageActivity activity,
        ViewGroup container,
        NativeCallback listener) {
        // Arity 2: invoke takes the message and a number.
        super(2);
        this.loader = loader;
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    @Override 
    public final Object invoke(Object arg1, Object arg2) {
        // arg1 must be a String and arg2 a Number; either cast throws ClassCastException for
        // another type.
        String errorMsg = (String) arg1;
        ((Number) arg2).intValue();
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
        GuidePageActivity activity = this.activity;
        NativeAdLoader loader = this.loader;
        loader.ensureApplication(activity);
        LinkedHashSet pendingViews = loader.pendingViews;
        ViewGroup container = this.container;
        // This is the same cleanup as loadNativeAd's empty-id branch, so both ways the chain can
        // end leave the set without this container.
        if (CollectionsKt.contains(pendingViews, container)) {
            x_2.a(pendingViews);
            LinkedHashSet set = pendingViews;
            ViewGroup vg = container;
            set.remove(vg);
        }
        NativeCallback listener = this.listener;
        // The listener receives the message from the failed request unchanged.
        listener.onError(errorMsg);
        return Unit.INSTANCE;
    }
}
