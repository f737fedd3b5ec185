/*
 * Failure callback for RewardedAdLoader requests. Kind 0 moves on to loadSecondaryAd with the same
 * context and listener. Any other kind clears loading and reports the message.
 */
package app.ads;

import android.content.Context;

import bc.Function1;

import cc.Intrinsics;
import cc.Lambda;

import dd.FullScreenCallback;

import pb.Unit;

public final class RewardedLoadLambda extends Lambda implements Function1 {

    /**
     * loadPrimaryAd builds kind 0 and loadSecondaryAd builds kind 1.
     */
    public final int kind;
    public final RewardedAdLoader loader;
    public final Context context;
    public final FullScreenCallback listener;

    public RewardedLoadLambda(RewardedAdLoader loader, Context context, FullScreenCallback listener, int kind) {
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
                // The message is checked but not passed on; the secondary step reports its own
                // outcome.
                Intrinsics.checkNotNullParameter((String) arg, "it");
                Context context = this.context;
                RewardedAdLoader loader = this.loader;
                loader.ensureApplication(context);
                loader.loadSecondaryAd(context, listener);
                return Unit.INSTANCE;

            default:
                String msg = (String) arg;
                Intrinsics.checkNotNullParameter(msg, "it");
                RewardedAdLoader l = this.loader;
                // Clearing loading first means the flag is already false when the listener's
                // onError runs.
                l.loading = false;
                l.ensureApplication(this.context);
                FullScreenCallback cb = this.listener;
                cb.onError(msg);
                return Unit.INSTANCE;
        }
    }
}
