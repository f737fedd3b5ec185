/*
 * Base activity for the create screens: onCreate draws the app under the status and navigation
 * bars with fixed bar colors and opens the private "QrCode" preferences. After setting a layout
 * that contains fl_google_ad, a subclass calls either loadBanner or loadNativeAd. Each one puts a
 * new container into that frame and hands it to the shared ads helper. Both loaders record the
 * requested kind in useLargeAd, and onDestroy reads that flag to release the container with the
 * matching code before emptying and dropping both views. Subclasses must call super.onCreate
 * before reading prefs.
 */
package qr.scanner.reader.creater.ui.base;

import ads.AdsHelperProvider;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import gift.GiftAdUtils;

import java.util.ArrayList;

import qr.scanner.reader.creater.R;

import layoutlistener.GlobalLayoutAnimator;

public class BaseManagerActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs, so subclasses may only read it after calling super.onCreate.
     */
    public SharedPreferences prefs = null;

    public FrameLayout adFrame;
    public LinearLayout adContainer;
    /**
     * Set by each loader before the ads-removed check, so onDestroy releases with 205 after
     * loadNativeAd and 200 after loadBanner.
     */
    public boolean useLargeAd = false;

    public final void loadBanner() {
        useLargeAd = false;

        // When ads are removed the method returns before adFrame and adContainer are assigned, so
        // both stay null and onDestroy skips the release.
        if (GiftAdUtils.isAdsRemoved(this)) return;
        adFrame = findViewById(R.id.fl_google_ad);
        adContainer = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        adContainer.setLayoutParams(params);
        // The ad goes into this child container rather than the frame itself, so onDestroy can
        // release that exact container.
        adFrame.addView(adContainer);
        AdsHelperProvider.getInstance(getApplication())
                .loadBanner(getApplicationContext(), adContainer);

    }

    public final void loadNativeAd() {
        useLargeAd = true;

        if (GiftAdUtils.isAdsRemoved(this)) return;
        adFrame = findViewById(R.id.fl_google_ad);
        adContainer = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        adContainer.setLayoutParams(params);
        adFrame.addView(adContainer);
        AdsHelper adsHelper = AdsHelperProvider.getInstance(getApplication());
        ArrayList adSources = adsHelper.adSources;
        // The native load only runs when the helper holds at least one ad source; otherwise the
        // empty container is still tracked and released in onDestroy.
        if (!adSources.isEmpty()) {
            // The 205 passed here is the same code onDestroy gives releaseAd when useLargeAd is
            // true.
            adsHelper.loadNativeAd(
                    this,
                    adSources.listIterator(),
                    adContainer,
                    205, "", -1, 0, 0, null
            );
        }
        // Runs whether or not a native load was started, and is tied to this activity's lifecycle.
        net.fenvaro.android.xmlparser.utils.AdsUtils.setupCollapsibleBanner(getLifecycle(), adFrame);
    }

    public final void setupResultLayoutListener(
            RelativeLayout contentLayout,
            RelativeLayout resultLayout,
            ImageView resultBg,
            ScrollView scrollView, ImageView resultBottomBg
    ) {
        // Registered on resultLayout's observer and not removed here, so the animator receives
        // every global layout pass of that tree; scrollView may be null, as
        // CreateClipboardOrTextActivity passes it.
        ViewTreeObserver viewTreeObserver = resultLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(
                new GlobalLayoutAnimator(
                        BaseManagerActivity.this,
                        resultLayout,
                        resultBottomBg,
                        scrollView, resultBg,
                        contentLayout
                )
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the bar
        // colors set below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Content is laid out behind both system bars, and the light-navigation flag makes the
        // bar's icons dark so they stay visible on the white navigation bar.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        );
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.nav_bar_bg));
        window.setNavigationBarColor(getResources().getColor(R.color.white));
        // layoutInDisplayCutoutMode exists only from API 28, so older devices never reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        prefs = getSharedPreferences("QrCode", MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The helper releases the ad before the container's views are removed, using the code that
        // matches the loader that ran.
        if (adContainer != null) {
            if (useLargeAd) {
                AdsHelperProvider.getInstance(getApplication())
                        .releaseAd(adContainer, 205);
            } else {
                AdsHelperProvider.getInstance(getApplication())
                        .releaseAd(adContainer, 200);
            }
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (adFrame != null) {
            adFrame.removeAllViews();
            adFrame = null;
        }
    }

}
