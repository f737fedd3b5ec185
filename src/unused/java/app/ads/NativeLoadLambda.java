/*
 * Native failure callback that carries the load arguments so a request can be issued again. Kind 0
 * hands the failure's number to loadNativeAd as its arg1, restarting at the primary id. Any other
 * kind casts the loader to NativeAdLoaderImpl and tries its fallback id with a new kind 0
 * callback, or calls loadNativeAd directly when that id is empty. The resulting order is fallback
 * id, then primary id, then a NativeFailLambda that reports the error.
 */
package app.ads;

import android.text.TextUtils;
import android.view.ViewGroup;

import bc.Function2;

import cc.Intrinsics;
import cc.Lambda;

import n5.NativeAdLoaderImpl;

import pb.Unit;

import r5.NativeCallback;

import qr.scanner.reader.creater.ui.activity.GuidePageActivity;

public final class NativeLoadLambda extends Lambda implements Function2 {

    /**
     * Only 0 is tested; every other value takes the fallback branch.
     */
    public final int kind;
    public final NativeAdLoader loader;
    public final GuidePageActivity activity;
    public final ViewGroup container;
    public final String adUnitId;
    public final int widthDp;
    public final int heightDp;
    public final NativeCallback listener;

    public NativeLoadLambda(
        NativeAdLoader loader, 
        GuidePageActivity activity, 
        ViewGroup container, 
        String adUnitId, 
        int widthDp, 
        int heightDp, 
        NativeCallback listener, 
        int kind) {
        super(2);
        this.kind = kind;
        this.loader = loader;
        this.activity = activity;
        this.container = container;
        this.adUnitId = adUnitId;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.listener = listener;
    }

    @Override 
    public final Object invoke(Object arg1, Object arg2) {
        switch (kind) {
            case 0:
                String errorMsg = (String) arg1;
                // The number from the failure becomes arg1 of the next loadNativeAd call, so for
                // ("err", 3) the retry runs with arg1 set to 3.
                int arg2Int = ((Number) arg2).intValue();
                Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
                NativeAdLoader loader = this.loader;
                GuidePageActivity activity = this.activity;
                loader.ensureApplication(activity);
                GuidePageActivity act = this.activity;
                ViewGroup container = this.container;
                String adUnitId = this.adUnitId;
                int widthDp = this.widthDp;
                int heightDp = this.heightDp;
                NativeCallback listener = this.listener;
                loader.loadNativeAd(act, container, arg2Int, adUnitId, widthDp, heightDp, listener);
                return Unit.INSTANCE;

            default:
                NativeAdLoader l = this.loader;
                String err = (String) arg1;
                int code = ((Number) arg2).intValue();
                Intrinsics.checkNotNullParameter(err, "errorMsg");
                // Any kind other than 0 requires a NativeAdLoaderImpl; another loader type makes
                // this cast throw ClassCastException.
                NativeAdLoaderImpl loaderImpl = (NativeAdLoaderImpl) l;
                GuidePageActivity act2 = this.activity;
                l.ensureApplication(act2);
                GuidePageActivity a2 = this.activity;
                String fallbackId = loaderImpl.getFallbackId(act2);
                // An empty fallback id skips straight to loadNativeAd and passes the failure's
                // number on as arg1.
                if (TextUtils.isEmpty(fallbackId)) {
                    loaderImpl.ensureApplication(a2);
                    GuidePageActivity a3 = this.activity;
                    ViewGroup vg = this.container;
                    String adId = this.adUnitId;
                    int w = this.widthDp;
                    int h = this.heightDp;
                    NativeCallback cb = this.listener;
                    loaderImpl.loadNativeAd(a3, vg, code, adId, w, h, cb);
                    return Unit.INSTANCE;
                } else {
                    GuidePageActivity a5 = this.activity;
                    GuidePageActivity a6 = this.activity;
                    ViewGroup vg3 = this.container;
                    String adId3 = this.adUnitId;
                    int w3 = this.widthDp;
                    int h3 = this.heightDp;
                    NativeCallback cb3 = this.listener;

                    NativeAdLoaderImpl loaderImpl2 = loaderImpl;

                    // Trace for invoke("err", 3) with a non-empty fallback id: the fallback
                    // request runs with code 3 and a kind 0 callback. If it fails with ("err", 5),
                    // loadNativeAd runs with arg1 set to 5, and a failure there ends in
                    // NativeFailLambda.
                    loaderImpl2.requestNativeWithFallback(a5, vg3, fallbackId, code, adId3, w3, h3, cb3, new NativeLoadLambda(loaderImpl2, a6, vg3, adId3, w3, h3, cb3, 0));
                    return Unit.INSTANCE;
                }
        }
    }
}
