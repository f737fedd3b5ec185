package com.fenvaro.promotion.ads.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.ump.ConsentInformation;

import dispatch.Dispatchable;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the maker's ad helper (an ad service, not rebuilt here): every ad slot stays
 * empty, no full-screen ad is ever ready, so each caller takes its no-ad path and goes on.
 */
public class AdsHelper {
    public Application application;
    public ConsentInformation consentInformation = new ConsentInformation();
    public boolean consentRequested;
    public AtomicBoolean initialized = new AtomicBoolean();
    /** Set before the app opens another app's screen, so no app-open ad shows on the way back. */
    public boolean launchingExternalActivity;
    /** The ad networks; none here. */
    public ArrayList adSources = new ArrayList();
    public FrameLayout exitAdLayout;

    public AdsHelper(Application application) {
        this.application = application;
    }

    public static void loadAd(AdsHelper helper, Activity activity) {
    }

    public static void prepareAds(AdsHelper helper) {
    }

    public static void showLaunchAd(AdsHelper helper, Activity activity) {
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public void initializeAds() {
    }

    public boolean isAdLoaded(int placement) {
        return false;
    }

    public boolean isAdLoading() {
        return false;
    }

    public boolean canShowAd(Activity activity) {
        return false;
    }

    public boolean canShowAd(int placement) {
        return false;
    }

    /** Returns whether an ad is shown; the callback runs after it closes. Never shown here. */
    public boolean showAd(Activity activity, String placementName, boolean reload, Dispatchable afterAd) {
        return false;
    }

    /** Banner into the container: no fill. */
    public void loadBanner(Context context, ViewGroup container) {
    }

    /** Native ad into the container: no fill. */
    public void loadNativeAd(Activity activity, ListIterator sources, ViewGroup container, int placement, String name, int layout, int width, int height, Object listener) {
    }

    public void loadAd(Activity activity, ListIterator sources, ViewGroup container, String name, int width, int height, Object listener) {
    }

    /** Releases the ad of a container. */
    public void releaseAd(ViewGroup container, int placement) {
    }

    public void loadExitAd(Activity activity, String name, int layout, Object callback) {
    }

    public void release() {
    }
}
