/*
 * Failure callback that AdLoaderBase passes to requestAd. Kind 0 moves on to the secondary ad
 * unit. Any other kind ends the chain by clearing loading and handing the message to the listener.
 */
package app.ads;

import android.content.Context;

import bc.Function1;

import cc.Intrinsics;
import cc.Lambda;

import dd.FullScreenCallback;

import pb.Unit;

public final class AdLoadLambda extends Lambda implements Function1 {

    /**
     * 0 when created by loadPrimaryAd and 1 when created by loadSecondaryAd; only 0 is tested, so
     * every other value takes the terminal branch.
     */
    public final int kind;
    public final AdLoaderBase loader;
    public final Context context;
    public final FullScreenCallback listener;

    public AdLoadLambda(AdLoaderBase loader, Context context, FullScreenCallback listener, int kind) {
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
                Intrinsics.checkNotNullParameter((String) arg, "it");
                Context context = this.context;
                AdLoaderBase loader = this.loader;
                loader.ensureApplication(context);
                loader.loadSecondaryAd(context, this.listener);
                return Unit.INSTANCE;

            default:
                String msg = (String) arg;
                Intrinsics.checkNotNullParameter(msg, "it");
                Context ctx = this.context;
                AdLoaderBase l = this.loader;
                l.ensureApplication(ctx);
                // The flag is cleared before onError runs, so the listener already sees no load in
                // progress.
                l.loading = false;
                FullScreenCallback cb = this.listener;
                cb.onError(msg);
                return Unit.INSTANCE;
        }
    }
}
