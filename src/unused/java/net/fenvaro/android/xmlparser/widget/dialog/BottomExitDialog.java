/*
 * Shows a bottom exit dialog that fills its promotion area in one of three ways: with an ad view
 * that is already loaded, with an internal cross-promotion item when there is no ad, or with a
 * gift card when there is neither. When GiftAdUtils.isRating is true, the whole promotion area is
 * hidden instead. onViewCreated chooses the branch and binds the views. bindGift stores the shared
 * list's first gift in gift, and innerGift is chosen inline. onClick reads those fields to open a
 * market page, or it dismisses the dialog and possibly finishes the host activity. Both a restored
 * state and an orientation change dismiss the dialog rather than rebuild it.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.fenvaro.promotion.ads.widget.view.MarqueeButton;
import com.fenvaro.promotion.ads.widget.view.MarqueeTextView;

import ads.AdsHelperProvider;
import giftads.GiftAdUtils;
import giftdata.GiftItem;
import giftdata.ImageLoader;
import iconcache.Settings;
import imaging.ImageTarget;

import java.util.ArrayList;
import java.util.HashMap;

import net.fenvaro.android.xmlparser.gift.GiftConfig;
import net.fenvaro.promotionsdk.R;

/**
 * 退出弹窗库的正式代码
 */

public class BottomExitDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set by bindGift. It stays null when GiftAdUtils.giftItems is null or empty, and then onClick
     * ignores gift clicks.
     */
    public GiftItem gift;
    /**
     * Chosen only in the branch with no ad and a non-empty internal list. In every other branch it
     * stays null, so its install click does nothing.
     */
    public GiftItem innerGift;
    /**
     * Orientation recorded in onViewCreated. onConfigurationChanged dismisses the dialog as soon
     * as the new orientation differs from it.
     */
    public int orientation;


    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // getTheme returns the style set in onCreate, because DialogFragment creates the dialog
        // after onCreate has run.
        return new BottomDialog(this, requireContext(), getTheme(), 0);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class saves none of its fields, so a recreated instance cannot rebuild its content.
        // It dismisses itself at once and skips setStyle.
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
            // Tapping outside the dialog window cancels it, in addition to the in-layout tap
            // targets wired up in onViewCreated.
            getDialog().setCanceledOnTouchOutside(true);
        }
        return inflater.inflate(R.layout.layout_dialog_bottom_exit, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orientation = getResources().getConfiguration().orientation;
        FrameLayout contentLayout = view.findViewById(R.id.content_layout);
        FrameLayout adsLayout = view.findViewById(R.id.ads_layout);
        FrameLayout adsContentLayout = view.findViewById(R.id.ads_content_layout);
        ConstraintLayout innerGiftLayout = view.findViewById(R.id.inside_ads_gift_layout);
        AppCompatImageView innerGiftCover = view.findViewById(R.id.inside_ads_gift_cover);
        AppCompatImageView innerGiftIcon = view.findViewById(R.id.inside_ads_gift_icon);
        MarqueeTextView innerGiftTitle = view.findViewById(R.id.inside_ads_gift_title);
        MarqueeTextView innerGiftDescription = view.findViewById(R.id.inside_ads_gift_description_text_view);
        MarqueeButton innerGiftInstallButton = view.findViewById(R.id.inside_ads_gift_install_button);

        MarqueeTextView cancelButton = view.findViewById(R.id.cancel_button);
        MarqueeTextView exitButton = view.findViewById(R.id.exit_button);
        ConstraintLayout giftLayout = view.findViewById(R.id.layout_gift);
        AppCompatTextView titleTextView = view.findViewById(R.id.tv_title);
        AppCompatTextView descriptionTextView = view.findViewById(R.id.tv_description);
        AppCompatImageView iconImageView = view.findViewById(R.id.iv_icon);
        AppCompatImageView installButtonImageView = view.findViewById(R.id.btn_icon_install);
        // In the rating state both the gift card and the ad area are hidden, and nothing is bound,
        // so gift and innerGift stay null.
        boolean isRating = GiftAdUtils.isRating(requireContext());
        if (isRating) {
            giftLayout.setVisibility(View.GONE);
            adsLayout.setVisibility(View.GONE);
        } else {
            Application application = requireActivity().getApplication();
            // The ad view is shared through the application-scoped provider. A null view, or one
            // without children, is treated as having no ad.
            FrameLayout adsView = AdsHelperProvider.getInstance(application).refreshAd;
            if (adsView == null || adsView.getChildCount() == 0) {
                //首先是没有广告时逻辑-----------------------------------------------------------
                adsContentLayout.setVisibility(View.GONE);
                ArrayList<GiftItem> innerGiftList = GiftAdUtils.innerGiftItems;
                if (innerGiftList == null || innerGiftList.isEmpty()) {
                    //1.没有广告也没有内部交叉推广时显示礼物推广
                    giftLayout.setVisibility(View.VISIBLE);
                    innerGiftLayout.setVisibility(View.GONE);
                    adsLayout.setVisibility(View.VISIBLE);
                    bindGift(titleTextView, descriptionTextView, iconImageView, installButtonImageView, giftLayout);
                } else {
                    //2.如果没有广告有内部交叉推广则显示内部交叉推广
                    giftLayout.setVisibility(View.GONE);
                    innerGiftLayout.setVisibility(View.VISIBLE);
                    adsLayout.setVisibility(View.VISIBLE);
                    int innerGiftSize = innerGiftList.size();
                    int adPosition = GiftAdUtils.adPosition;
                    // Falls back to the first item when adPosition is past the end. For example,
                    // with size 2, adPosition 2 picks index 0, while adPosition 1 picks index 1.
                    if (innerGiftSize <= adPosition) {
                        innerGift = innerGiftList.get(0);
                    } else {
                        innerGift = innerGiftList.get(adPosition);
                    }
                    HashMap<String, String> multiLanguageDate = GiftConfig.c(requireActivity());
                    GiftConfig.g(innerGiftTitle, multiLanguageDate, innerGift.title, innerGift.title);
                    HashMap<String, String> multiLanguageDescription = GiftConfig.b(requireActivity());
                    GiftConfig.f(innerGiftDescription, multiLanguageDescription, innerGift.shortDescription, innerGift.description);
                    // The icon and the banner are cached under cachePath plus the package name.
                    // The banner gets an extra suffix so that the two files do not share a path.
                    ImageLoader.load(innerGift.iconUrl, GiftAdUtils.cachePath + innerGift.packageName, new ImageTarget(innerGiftIcon, 2));
                    ImageLoader.load(innerGift.bannerUrl, GiftAdUtils.cachePath + innerGift.packageName + ".icon_bannerPath", new ImageTarget(innerGiftCover, 3));
                    innerGiftInstallButton.setOnClickListener(this);
                }
            } else {
                //3.有广告的时候内部逻辑-----------------------------------------------------------
                if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("APP_RATE", false)) {
                    innerGiftLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.VISIBLE);
                    adsLayout.setVisibility(View.VISIBLE);
                } else {
                    giftLayout.setVisibility(View.GONE);
                    innerGiftLayout.setVisibility(View.GONE);
                    adsLayout.setVisibility(View.VISIBLE);
                }
                adsContentLayout.setVisibility(View.VISIBLE);
                // A view may have only one parent, and addView throws IllegalStateException if the
                // ad view is still attached elsewhere. Note that removeAllViews clears every child
                // of the old parent, not just the ad view.
                if (adsView.getParent() != null) {
                    ((ViewGroup) adsView.getParent()).removeAllViews();
                }
                adsContentLayout.removeAllViews();
                adsContentLayout.addView(adsView);
                bindGift(titleTextView, descriptionTextView, iconImageView, installButtonImageView, giftLayout);
            }
        }
        // All of these taps go through onClick. There, content_layout and cancel only dismiss the
        // dialog, while exit also finishes the activity.
        view.findViewById(R.id.exit_layout).setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    /**
     * Binds the first shared gift into the card, or hides the card when the list is null or empty.
     * It also makes the card and its install icon clickable, so that onClick can open that gift's
     * market page.
     */
    public final void bindGift(@NonNull AppCompatTextView titleTextView, @NonNull AppCompatTextView descriptionTextView,
                          @NonNull AppCompatImageView iconImageView, @NonNull AppCompatImageView installButtonImageView,
                          @NonNull ConstraintLayout giftLayout) {
        ArrayList<GiftItem> giftItems = GiftAdUtils.giftItems;
        if (giftItems == null || giftItems.isEmpty()) {
            giftLayout.setVisibility(View.GONE);
        } else {
            // Always takes index 0, whether or not that app is installed.
            gift = giftItems.get(0);
            HashMap<String, String> multiLanguageDate = GiftConfig.c(requireContext());
            GiftConfig.g(titleTextView, multiLanguageDate, gift.title, gift.title);
            HashMap<String, String> multiLanguageDescription = GiftConfig.b(requireContext());
            GiftConfig.f(descriptionTextView, multiLanguageDescription, gift.shortDescription, gift.description);
            // When loadIcon returns a bitmap it is set immediately. When it returns null, the view
            // is not touched here and the ImageTarget is what was handed to the loader.
            Bitmap bitmap = new Settings(4).loadIcon(GiftAdUtils.cachePath, gift, new ImageTarget(iconImageView, 4));
            if (bitmap != null) {
                iconImageView.setImageBitmap(bitmap);
            }
            giftLayout.setOnClickListener(this);
            installButtonImageView.setOnClickListener(this);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change that keeps the same orientation, such as a locale change, leaves
        // the dialog open.
        if (newConfig.orientation != orientation) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onClick(View v) {
        int vid = v.getId();
        // Exit dismisses with state loss allowed, so it also works after onSaveInstanceState. It
        // then finishes the host activity.
        if (vid == R.id.exit_button) {
            dismissAllowingStateLoss();
            requireActivity().finish();
        } else if (vid == R.id.layout_gift || vid == R.id.btn_icon_install) {
            // Both gift branches send the same referrer, which is built from
            // GiftAdUtils.getSourceName. Only the package differs: gift in this branch, innerGift
            // in the next.
            if (gift != null) {
                GiftAdUtils.openGiftInMarket(requireActivity(), gift.packageName,
                        "&referrer=utm_source%3Dcoocent_exit_bottom_ad_" + GiftAdUtils.getSourceName()
                        + "%26utm_medium%3Dclick_download");
            }
        } else if (vid == R.id.inside_ads_gift_install_button) {
            if (innerGift != null) {
                GiftAdUtils.openGiftInMarket(requireActivity(), innerGift.packageName,
                        "&referrer=utm_source%3Dcoocent_exit_bottom_ad_" + GiftAdUtils.getSourceName()
                        + "%26utm_medium%3Dclick_download");
            }
        } else if (vid == R.id.cancel_button || vid == R.id.content_layout) {
            // Cancelling, or tapping the content layout, closes only the dialog and leaves the
            // activity running.
            dismissAllowingStateLoss();
        }
    }
}
