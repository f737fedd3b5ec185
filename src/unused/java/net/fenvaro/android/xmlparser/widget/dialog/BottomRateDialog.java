/*
 * Shows a bottom rating dialog with five stars, a rate button and an exit button. Below them it
 * shows a loaded ad view, a gift card for an app that is not installed, or nothing. onViewCreated
 * keeps the views that onClick needs in fields, wires the stars and the animation listener, and
 * chooses the lower content from several inputs: the rated and rating checks, whether an ad is
 * loaded, and whether any listed gift is uninstalled. When both an ad and a gift are available, it
 * picks one at random. onClick turns star taps and the rate button into an APP_RATE flag in the
 * default shared preferences, and it opens market pages for gifts. A restored state and an
 * orientation change both dismiss the dialog.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import app.transition.ConfiguredAnimatorListener;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.promotion.ads.widget.view.MarqueeButton;

import ads.AdsHelperProvider;
import giftads.GiftAdUtils;
import giftdata.GiftItem;
import iconcache.Settings;
import imaging.ImageTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.fenvaro.android.xmlparser.gift.GiftConfig;
import net.fenvaro.android.xmlparser.utils.AdsUtils;
import net.fenvaro.android.xmlparser.utils.MarketUtils;
import net.fenvaro.promotionsdk.R;

/**
 * 评分模块库正式代码
 */
public class BottomRateDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The five star views in order, so index 0 is one star. onClick uses the index of the tapped
     * view as the rating position.
     */
    public ArrayList<View> starViews;
    public SparseIntArray ratingDrawables;
    public int orientation;
    /**
     * Set in onViewCreated and used only by onClick, which writes APP_RATE. BottomExitDialog reads
     * this same flag.
     */
    public SharedPreferences preferences;
    /**
     * The same list reference that GiftAdUtils.giftItems held when the view was created. It may be
     * null.
     */
    public ArrayList<GiftItem> giftItems;
    public AppCompatTextView adTagTextView;
    public Group rateGroup;
    public MarqueeButton rateButton;
    public LottieAnimationView animationView;
    public ConstraintLayout giftLayout;
    /**
     * Set only by bindGift when the list is non-empty. It is either the first uninstalled gift or,
     * when all gifts are installed, the last gift.
     */
    @Nullable
    public GiftItem currentGift;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // getTheme returns the style that onCreate set before the dialog was created.
        return new BottomDialog(this, requireContext(), getTheme(), 1);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No field is saved, so a recreated instance dismisses itself instead of showing a
        // half-built dialog.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return;
        }
        setStyle(STYLE_NORMAL, R.style.Promotion_Dialog_Bottom_Exit);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        return inflater.inflate(R.layout.layout_dialog_bottom_rate, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orientation = getResources().getConfiguration().orientation;
        FrameLayout contentLayout = view.findViewById(R.id.layout_content);
        FrameLayout adsContentLayout = view.findViewById(R.id.ads_content_layout);
        adTagTextView = view.findViewById(R.id.ad_tag_text_view);
        rateGroup = view.findViewById(R.id.group_rate);
        Group starGroup = view.findViewById(R.id.group_star);
        AppCompatImageView star1ImageView = view.findViewById(R.id.iv_1_star);
        AppCompatImageView star2ImageView = view.findViewById(R.id.iv_2_star);
        AppCompatImageView star3ImageView = view.findViewById(R.id.iv_3_star);
        AppCompatImageView star4ImageView = view.findViewById(R.id.iv_4_star);
        AppCompatImageView star5ImageView = view.findViewById(R.id.iv_5_star);
        animationView = view.findViewById(R.id.animation_view);
        giftLayout = view.findViewById(R.id.layout_gift);
        AppCompatTextView titleTextView = view.findViewById(R.id.tv_title);
        AppCompatTextView descriptionTextView = view.findViewById(R.id.tv_description);
        AppCompatImageView iconImageView = view.findViewById(R.id.iv_icon);
        rateButton = view.findViewById(R.id.btn_rate);
        MarqueeButton exitButton = view.findViewById(R.id.btn_exit);
        MarqueeButton installButton = view.findViewById(R.id.btn_install);

        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        // Checked before everything else. When it is true, the dialog shows no ad, no gift and no
        // ad tag, only the rating controls.
        final boolean isRated = GiftAdUtils.isRated(requireContext());
        giftItems = GiftAdUtils.giftItems;

        List<View> stars = Arrays.asList(star1ImageView, star2ImageView, star3ImageView, star4ImageView, star5ImageView);
        rateGroup.setVisibility(View.VISIBLE);
        // In right-to-left layouts the animation is mirrored horizontally so that it runs in the
        // reading direction.
        if (AdsUtils.isRtl(requireContext())) {
            animationView.setScaleX(-1);
        }
        starViews = new ArrayList<>(stars);
        ratingDrawables = new SparseIntArray();
        // Keys are star positions 0 to 4, matching the indexes in starViews.
        ratingDrawables.put(0, R.drawable.ic_rating_1_star);
        ratingDrawables.put(1, R.drawable.ic_rating_2_star);
        ratingDrawables.put(2, R.drawable.ic_rating_3_star);
        ratingDrawables.put(3, R.drawable.ic_rating_4_star);
        ratingDrawables.put(4, R.drawable.ic_rating_5_star);

        // 动画监听控制星星组的显示
        animationView.addAnimatorListener(new ConfiguredAnimatorListener(2, this, starGroup));

        for (View star : starViews) {
            star.setOnClickListener(this);
        }

        if (isRated) {
            giftLayout.setVisibility(View.GONE);
            adsContentLayout.setVisibility(View.GONE);
            adTagTextView.setVisibility(View.GONE);
        } else if (GiftAdUtils.isRating(requireContext())) {
            adsContentLayout.setVisibility(View.GONE);
            if (giftItems == null || giftItems.isEmpty()) {
                giftLayout.setVisibility(View.GONE);
                adTagTextView.setVisibility(View.GONE);
            } else {
                bindGift(titleTextView, descriptionTextView, iconImageView, installButton);
            }
        } else {
            Application application = requireActivity().getApplication();
            FrameLayout adsView = AdsHelperProvider.getInstance(application).refreshAd;

            // An attached ad view with no children counts as no ad.
            boolean hasAds = adsView != null && adsView.getChildCount() > 0;

            // Despite its name, this flag is true only when the list is non-empty and some gift is
            // not installed. The loop stops at the first uninstalled package. For example, with [A
            // installed, B not installed] it stops at B and the flag is true. If all are
            // installed, or the list is empty, it is false.
            boolean noGift;
            if (giftItems == null || giftItems.isEmpty()) {
                noGift = false;
            } else {
                boolean hasInstall = false;
                for (GiftItem giftItem : giftItems) {
                    hasInstall = MarketUtils.isInstalled(requireActivity(), giftItem.packageName);
                    if (!hasInstall) {
                        break;
                    }
                }
                noGift = !hasInstall;
            }

            if (noGift && hasAds) {
                // nextInt(10) + 1 gives a value from 1 to 10. Values 4 to 10 (7 of 10) show the
                // ad, and values 1 to 3 (3 of 10) show the gift card.
                int prob = new Random(System.currentTimeMillis()).nextInt(10) + 1;
                if (prob > 3) {
                    moveAdsInto(adsView, adsContentLayout);
                    giftLayout.setVisibility(View.GONE);
                } else {
                    adsContentLayout.setVisibility(View.GONE);
                    bindGift(titleTextView, descriptionTextView, iconImageView, installButton);
                }
            } else if (hasAds) {
                moveAdsInto(adsView, adsContentLayout);
                giftLayout.setVisibility(View.GONE);
            } else if (noGift){
                adsContentLayout.setVisibility(View.GONE);
                bindGift(titleTextView, descriptionTextView, iconImageView, installButton);
            } else {
                giftLayout.setVisibility(View.GONE);
                adsContentLayout.setVisibility(View.GONE);
                adTagTextView.setVisibility(View.GONE);
            }
        }

        // The content-layout tap dismisses the dialog, exit also finishes the activity, and rate
        // submits the chosen stars.
        view.findViewById(R.id.layout_exit).setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    /**
     * Shows the gift layout and ad tag only if some listed gift is not installed, and binds the
     * first gift that is not installed. A null or empty list returns without touching visibility,
     * so currentGift stays null.
     */
    public final void bindGift(@NonNull AppCompatTextView titleTextView, @NonNull AppCompatTextView descriptionTextView, @NonNull AppCompatImageView iconImageView, @NonNull MarqueeButton installButton) {
        if (giftItems == null || giftItems.isEmpty()) {
            return;
        }

        // currentGift is assigned before each check. So after a break it holds the first
        // uninstalled gift, and if every gift is installed it ends on the last one, with the card
        // hidden.
        boolean hasInstall = false;
        for (GiftItem giftItem : giftItems) {
            currentGift = giftItem;
            hasInstall = MarketUtils.isInstalled(requireActivity(), giftItem.packageName);
            if (!hasInstall) {
                break;
            }
        }

        if (hasInstall) {
            giftLayout.setVisibility(View.GONE);
            adTagTextView.setVisibility(View.GONE);
        } else {
            giftLayout.setVisibility(View.VISIBLE);
            adTagTextView.setVisibility(View.VISIBLE);
        }

        // The text and icon are bound even when the card has just been hidden, because currentGift
        // is non-null here.
        HashMap<String, String> multiLanguageDate = GiftConfig.c(requireContext());
        GiftConfig.g(titleTextView, multiLanguageDate, currentGift.title, currentGift.title);
        HashMap<String, String> multiLanguageDescription = GiftConfig.b(requireContext());
        GiftConfig.f(descriptionTextView, multiLanguageDescription, currentGift.shortDescription, currentGift.description);

        // A returned bitmap is applied immediately. When null is returned, the view is left to the
        // ImageTarget that was passed in.
        Bitmap bitmap = new Settings(4).loadIcon(GiftAdUtils.cachePath, currentGift, new ImageTarget(iconImageView, 5));
        if (bitmap != null) {
            iconImageView.setImageBitmap(bitmap);
        }

        giftLayout.setOnClickListener(this);
        installButton.setOnClickListener(this);
    }

    /**
     * Moves the shared ad view into this dialog. Its old parent is cleared entirely first, because
     * a view can have only one parent and addView would throw otherwise.
     */
    public final void moveAdsInto(@NonNull FrameLayout adsView, @NonNull FrameLayout adsContentLayout) {
        if (adsView.getParent() != null) {
            ((ViewGroup) adsView.getParent()).removeAllViews();
        }
        adsContentLayout.removeAllViews();
        adsContentLayout.addView(adsView);
    }

    @Override
    public final void onClick(@NonNull View v) {
        int vid = v.getId();
        // One to three stars do not submit immediately. The rate button is enabled and the choice
        // is stored for the rate-button branch.
        if (vid == R.id.iv_1_star || vid == R.id.iv_2_star || vid == R.id.iv_3_star) {
            rateButton.setEnabled(true);
            if (animationView.i.h()) {//stop animation
                animationView.setVisibility(View.INVISIBLE);
                animationView.a();
            }
            // Selects every star up to and including the tapped one. For example, tapping the
            // third star gives position 2, which selects indexes 0, 1 and 2. The tag then holds 2.
            int position = starViews.indexOf(v);
            for (int i = 0; i < starViews.size(); i++) {
                starViews.get(i).setSelected(i <= position);
            }
            rateButton.setTag(position);
        } else if (vid == R.id.iv_4_star || vid == R.id.iv_5_star) {
            // Four or five stars skip the rate button. They open in-app review when it is enabled,
            // or the store page for this app's own package otherwise.
            if (AdsUtils.isInAppReviewEnabled(requireActivity().getApplication())) {
                MarketUtils.launchRating(requireActivity());
            } else {
                MarketUtils.launchMarket(requireActivity(), requireContext().getPackageName());
            }
            Toast.makeText(requireContext(), R.string.fenvaro_rate_feedback_message, Toast.LENGTH_SHORT).show();
            // The flag is stored asynchronously with apply before the dialog closes.
            // BottomExitDialog later reads it to decide whether to show the gift card next to an
            // ad.
            preferences.edit().putBoolean("APP_RATE", true).apply();
            dismissAllowingStateLoss();
        } else if (vid == R.id.layout_gift || vid == R.id.btn_install) {
            if (currentGift != null) {
                GiftAdUtils.openGiftInMarket(requireActivity(), currentGift.packageName,
                        "&referrer=utm_source%3Dcoocent_exit_bottom_ad_" + GiftAdUtils.getSourceName()
                        + "%26utm_medium%3Dclick_download");
            }
        } else if (vid == R.id.btn_rate) {
            // A null tag means that no one-to-three star choice was made yet. A hint toast is
            // shown and the dialog stays open.
            if (rateButton.getTag() != null) {
                int stars = (int) rateButton.getTag();
                // With five stars the bound is 3, so the tags 0 to 2 that onClick stores all pass.
                // The dialog then records APP_RATE before dismissing.
                if (stars < starViews.size() - 2) {
                    Toast.makeText(requireContext(), R.string.rate_submitted, Toast.LENGTH_SHORT).show();
                    preferences.edit().putBoolean("APP_RATE", true).apply();
                }
                dismissAllowingStateLoss();
            } else {
                Toast.makeText(requireContext(), R.string.dialog_fivestar_sub, Toast.LENGTH_SHORT).show();
            }
        } else if (vid == R.id.layout_content) {
            dismissAllowingStateLoss();
        } else if (vid == R.id.btn_exit) {
            // Exit dismisses the dialog and then finishes the host activity. Tapping the content
            // layout above only dismisses.
            dismissAllowingStateLoss();
            requireActivity().finish();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an orientation change closes the dialog. Other configuration changes keep it, along
        // with its selected stars.
        if (newConfig.orientation != orientation) {
            dismissAllowingStateLoss();
        }
    }
}
