/*
 * Shows a four-page onboarding pager with dot indicators, a "next" label and an ad slot. onCreate
 * binds the views and starts an ad load when sources exist. It also fills the adapter with four
 * images and marks the first dot as current. The view fields are public, and the page-change and
 * click listeners are handed this activity. Back either steps to the previous page or leaves for
 * the main screen. onDestroy releases the ad controllers bound to the ad container.
 */
package qr.scanner.reader.creater.ui.activity;

import ads.AdsHelperProvider;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.viewpager.widget.ViewPager;

import cache.ViewCache;

import adcontrol.AdController;

import aditems.AdItem;

import clicks.NextClickListener;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import guide.GuideImageAdapter;

import insets.InsetsListener;

import java.util.ArrayList;

import nativead.NativeAdCache;

import pager.PageChangeListener;

import qr.scanner.reader.creater.R;

import qr.scanner.util.QrUtils;


public class GuidePageActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public TextView guideText;
    public FrameLayout adContainer;
    public ImageView dotOne, dotTwo, dotThree, dotFour;
    public TextView nextText;
    public static final int startIndex = 0;
    /**
     * Drawable resource ids in page order; the adapter is given this same list rather than a copy.
     */
    public final ArrayList images = new ArrayList();

    public void onBackPressed() {
        // Pages 0 and 3, the first and last of four, leave the guide. The main screen opens with a
        // new task and clear top, and this activity finishes.
        if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 3) {
            super.onBackPressed();
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        // Middle pages step back one page instead of leaving; for example, back on page 2 shows
        // page 1.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        } else if (viewPager.getCurrentItem() == 2) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Edge-to-edge drawing is set before super.onCreate; the insets listener on the root view
        // then handles system bar spacing.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        if (getWindow() != null) {
            getWindow().setNavigationBarColor(getColor(R.color.guide_bg_end));
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_guide_page);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.guide_page_root), new InsetsListener(23));
        this.viewPager = findViewById(R.id.guide_page_vp);
        this.guideText = findViewById(R.id.guide_page_tv);
        this.dotOne = findViewById(R.id.guide_page_iv_one);
        this.dotTwo = findViewById(R.id.guide_page_iv_two);
        this.dotThree = findViewById(R.id.guide_page_iv_three);
        this.dotFour = findViewById(R.id.guide_page_iv_four);
        this.nextText = findViewById(R.id.guide_page_tv_next);
        this.adContainer = findViewById(R.id.fl_google_ad);
        AdsHelper adsHelper = AdsHelperProvider.getInstance(getApplication());
        ArrayList adSources = adsHelper.adSources;
        // Loading runs only when at least one ad source is configured, and the helper is given an
        // iterator over the sources.
        if (!adSources.isEmpty()) {
            adsHelper.loadAd(this, adSources.listIterator(), this.adContainer, "", 0, 0, null);
        }

        // Four images give pages 0 to 3, matching the four dots and the page indices used in
        // onBackPressed.
        this.images.add(R.drawable.start_img01);
        this.images.add(R.drawable.start_img02);
        this.images.add(R.drawable.start_img03);
        this.images.add(R.drawable.start_img04);
        GuideImageAdapter guideImageAdapter = new GuideImageAdapter();
        guideImageAdapter.images = this.images;
        guideImageAdapter.activity = this;
        this.viewPager.setAdapter(guideImageAdapter);
        this.viewPager.setCurrentItem(0);
        // The cast requires the dot's parent to be a LinearLayout. Widening the first dot to 12dp,
        // together with its selected state, marks page 0 as current.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.dotOne.getLayoutParams();
        layoutParams.width = QrUtils.dpToPx(this, 12.0f);
        this.dotOne.setLayoutParams(layoutParams);
        this.dotOne.setSelected(true);
        this.viewPager.addOnPageChangeListener(new PageChangeListener(this, 1));
        this.nextText.setOnClickListener(new NextClickListener(this, 4));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.adContainer != null) {
            AdsHelper adsHelper = AdsHelperProvider.getInstance(getApplication());
            // Release the ad controller bound to this container for every ad source
            for (AdItem adItem : (ArrayList<AdItem>) adsHelper.adSources) {
                // The handler is used only when it is a NativeAdCache; any other type or null is
                // skipped.
                ViewCache handler = adItem.getHandler(2);
                NativeAdCache nativeAdCache;
                if (handler instanceof NativeAdCache) {
                    nativeAdCache = (NativeAdCache) handler;
                } else {
                    nativeAdCache = null;
                }
                if (nativeAdCache != null) {
                    // A source with no controller under this key is skipped.
                    AdController controller = (AdController) nativeAdCache.adControllers.get(302, null);
                    if (controller != null) {
                        controller.release(this.adContainer);
                    }
                }
            }
            // Clearing the views and nulling the field makes a repeated call skip the release
            // loop.
            this.adContainer.removeAllViews();
            this.adContainer = null;
        }
    }
}
