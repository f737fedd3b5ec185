/*
 * Runs the launch screen, which shows either a terms panel with start and exit buttons or a bottom
 * loading bar with a countdown, depending on the saved flag "is_splash_show_again" (true when
 * absent). On the terms path, start clears that flag, swaps the panel for the loading bar and asks
 * the consent information for an update through a ConsentUpdateListener, while exit finishes and
 * releases the ads helper. On the loading path, onCreate starts the timer and the first window
 * focus calls requestConsent once, which may initialise and load ads. onPause cancels the timer
 * and onResume restarts it with the short resume delay. Subclasses supply the target activity and
 * the timeout action, and proceedToMain opens that target, with or without an ad.
 */
package net.fenvaro.android.xmlparser.activity;

import ads.AdsHelperProvider;

import android.app.Application;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import app.AdsApplication;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import consentcallbacks.ConsentUpdateCallback;

import com.google.android.ump.ConsentRequestParameters;

import errorcallbacks.ConsentErrorCallback;

import app.version.ObjectHolder;

import launch.LaunchCountDownTimer;
import launch.PolicyTextCallback;

import prefs.SharedPrefs;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.update.ConsentUpdateListener;
import net.fenvaro.android.xmlparser.utils.AdsUtils;
import net.fenvaro.promotionsdk.R;

import kotlin.jvm.internal.Ref;

import tasks.ResetCopyRunnable;

public abstract class AbstractLaunchActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;
    public Button exitButton;
    public ScrollView termsScrollView;
    public TextView termsContentView;
    public Button startButton;
    public RelativeLayout containerLayout;
    /**
     * Set true only on the loading path of onCreate; onPause and onResume use it to decide whether
     * the timer must be stopped and restarted.
     */
    public boolean timerRunning = false;
    /**
     * Guards onWindowFocusChanged so requestConsent runs at most once per instance, although focus
     * can be gained many times.
     */
    public boolean consentRequested = false;
    /**
     * Countdown length handed to startTimer on the loading path.
     */
    public long splashDelay = 8_000L;
    /**
     * Used instead of splashDelay when onResume restarts a timer that onPause cancelled, so after
     * a pause the wait is this short delay rather than whatever remained.
     */
    public final long resumeDelay = 200L;
    /**
     * Copy of the saved "is_splash_show_again" flag read in onCreate; true selects the terms
     * panel, false the loading bar.
     */
    public boolean showAgain = false;
    /**
     * Set by requestConsent once the helper reports that ads may be requested.
     */
    public boolean consentReady = false;
    /**
     * Null until startTimer runs and again after onPause cancels it; onResume treats null as a
     * sign that the countdown must be restarted.
     */
    public LaunchCountDownTimer launchTimer;

    public abstract Class getTargetActivity();

    public abstract void onLaunchTimeout();

    /**
     * Issues a consent information update with default parameters, then checks canRequestAds
     * straight away without waiting for the callbacks, so the check reflects whatever consent
     * state the helper holds at that moment. When ads may be requested, it initialises them, marks
     * consentReady, starts a load only if an ad is neither loaded nor already loading (avoiding a
     * duplicate request), and then calls prepareAds.
     */
    public final void requestConsent() {
        AdsHelper helper = AdsHelperProvider.getInstance(getApplication());
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        ConsentUpdateCallback successCallback = new ConsentUpdateCallback(13);
        ConsentUpdateCallback failureCallback = new ConsentUpdateCallback(14);
        helper.consentInformation.requestConsentInfoUpdate(this, params, successCallback, failureCallback);
        if (helper.canRequestAds()) {
            AdsHelperProvider.getInstance(getApplication()).initializeAds();
            consentReady = true;
            if (!AdsHelperProvider.getInstance(getApplication()).isAdLoaded(100)) {
                if (!AdsHelperProvider.getInstance(getApplication()).isAdLoading()) {
                    AdsHelper.loadAd(AdsHelperProvider.getInstance(getApplication()), this);
                }
            }
            AdsHelper.prepareAds(AdsHelperProvider.getInstance(getApplication()));
        }
    }

    /**
     * Starts the subclass's target activity with the transition animation disabled; callers finish
     * this activity themselves.
     */
    public final void openMainActivity() {
        startActivity(new Intent(this, getTargetActivity()));
        overridePendingTransition(0, 0);
    }

    /**
     * Replaces the whole content view with an indeterminate horizontal bar sized from dimension
     * resources, pinned to the bottom with equal start and end margins; on the start-button path
     * this discards the terms layout.
     */
    public final void showLoadingView() {
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.promotion_launch_loading_tint_color)));
        progressBar.setIndeterminate(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.promotion_loading_progress_bar_height));
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.promotion_loading_view_margin_bottom);
        int marginHorizontal = getResources().getDimensionPixelSize(R.dimen.promotion_loading_view_margin_horizontal);
        layoutParams.setMarginStart(marginHorizontal);
        layoutParams.setMarginEnd(marginHorizontal);

        setContentView(progressBar, layoutParams);
    }

    /**
     * Each call builds a fresh timer and overwrites launchTimer, so the previous timer must
     * already be cancelled or null, as onPause ensures before onResume calls this.
     */
    public final void startTimer(long timeout) {
        launchTimer = new LaunchCountDownTimer(this, timeout);
        launchTimer.start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this one request code leads on to the target activity; any
        // other result leaves the launch screen in place.
        if (requestCode == 4369 && resultCode == RESULT_OK) {
            openMainActivity();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Disabling the button first keeps repeated taps from issuing several consent requests.
        if (v.getId() == R.id.start_button) {
            v.setClickable(false);
            // Persisting false means later launches skip the terms panel and take the loading path
            // in onCreate.
            SharedPrefs.putValue(this, "is_splash_show_again", false);
            containerLayout.setVisibility(View.GONE);

            showLoadingView();

            AdsHelper helper = AdsHelperProvider.getInstance(getApplication());
            ObjectHolder holder = new ObjectHolder(this, 8);
            Ref.BooleanRef flag = new Ref.BooleanRef();
            Application application = helper.application;
            if (application instanceof AdsApplication) {
                flag.element = false;
            }
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
            // The helper, the flag and the holder go to the success listener, while the error
            // callback receives the holder alone.
            ConsentUpdateListener listener = new ConsentUpdateListener(helper, flag, this, holder, 1);
            ConsentErrorCallback errorCallback = new ConsentErrorCallback(holder, 19);
            helper.consentInformation.requestConsentInfoUpdate(this, params, listener, errorCallback);
        } else if (v.getId() == R.id.exit_button) {
            // Exit ends the launch screen, then releases the shared ads helper instance.
            finish();

            AdsHelperProvider.getInstance(getApplication()).release();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int currentApiVersion = Build.VERSION.SDK_INT;
        Window window = getWindow();
        // Sets up edge-to-edge drawing: translucent navigation is cleared and the window draws its
        // own system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(768);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Display cutout mode exists only from API 28 (P), hence the version check; short-edge
        // mode lets content extend into the cutout.
        if (currentApiVersion >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        if (getApplication() instanceof AbstractApplication) {
            AbstractApplication app = (AbstractApplication) getApplication();
        }
        if (getApplication() instanceof AdsApplication) {
            AdsApplication app = (AdsApplication) getApplication();
            long interval = splashDelay;
        }

        // The default is true, so a first launch with nothing saved shows the terms panel.
        showAgain = (boolean) SharedPrefs.getValue(this, "is_splash_show_again", true);
        if (showAgain) {
            setContentView(R.layout.activity_launcher);

            containerLayout = findViewById(R.id.container_layout);
            termsScrollView = findViewById(R.id.term_of_service_scroll_view);
            termsContentView = findViewById(R.id.term_of_service_content_text_view);
            startButton = findViewById(R.id.start_button);
            exitButton = findViewById(R.id.exit_button);

            // Fills the terms text through a callback bound to this activity, then posts a
            // runnable to the scroll view so that it runs later on the UI thread.
            AdsUtils.setPrivacyPolicyText(new PolicyTextCallback(this, 0), termsContentView);
            termsScrollView.post(new ResetCopyRunnable(this, 11));

            startButton.setOnClickListener(this);
            exitButton.setOnClickListener(this);

            // The panel slides in only when it was not already visible, so the animation is not
            // replayed.
            if (containerLayout.getVisibility() != View.VISIBLE) {
                containerLayout.setVisibility(View.VISIBLE);

                Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
                containerLayout.startAnimation(animation);
            }
        } else {
            // Without the terms panel, the bar shows and the countdown starts at once; consent is
            // requested later, on the first window focus.
            showLoadingView();
            startTimer(splashDelay);
            timerRunning = true;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The timer may be null if it never started or was cleared in onPause.
        if (launchTimer != null) {
            launchTimer.cancel();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Cancelling and nulling lets onResume detect that the countdown was interrupted.
        if (timerRunning && launchTimer != null) {
            launchTimer.cancel();
            launchTimer = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A null timer while timerRunning is true means onPause stopped it, so the countdown
        // restarts with 200 rather than the original 8000.
        if (timerRunning && launchTimer == null) {
            startTimer(resumeDelay);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive fullscreen flags are reapplied on every focus gain.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // Consent is requested here only on the loading path and only once; on the terms path the
        // start button makes the request instead.
        if (!showAgain && !consentRequested) {
            requestConsent();
            consentRequested = true;
        }
    }

    /**
     * Without the consent requirement only canShowAd decides; with it, an already loaded ad also
     * suffices. For example, needConsent true with a loaded ad returns true even when canShowAd is
     * false.
     */
    public static boolean canShowAds(AbstractLaunchActivity activity, boolean needConsent) {
        if (!needConsent) {
            return AdsHelperProvider
                    .getInstance(activity.getApplication()).canShowAd(activity);
        } else {
            return AdsHelperProvider
                    .getInstance(activity.getApplication()).isAdLoaded(100) || AdsHelperProvider
                    .getInstance(activity.getApplication()).canShowAd(activity);
        }
    }

    /**
     * Three outcomes: if canShowAd holds, open the target, show the launch ad and finish;
     * otherwise, if an ad is loaded, open the target, finish, then call showAd with an empty
     * string; otherwise just open the target and finish. In both ad branches the target is started
     * before the ad call.
     */
    public static void proceedToMain(AbstractLaunchActivity activity) {
        if (AdsHelperProvider.getInstance(activity.getApplication()).canShowAd(activity)) {
            activity.openMainActivity();
            if (AdsHelperProvider.getInstance(activity.getApplication()).canShowAd(activity)) {
                AdsHelperProvider.getInstance(activity.getApplication());
            }
            AdsHelper.showLaunchAd(AdsHelperProvider.getInstance(activity.getApplication()), activity);
            activity.finish();
        } else if (AdsHelperProvider.getInstance(activity.getApplication()).isAdLoaded(100)) {
            activity.openMainActivity();
            activity.finish();
            if (AdsHelperProvider.getInstance(activity.getApplication()).showAd(
                    activity,
                    "",
                    true,
                    null)) {
                AdsHelperProvider.getInstance(activity.getApplication());
            }
        } else {
            activity.openMainActivity();
            activity.finish();
        }
    }
}
