/*
 * Checks the launcher screen in both of its modes. On a first run it shows terms with one privacy
 * link: Start clears the splash and guide preferences and opens the guide, and Exit just finishes.
 * Once both preferences are false, it shows only a progress bar and opens the main screen after a
 * delay.
 */
package qr.scanner.reader.creater.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ProgressBar;

import net.fenvaro.android.xmlparser.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import qr.scanner.reader.creater.ui.activity.GuidePageActivity;
import qr.scanner.reader.creater.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each started activity is
     * seen only once; null means nothing more was started.
     */
    private static String nextActivity(LauncherActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheTermsAndStartOpensTheGuideOnce() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        assertTrue(activity.termsContentView.getText().toString().contains("Privacy Policy"));

        activity.startButton.performClick();
        // Runs the work the click posted to the main looper before the started activity and the
        // preferences are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(GuidePageActivity.class.getName(), nextActivity(activity));
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_splash_show_again", true));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_show_guide_page", true));
    }

    @Test
    public void privacyLinkOpensThePolicyAndExitCloses() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        Spanned text = (Spanned) activity.termsContentView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one clickable span must exist, so links[0] is the privacy link.
        assertEquals(1, links.length);

        links[0].onClick(activity.termsContentView);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://privacy.example/policy", privacy.getStringExtra("privacy_url"));

        activity.exitButton.performClick();
        assertTrue(activity.isFinishing());
        // The privacy intent was already taken off the queue above, so null here shows that Exit
        // started nothing.
        assertEquals(null, nextActivity(activity));
    }

    @Test
    public void laterRunShowsTheLoadingBarThenTheMainScreen() {
        // commit writes synchronously, so the activity created next already reads both flags as
        // false.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_splash_show_again", false).putBoolean("is_show_guide_page", false).commit();
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        assertEquals(null, nextActivity(activity));

        // Moves the paused main looper's clock on nine seconds, which runs the delayed start of
        // the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));

        assertEquals(MainActivity.class.getName(), nextActivity(activity));
        assertTrue(activity.isFinishing());
    }
}
