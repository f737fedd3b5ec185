/*
 * Shows an exit confirmation as a bottom dialog that asks for a star rating, promotes a gift app
 * and can host an exit ad. onCreate reads the rated and show flags from the arguments.
 * onViewCreated binds the views, places or requests the shared exit ad, and routes every click to
 * onClick, which handles the rate, gift, dismiss and exit actions. Once a rating is recorded, or
 * was passed in, showCancelState replaces the rating area with a grid of gifts and turns the rate
 * button into a cancel button. A broadcast receiver registered in onViewCreated and unregistered
 * in onDestroy can dismiss the dialog, and an orientation change or a state restore dismisses it
 * too.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import ads.AdsHelperProvider;

import android.app.Application;
import android.app.Dialog;
import android.content.IntentFilter;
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
import android.widget.ImageSwitcher;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.transition.ConfiguredAnimatorListener;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.promotion.ads.widget.view.MarqueeButton;

import fg.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import net.fenvaro.android.xmlparser.gift.GiftConfig;
import net.fenvaro.android.xmlparser.utils.AdsUtils;
import net.fenvaro.android.xmlparser.utils.MarketUtils;
import net.fenvaro.promotionsdk.R;

import callback.AdLoadCallback;

import gift.GiftAdUtils;

import model.GiftItem;

import scanner.ScannerHolder;

import widget.ImageSwitcherFactory;
import widget.ImageTarget;

import adapter.GiftAdapter;

import fullscreen.FullScreenAd;

import cache.ViewCache;

import aditems.AdItem;

public class ExitBottomDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Container that receives the shared exit ad view; its children are removed in onDestroy so
     * the ad view is released from this dialog.
     */
    public ConstraintLayout exitLayout;
    public Group rateGroup;
    public ArrayList<View> starViews;
    /**
     * Maps a star index from 0 to 4 to the drawable shown in starSwitcher, so index 2 shows the
     * three-star image.
     */
    public SparseIntArray starImageMap;
    public ImageSwitcher starSwitcher;
    public LottieAnimationView animationView;
    public ConstraintLayout giftLayout;
    public ConstraintLayout ratedGiftLayout;
    public MarqueeButton rateButton;
    /**
     * Taken from the static GiftAdUtils.giftItems list; may be null or empty, which hides the gift
     * banner and changes what the rate button does.
     */
    public ArrayList<GiftItem> gifts;
    public SharedPreferences preferences;
    /**
     * First gift of the list, shown in the banner and opened in the market on a banner or install
     * click; stays null when there are no gifts.
     */
    public GiftItem currentGift;
    /**
     * Set from the is_rated argument, or in onClick once a chosen star is submitted; when true the
     * rate button only dismisses.
     */
    public boolean isRated = false;
    /**
     * From the show argument; gates the full-screen ad attempt in the exit branch of onClick.
     */
    public boolean show = false;
    public DismissReceiver dismissReceiver;
    /**
     * Orientation captured in onViewCreated and compared in onConfigurationChanged.
     */
    public int orientation;

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is bound once for the orientation recorded in onViewCreated, so a rotation
        // closes the dialog instead of rebuilding it; allowing state loss lets this run even after
        // onSaveInstanceState.
        if (newConfig.orientation != orientation) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system is closed at once, so the argument flags and style
        // are only applied on a fresh creation.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                isRated = bundle.getBoolean("is_rated");
                show = bundle.getBoolean("show");
            }
            setStyle(STYLE_NORMAL, R.style.Promotion_Dialog_Bottom_Exit);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Tapping outside the sheet cancels it.
        if (dialog != null) dialog.setCanceledOnTouchOutside(true);
        View layout = inflater.inflate(R.layout.layout_dialog_bottom_exit_rate, container, false);
        return layout;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receiver is only unregistered if one was registered and the activity is still
        // reachable; nulling it prevents a second unregister.
        if (dismissReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(dismissReceiver);
            dismissReceiver = null;
        }
        // The ad view is a shared layout held by AdsHelperProvider; detaching it here lets a later
        // dialog add it to its own layout.
        if (exitLayout != null) {
            exitLayout.removeAllViews();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout contentLayout = view.findViewById(R.id.layout_content);
        exitLayout = view.findViewById(R.id.layout_exit);
        rateGroup = view.findViewById(R.id.group_rate);
        Group starGroup = view.findViewById(R.id.group_star);
        starSwitcher = view.findViewById(R.id.is_star);
        AppCompatImageView rate1StarView = view.findViewById(R.id.iv_1_star);
        AppCompatImageView rate2StarView = view.findViewById(R.id.iv_2_star);
        AppCompatImageView rate3StarView = view.findViewById(R.id.iv_3_star);
        AppCompatImageView rate4StarView = view.findViewById(R.id.iv_4_star);
        AppCompatImageView rate5StarView = view.findViewById(R.id.iv_5_star);
        animationView = view.findViewById(R.id.animation_view);
        giftLayout = view.findViewById(R.id.layout_gift);
        AppCompatTextView titleView = view.findViewById(R.id.tv_title);
        AppCompatTextView descriptionView = view.findViewById(R.id.tv_description);
        AppCompatImageView iconView = view.findViewById(R.id.iv_icon);
        MarqueeButton installButton = view.findViewById(R.id.btn_install);
        rateButton = view.findViewById(R.id.btn_rate);
        MarqueeButton cancelButton = view.findViewById(R.id.btn_exit);
        ratedGiftLayout = view.findViewById(R.id.layout_rated_gift);
        RecyclerView recyclerView = view.findViewById(R.id.rv_gift);
        orientation = getResources().getConfiguration().orientation;
        boolean premium = GiftAdUtils.isAdsRemoved(requireContext());
        Application mApplication = requireActivity().getApplication();
        // When ads are removed no ad is added; otherwise a cached exit ad is placed right away, or
        // a load is started whose callback receives this fragment and the application.
        if (!GiftAdUtils.isAdsRemoved(requireContext()) && !premium) {
            FrameLayout adView = AdsHelperProvider.getInstance(mApplication).exitAdLayout;
            if (adView != null) {
                addAdView(mApplication);
            } else {
                AdsHelperProvider.getInstance(mApplication).loadExitAd(requireActivity(), "", -1, new AdLoadCallback(11, this, mApplication));
            }
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        gifts = GiftAdUtils.giftItems;
        // The switcher starts on the five-star image and animates between images on each star tap.
        starSwitcher.setFactory(new ImageSwitcherFactory(this, 1));
        starSwitcher.setImageResource(R.drawable.ic_rating_5_star);
        starSwitcher.setInAnimation(requireContext(), R.anim.anim_exit_dialog_enter_switch_image);
        starSwitcher.setOutAnimation(requireContext(), R.anim.anim_exit_dialog_exit_switch_image);
        // A dialog opened as already rated skips the star setup, so starViews and starImageMap
        // stay null and the star views get no click listener.
        if (isRated) {
            showCancelState();
        } else {
            rateGroup.setVisibility(View.VISIBLE);
            ratedGiftLayout.setVisibility(View.GONE);
            boolean isRTL = AdsUtils.isRtlLocale(requireContext());
            if (isRTL) {
                // Mirrors the hint animation for right-to-left locales.
                animationView.setScaleX(-1f);
            }
            // The banner is hidden for premium users or when there are no gifts.
            giftLayout.setVisibility(premium || gifts == null || gifts.isEmpty() ? View.GONE : View.VISIBLE);
            starViews = new ArrayList<>(Arrays.asList(rate1StarView, rate2StarView, rate3StarView, rate4StarView, rate5StarView));
            starImageMap = new SparseIntArray();
            starImageMap.put(0, R.drawable.ic_rating_1_star);
            starImageMap.put(1, R.drawable.ic_rating_2_star);
            starImageMap.put(2, R.drawable.ic_rating_3_star);
            starImageMap.put(3, R.drawable.ic_rating_4_star);
            starImageMap.put(4, R.drawable.ic_rating_5_star);
            // Title and description come from GiftConfig maps, with the gift title as the title
            // fallback and defaultDescription as the description fallback; the icon is set here
            // only when loadIcon returns a bitmap directly.
            if (gifts != null && !gifts.isEmpty()) {
                currentGift = gifts.get(0);
                HashMap<String, String> titleConfig = GiftConfig.getTitleMap(requireContext());
                GiftConfig.setTitle(titleView, titleConfig, currentGift.title, currentGift.title);
                HashMap<String, String> descConfig = GiftConfig.getDescriptionMap(requireContext());
                GiftConfig.setDescription(descriptionView, descConfig, currentGift.description, currentGift.defaultDescription);
                Bitmap icon = new ImageLoader(4).loadIcon(GiftAdUtils.iconDirPath, currentGift, new ImageTarget(iconView, 7));
                if (icon != null) {
                    iconView.setImageBitmap(icon);
                }
            }
            animationView.addAnimatorListener(new ConfiguredAnimatorListener(3, this, starGroup));
            for (View starView : starViews) {
                starView.setOnClickListener(this);
            }
            giftLayout.setOnClickListener(this);
            installButton.setOnClickListener(this);
        }
        // The gift grid is set up in both states with four columns over the same gifts list; item
        // clicks go to a ScannerHolder bound to this fragment.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false));
        GiftAdapter giftAdapter = new GiftAdapter(requireContext(), gifts, R.layout.item_exit_fullscreen_gift, true);
        recyclerView.setAdapter(giftAdapter);
        giftAdapter.onItemClickListener = new ScannerHolder(
                this,
                13);
        contentLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Built from the package name, so a package a.b gives a.b.DISMISS_RATE; the same string
        // goes to DismissReceiver and to the filter.
        String action = requireContext().getPackageName() + ".DISMISS_RATE";
        dismissReceiver = new DismissReceiver(this, action, 0);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        requireContext().registerReceiver(dismissReceiver, intentFilter);

    }

    public final void showCancelState() {
        // INVISIBLE rather than GONE keeps the space the rating area and banner occupy in the
        // layout while the rated gift layout shows.
        giftLayout.setVisibility(View.INVISIBLE);
        rateGroup.setVisibility(View.INVISIBLE);
        ratedGiftLayout.setVisibility(View.VISIBLE);
        // The rate button is restyled as a secondary cancel button and enabled; once isRated is
        // true, onClick treats it as a plain dismiss.
        rateButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.drawable_bg_exit_activity_exit_btn));
        rateButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.promotion_exit_dialog_text_color_secondary));
        rateButton.setText(android.R.string.cancel);
        rateButton.setContentDescription(getString(android.R.string.cancel));
        rateButton.setEnabled(true);
    }

    public final void addAdView(Application mApplication) {
        // Returns when the fragment is detached, since getContext is then null and the color
        // lookup below needs it.
        if (getContext() == null) {
            return;
        }
        FrameLayout adView = AdsHelperProvider.getInstance(mApplication).exitAdLayout;
        // An ad layout with no children has nothing to show.
        if (adView == null || adView.getChildCount() == 0) return;
        // A View can have only one parent, and addView throws IllegalStateException if the shared
        // layout is still attached elsewhere.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Place the ad below the rating area, stretched between both parent edges
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topToBottom = R.id.layout_rate;
        // 0 is ConstraintLayout's PARENT_ID and a width of 0 means match constraints, so the ad
        // spans the full width under the rating area.
        params.startToStart = 0;
        params.endToEnd = 0;
        exitLayout.addView(adView, params);
        exitLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.promotion_exit_dialog_background_color));
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_1_star || id == R.id.iv_2_star || id == R.id.iv_3_star || id == R.id.iv_4_star || id == R.id.iv_5_star) {
            rateButton.setEnabled(true);
            // The first star tap stops and hides the hint animation.
            if (animationView.isAnimating()) {
                animationView.setVisibility(View.INVISIBLE);
                animationView.cancelAnimation();
            }
            // indexOf gives the star's position, 0 to 4, and all stars up to it are selected:
            // tapping the third star selects stars 0, 1 and 2, shows ic_rating_3_star and stores 2
            // as the rate button tag.
            int index = starViews.indexOf(v);
            for (int i = 0; i < starViews.size(); i++) {
                starViews.get(i).setSelected(i <= index);
            }
            starSwitcher.setImageResource(starImageMap.get(index));
            rateButton.setTag(index);
        } else if (id == R.id.layout_gift || id == R.id.btn_install) {
            // Opens the gift's package in the market with a referrer whose source ends with
            // GiftAdUtils.getUtmSourceSuffix().
            if (currentGift != null) {
                GiftAdUtils.openGiftInMarket(requireActivity(), currentGift.packageName,
                        "&referrer=utm_source%3Dexamplecorp_exit_bottom_ad_" + GiftAdUtils.getUtmSourceSuffix() + "%26utm_medium%3Dclick_download");
            }
        } else if (id == R.id.btn_rate) {
            if (!isRated) {
                // Without a tapped star the tag is null, nothing is recorded and isRated stays
                // false, but the steps below still run.
                if (rateButton.getTag() != null) {
                    int index = (int) rateButton.getTag();
                    // Indices 0 to 3, one to four stars, only save the APP_RATE flag and show a
                    // toast; index 4, five stars, also opens the market rating page through
                    // MarketUtils.
                    if (index < starViews.size() - 1) {
                        isRated = true;
                        Toast.makeText(requireContext(), R.string.rate_submitted, Toast.LENGTH_SHORT).show();
                        preferences.edit().putBoolean("APP_RATE", true).apply();
                    } else if (index == starViews.size() - 1) {
                        isRated = true;
                        MarketUtils.rateApp(requireActivity());
                        Toast.makeText(requireContext(), R.string.fenvaro_rate_feedback_message, Toast.LENGTH_SHORT).show();
                        preferences.edit().putBoolean("APP_RATE", true).apply();
                    }
                }
                // With no gifts to show, or with ads removed, the dialog closes and the whole
                // activity finishes; otherwise the gift grid replaces the rating area.
                if (gifts == null || gifts.isEmpty() || GiftAdUtils.isAdsRemoved(requireContext())) {
                    dismissAllowingStateLoss();
                    requireActivity().finish();
                } else {
                    showCancelState();
                }
            } else {
                // Once rated, the button reads cancel and only closes the dialog.
                dismissAllowingStateLoss();
            }
        } else if (id == R.id.layout_content) {
            // A tap on the content layout closes the dialog but leaves the activity running.
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_exit) {
            // The dialog closes first; the activity then finishes unless a full-screen ad is
            // shown.
            dismissAllowingStateLoss();
            Application mApplication = requireActivity().getApplication();
            AdsHelper adsHelper = AdsHelperProvider.getInstance(mApplication);
            if (show && adsHelper.canShowAd(102)) {
                FragmentActivity activity = requireActivity();
                boolean closeShow = false;
                if (adsHelper.canShowAd(102)) {
                    // Show the first full-screen ad that any provider manages to display
                    Iterator iterator = adsHelper.adSources.iterator();
                    // Each source's handler 1 is tried in order, and the loop stops at the first
                    // FullScreenAd whose show returns true.
                    while (iterator.hasNext()) {
                        ViewCache ad = ((AdItem) iterator.next()).getHandler(1);
                        if (ad instanceof FullScreenAd && ((FullScreenAd) ad).show(activity, 102, "", null)) {
                            closeShow = true;
                            break;
                        }
                    }
                }
                // Records in the shared GiftAdUtils.adShown whether an ad was shown; when one was,
                // the method returns without finishing the activity.
                GiftAdUtils.adShown = closeShow;
                if (closeShow) {
                    return;
                }
            }
            // Reached when show is false, canShowAd(102) is false, or no source displayed an ad.
            requireActivity().finish();
        }
    }
}
