package launch;

import android.os.CountDownTimer;

import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity;

/**
 * The loading time of a later start: it ends early once a launch ad could show, and on its end
 * the app goes on to its first screen.
 */
public final class LaunchCountDownTimer extends CountDownTimer {
    public final AbstractLaunchActivity activity;

    public LaunchCountDownTimer(AbstractLaunchActivity activity, long millis) {
        super(millis, 1000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (AbstractLaunchActivity.canShowAds(activity, activity.consentReady)) {
            cancel();
            onFinish();
        }
    }

    @Override
    public void onFinish() {
        activity.timerRunning = false;
        AbstractLaunchActivity.proceedToMain(activity);
    }
}
