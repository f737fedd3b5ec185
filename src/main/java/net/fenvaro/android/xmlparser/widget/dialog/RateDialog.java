/*
 * Shows a five-star rating dialog that can also promote one gift app and open a feedback email.
 * The static show method adds the fragment by tag, onCreate reads the gift name and email
 * arguments, and onViewCreated binds the views, picks the gift and registers this fragment as the
 * click listener for every control. All user input then goes through onClick, which shares state
 * through the fields: the star views list, the star drawables keyed by index, the selected index
 * stored as the rate button's tag, and the chosen gift.
 */
package net.fenvaro.android.xmlparser.widget.dialog;


import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.transition.DelegatingAnimatorListener;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.promotion.ads.widget.view.MarqueeButton;
import com.fenvaro.promotion.ads.widget.view.MarqueeTextView;

import gift.GiftAdUtils;

import model.GiftItem;

import fg.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import net.fenvaro.android.xmlparser.gift.GiftConfig;
import net.fenvaro.android.xmlparser.utils.MarketUtils;
import net.fenvaro.promotionsdk.R;

import widget.ImageTarget;

public class RateDialog extends DialogFragment implements View.OnClickListener {

    public Group starGroup;
    public AppCompatImageView starImageView;
    /**
     * Holds the five star views in order; a view's position here is both its key in starDrawables
     * and its rating minus one.
     */
    public ArrayList starViews;
    public SparseIntArray starDrawables;
    public LottieAnimationView animationView;
    public AppCompatButton feedbackButton;
    public FrameLayout rateButtonLayout;
    public AppCompatTextView rateTextView;
    public ConstraintLayout giftContainerLayout;
    public ConstraintLayout rateContentLayout;
    /**
     * Chosen in onViewCreated as the gift whose package name equals giftName, else the first gift;
     * it stays null when there are no gifts or no gift name.
     */
    public GiftItem selectedGift;
    public String giftName;
    public String email;
    public SharedPreferences prefs;


    /**
     * The tag is the class name, with "_" and the gift name appended when one is given, so each
     * gift name gets its own fragment instance; a fragment found under that tag is reused as is,
     * and its arguments are not replaced.
     */
    public static void show(FragmentManager fm, String email, String giftName) {
        String tag = RateDialog.class.getName();
        if (giftName != null) {
            tag = tag + "_" + giftName;
        }
        RateDialog dialog = (RateDialog) fm.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new RateDialog();
            Bundle args = new Bundle();
            args.putString("gift_name", giftName);
            args.putString("email", email);
            dialog.setArguments(args);
        }
        // The add is inside the try, so if either field lookup throws, the exception is printed
        // and nothing is committed.
        try {
            // Set DialogFragment's internal shown state, since the dialog is added without show()
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(dialog, false);
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(dialog, true);
            fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.one_star_image_view || id == R.id.two_star_image_view
                || id == R.id.three_star_image_view || id == R.id.four_star_image_view
                || id == R.id.five_star_image_view) {
            rateButtonLayout.setEnabled(true);
            rateTextView.setEnabled(true);
            // indexOf compares by equals, which for views is identity, so only the five registered
            // star views give an index from 0 to 4.
            int index = starViews.indexOf(v);
            // Selects every star up to and including the tapped one; tapping the third star gives
            // index 2, so stars 0, 1 and 2 are selected and stars 3 and 4 are cleared.
            for (int i = 0; i < starViews.size(); i++) {
                ((View) starViews.get(i)).setSelected(i <= index);
            }
            // The rate button reads this index back as its tag, so a non-null tag means a star was
            // chosen.
            rateButtonLayout.setTag(index);
            // A default of 0 means no drawable is mapped for this index, and the image is then
            // left unchanged.
            int starDrawable = starDrawables.get(index, 0);
            if (starDrawable != 0) {
                starImageView.setImageResource(starDrawable);
            }
            List<GiftItem> gifts = GiftAdUtils.giftItems;
            // Reveal the gift panel for ratings below five stars
            if (!GiftAdUtils.isPromotionDisabled() && gifts != null && !gifts.isEmpty() && giftName != null) {
                // The visibility check runs the transition only once; a later five-star tap leaves
                // an already revealed panel visible.
                if (id != R.id.five_star_image_view && giftContainerLayout.getVisibility() != View.VISIBLE) {
                    Transition transition = new AutoTransition();
                    transition.setDuration(300L);
                    transition.setInterpolator(new FastOutSlowInInterpolator());
                    TransitionManager.beginDelayedTransition(rateContentLayout, transition);
                    giftContainerLayout.setVisibility(View.VISIBLE);
                    feedbackButton.setVisibility(View.VISIBLE);
                }
            }
            return;
        }

        if (id == R.id.rate_button_layout) {
            if (rateButtonLayout.getTag() != null) {
                // With five drawables, count - 1 is 4, so indexes 0 to 3 (one to four stars) only
                // show a toast, and index 4 (five stars) also opens the store page.
                int count = starDrawables.size();
                int selectedIndex = (int) rateButtonLayout.getTag();
                if (selectedIndex < count - 1) {
                    Toast.makeText(requireContext(), R.string.rate_submitted, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(requireContext(), R.string.dialog_fivestar_sub, Toast.LENGTH_SHORT).show();
                    MarketUtils.rateApp(requireActivity());
                }
                // The flag is written only when a star was chosen; the dialog is dismissed below
                // either way.
                prefs.edit().putBoolean("APP_RATE", true).apply();
            }
            dismissAllowingStateLoss();
            return;
        }

        if (id == R.id.feedback_button) {
            // Without an address the tap does nothing and the dialog stays open.
            if (TextUtils.isEmpty(email)) {
                return;
            }
            // Subject and body keep their plain defaults when the package lookup fails, so the
            // subject stays "Feedback".
            StringBuilder subjectBuilder = new StringBuilder("Feedback");
            // The leading blank lines leave room at the top of the body for the user's own text,
            // above the device details.
            StringBuilder contentBuilder = new StringBuilder("\n\n\n\n\n");
            try {
                PackageInfo packageInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
                subjectBuilder.append(" to ").append(getString(packageInfo.applicationInfo.labelRes)).append(" v").append(packageInfo.versionName);
                contentBuilder.append(getString(packageInfo.applicationInfo.labelRes)).append(" v").append(packageInfo.versionName).append("\n\n");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            ActivityManager activityManager = (ActivityManager) requireContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            contentBuilder.append("Package Name: ").append(requireContext().getPackageName())
                    .append("\nModel: ").append(Build.MODEL)
                    .append("\nOS: Android ").append(Build.VERSION.RELEASE)
                    .append("\nCPU: ").append(Build.HARDWARE)
                    .append(", ").append(Arrays.toString(Build.SUPPORTED_ABIS))
                    .append("\nScreen Size: ").append(displayMetrics.widthPixels).append("×").append(displayMetrics.heightPixels)
                    .append("\nScreen Density: ").append(displayMetrics.densityDpi)
                    .append("\nTotal Memory: ").append(memoryInfo.totalMem / 1024L / 1024L)
                    .append("M\nFree Memory: ").append(memoryInfo.availMem / 1024L / 1024L)
                    .append("M\n").append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            Uri data = Uri.parse("mailto:");
            String[] mails = new String[]{email};
            // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email.
            Intent intent = new Intent(Intent.ACTION_SENDTO, data);
            intent.putExtra(Intent.EXTRA_EMAIL, mails);
            intent.putExtra(Intent.EXTRA_SUBJECT, subjectBuilder.toString());
            intent.putExtra(Intent.EXTRA_TEXT, contentBuilder.toString());
            startActivity(Intent.createChooser(intent, "Choose Email Client..."));
            return;
        }

        if (id == R.id.close_image_view) {
            dismissAllowingStateLoss();
            return;
        }

        if (id == R.id.rate_gift_bg_view || id == R.id.gift_install_button) {
            if (selectedGift != null) {
                // The referrer query is appended to the package name with its = and & URL-encoded
                // as %3D and %26, so it travels as one referrer value.
                MarketUtils.openMarketForPackage(requireActivity(), selectedGift.packageName
                        + "&referrer=utm_source%3Dexamplevendor_exit_rate_ad_" + GiftAdUtils.getUtmSourceSuffix() + "%26utm_medium%3Dclick_download");
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing gift name stays null, which later hides the gift panel and the feedback
            // button.
            giftName = arguments.getString("gift_name", null);
            email = arguments.getString("email");
        }
        // Must run in onCreate, before the dialog is built, for the style to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Promotion_Dialog_Rate);
    }


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() can be null, so the touch-outside setting is guarded; with a dialog, outside
        // touches do not dismiss it.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        return inflater.inflate(R.layout.promotion_layout_dialog_rate, container, false);
    }

    /**
     * Created with the fragment, attached to the animation view in onViewCreated and removed in
     * onDestroy so the view does not keep calling into this fragment.
     */
    public final DelegatingAnimatorListener animationListener = new DelegatingAnimatorListener(this, 6);

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run without onViewCreated ever having set the animation
        // view.
        if (animationView != null) {
            animationView.removeAnimatorListener(animationListener);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        starGroup = view.findViewById(R.id.star_group);
        starImageView = view.findViewById(R.id.star_image_view);
        AppCompatImageView star1 = view.findViewById(R.id.one_star_image_view);
        AppCompatImageView star2 = view.findViewById(R.id.two_star_image_view);
        AppCompatImageView star3 = view.findViewById(R.id.three_star_image_view);
        AppCompatImageView star4 = view.findViewById(R.id.four_star_image_view);
        AppCompatImageView star5 = view.findViewById(R.id.five_star_image_view);
        AppCompatImageView closeImageView = view.findViewById(R.id.close_image_view);
        animationView = view.findViewById(R.id.animation_view);
        feedbackButton = view.findViewById(R.id.feedback_button);
        rateButtonLayout = view.findViewById(R.id.rate_button_layout);
        rateTextView = view.findViewById(R.id.rate_text_view);
        giftContainerLayout = view.findViewById(R.id.gift_container_layout);
        rateContentLayout = view.findViewById(R.id.rate_content_layout);
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());

        // Kept disabled until a star tap enables it.
        rateButtonLayout.setEnabled(false);
        // The list order fixes which star maps to which index and drawable.
        starViews = new ArrayList<>(Arrays.asList(star1, star2, star3, star4, star5));
        starDrawables = new SparseIntArray();
        // Keys 0 to 4 match the positions in starViews, so onClick can look up the image by the
        // tapped index.
        starDrawables.put(0, R.drawable.ic_rating_1_star);
        starDrawables.put(1, R.drawable.ic_rating_2_star);
        starDrawables.put(2, R.drawable.ic_rating_3_star);
        starDrawables.put(3, R.drawable.ic_rating_4_star);
        starDrawables.put(4, R.drawable.ic_rating_5_star);
        animationView.addAnimatorListener(animationListener);

        List<GiftItem> gifts = GiftAdUtils.giftItems;
        // This decides only how the panel starts; the star handler's reveal also requires
        // promotion to be enabled.
        if (gifts != null && !gifts.isEmpty() && giftName != null) {
            AppCompatImageView giftIconImageView = giftContainerLayout.findViewById(R.id.gift_icon_image_view);
            MarqueeTextView giftTitleTextView = giftContainerLayout.findViewById(R.id.gift_title_text_view);
            MarqueeTextView giftDescTextView = giftContainerLayout.findViewById(R.id.gift_desc_text_view);
            MarqueeButton giftInstallButton = giftContainerLayout.findViewById(R.id.gift_install_button);
            // Matches the argument against package names; the first gift is used when none
            // matches.
            for (GiftItem gift : gifts) {
                if (TextUtils.equals(gift.packageName, giftName)) {
                    selectedGift = gift;
                    break;
                }
            }
            if (selectedGift == null) {
                selectedGift = gifts.get(0);
            }
            GiftConfig.setTitle(giftTitleTextView, GiftConfig.getTitleMap(requireContext()), selectedGift.title, selectedGift.title);
            GiftConfig.setDescription(giftDescTextView, GiftConfig.getDescriptionMap(requireContext()), selectedGift.description, selectedGift.defaultDescription);
            ImageLoader imageLoader = new ImageLoader(4);
            // Only a non-null returned bitmap is applied here.
            Bitmap bitmap = imageLoader.loadIcon(GiftAdUtils.iconDirPath, selectedGift, new ImageTarget(giftIconImageView, 9));
            if (bitmap != null) {
                giftIconImageView.setImageBitmap(bitmap);
            }
            // The gift views get click listeners only in this branch, so the gift click case in
            // onClick is reached only when a gift was chosen.
            giftContainerLayout.findViewById(R.id.rate_gift_bg_view).setOnClickListener(this);
            giftInstallButton.setOnClickListener(this);
        } else {
            // With no gift, the feedback button is hidden along with the gift panel.
            feedbackButton.setVisibility(View.GONE);
            giftContainerLayout.setVisibility(View.GONE);
        }

        // Listeners are attached last, after every field that onClick reads has been set.
        for (Object o : starViews) {
            View v = (View) o;
            v.setOnClickListener(this);
        }
        closeImageView.setOnClickListener(this);
        rateButtonLayout.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }
}
