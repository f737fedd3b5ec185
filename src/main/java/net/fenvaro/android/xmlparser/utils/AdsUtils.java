/*
 * Static helpers for the promotion screens: an application-type check, connectivity and
 * layout-direction queries, a listener setup that caps a banner container's height, a builder for
 * terms text with a clickable privacy-policy link and a permissions list, and an app-icon lookup.
 * The methods keep no state and work only on the context, lifecycle or views passed in.
 * setupCollapsibleBanner pairs a ViewHeightLimiter with a lifecycle observer, so the listener
 * stays attached until the owner is destroyed. setPrivacyPolicyText relies on
 * ListenerClickableSpan to pass link taps to the caller's listener.
 */
package net.fenvaro.android.xmlparser.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.promotionsdk.R;


public abstract class AdsUtils {
    public static boolean isFenvaroApp(Application application) {
        // True only when the application is an AbstractApplication; MarketUtils uses this to
        // choose between a store-pinned intent and a generic market link.
        return application instanceof AbstractApplication;
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context reports offline instead of failing inside getSystemService.
        if (context == null) {
            return false;
        }

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null test
        // comes first and short-circuits the two state checks.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    public static boolean isRtlLocale(Context context) {
        // Only the first locale in the configuration's list is checked, and 1 is the RTL
        // layout-direction constant.
        return TextUtilsCompat.getLayoutDirectionFromLocale(context.getResources().getConfiguration().getLocales().get(0)) == 1;
    }

    public static void setupCollapsibleBanner(Lifecycle lifecycle, ViewGroup container) {
        int maxHeight = container.getResources().getDimensionPixelOffset(R.dimen.promotion_ads_collapsible_banner_max_size);
        int lessHeight = container.getResources().getDimensionPixelOffset(R.dimen.promotion_ads_collapsible_banner_size);
        // maxHeight is the trigger and lessHeight is the value written back: once a layout makes
        // the container taller than the max dimension, its layout height is set to the smaller
        // one.
        ViewHeightLimiter listener = new ViewHeightLimiter(maxHeight, container, lessHeight);
        container.addOnLayoutChangeListener(listener);
        // The layout listener is detached only when the lifecycle reaches ON_DESTROY; all other
        // events are ignored.
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    container.removeOnLayoutChangeListener(listener);
                }
            }
        });
    }

    public static void setPrivacyPolicyText(View.OnClickListener listener, TextView privacyPolicyTextView) {
        Context context = privacyPolicyTextView.getContext();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String privacyPolicy = context.getString(R.string.fenvaro_setting_privacypolicy_title);
        // The localized title is put into the terms template, and its first occurrence marks the
        // link range; a title of length 14 found at index 30 gives the range 30 to 44.
        String content = String.format(context.getString(R.string.promotion_term_of_service_privacy_policy), privacyPolicy);
        int start = content.indexOf(privacyPolicy);
        int end = start + privacyPolicy.length();
        builder.append(content);
        // Three spans cover the same range: the click span forwards taps to the listener with this
        // TextView, and the color and underline make the range look like a link.
        builder.setSpan(new ListenerClickableSpan(listener, privacyPolicyTextView), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.splashPrivacyTextColor)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // When the resource array is empty, no heading and no blank-line separators are appended.
        List<CharSequence> permissions = new ArrayList<>(Arrays.asList(context.getResources().getTextArray(R.array.promotion_terms_of_service_permissions)));
        if (!permissions.isEmpty()) {
            builder.append("\n\n");
            int start2 = builder.length();
            builder.append(context.getString(R.string.promotion_term_of_service_permission));
            builder.setSpan(new StyleSpan(Typeface.BOLD), start2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("\n\n");
            for (int i = 0; i < permissions.size(); i++) {
                // Numbering appears only with two or more entries, so three entries become "1. a",
                // "2. b", "3. c" separated by blank lines, while a single entry is appended bare.
                if (permissions.size() > 1) {
                    builder.append(String.valueOf(i + 1)).append(". ");
                }
                builder.append(permissions.get(i));
                // No separator follows the last entry, so the text ends without trailing blank
                // lines.
                if (i != permissions.size() - 1) {
                    builder.append("\n\n");
                }
            }
        }
        privacyPolicyTextView.setText(builder);
        // LinkMovementMethod is what dispatches touches to the ClickableSpan; without it the link
        // text would not react to taps.
        privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Looks up the activity's own package through the application's PackageManager and returns
     * that package's icon.
     */
    public static Drawable getAppIcon(Activity exitRateActivity) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = null;

        try {
            packageManager = exitRateActivity.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(exitRateActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore while name not find
        }

        return packageManager.getApplicationIcon(applicationInfo);
    }
}
