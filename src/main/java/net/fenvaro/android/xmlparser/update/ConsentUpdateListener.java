package net.fenvaro.android.xmlparser.update;

import android.app.Activity;

import app.version.ObjectHolder;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.google.android.ump.ConsentInformation;

import core.AdsCallback;

import kotlin.jvm.internal.Ref;

/**
 * Once the consent information is up to date, ads are initialised if they may be requested, and
 * the screen that asked goes on: {@code kind} 1 is the launch screen (an ObjectHolder callback),
 * 2 the main screen (an AdsCallback, told only when this call initialised the ads).
 */
public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final AdsHelper helper;
    public final Ref.BooleanRef flag;
    public final Activity activity;
    public final Object callback;
    public final int kind;

    public ConsentUpdateListener(AdsHelper helper, Ref.BooleanRef flag, Activity activity, ObjectHolder callback, int kind) {
        this.helper = helper;
        this.flag = flag;
        this.activity = activity;
        this.callback = callback;
        this.kind = kind;
    }

    public ConsentUpdateListener(Ref.BooleanRef flag, AdsHelper helper, Activity activity, AdsCallback callback, int kind) {
        this.helper = helper;
        this.flag = flag;
        this.activity = activity;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        boolean initializedNow = helper.canRequestAds() && !helper.initialized.getAndSet(true);
        if (initializedNow) {
            helper.initializeAds();
        }
        if (kind == 1) {
            ((ObjectHolder) callback).onLaunchReady();
        } else if (initializedNow) {
            ((AdsCallback) callback).onAdsInitialized();
        }
    }
}
