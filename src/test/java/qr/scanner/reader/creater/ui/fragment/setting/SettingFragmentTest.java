/*
 * Robolectric tests for SettingFragment inside MainActivity. setUp opens the settings tab and
 * idles the main looper so the fragment is attached before main.settingFragment is read. The tests
 * flip the switch rows and check the QrCode shared preferences, open the update, privacy, feedback
 * and rate screens, and run the remove-ads purchase with StorePurchases reporting paid or not.
 * tearDown sets the paid flag back to false, so a paid result from one test does not reach the
 * next.
 */
package qr.scanner.reader.creater.ui.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.StorePurchases;
import qr.scanner.reader.creater.AppState;
import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private MainActivity main;
    private SettingFragment settings;

    @Before
    public void setUp() {
        AppState.reset();
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_nav_setting).performClick();
        // Lets the tab switch finish; without it settingFragment may not be set yet.
        shadowOf(Looper.getMainLooper()).idle();
        settings = main.settingFragment;
    }

    @After
    public void tearDown() {
        StorePurchases.setPaid(false);
    }

    @Test
    public void switchesAreStoredForTheScannerAndRepeatShowsWithBatchOnly() {
        // Mode 0 is MODE_PRIVATE; these are the preferences the scanner reads its switches from.
        SharedPreferences prefs = main.getSharedPreferences("QrCode", 0);
        // The repeat row stays hidden while batch scanning is off.
        assertFalse(settings.repeatScanLayout.getVisibility() == View.VISIBLE);

        settings.beepLayout.performClick();
        settings.vibrateLayout.performClick();
        settings.bulkScanLayout.performClick();
        assertTrue(settings.repeatScanLayout.getVisibility() == View.VISIBLE);
        settings.repeatScanLayout.performClick();

        // Each default given to getBoolean is the opposite of the expected value, so the assert
        // only passes when the click wrote the key.
        assertFalse(prefs.getBoolean("preferences_play_beep", true));
        assertFalse(prefs.getBoolean("preferences_vibrate", true));
        assertTrue(prefs.getBoolean("preferences_bulk_scan", false));
        assertFalse(prefs.getBoolean("preferences_repeat_scan", true));
        // The switch widget mirrors the stored value.
        assertFalse(settings.beepSwitch.isChecked());

        settings.bulkScanLayout.performClick();
        // Turning batch scanning off hides the repeat row again.
        assertFalse(settings.repeatScanLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void checkUpdatePrivacyFeedbackAndRateOpenTheirScreens() {
        settings.checkUpdateLayout.performClick();
        assertEquals(main.getString(R.string.update_latest_version), ShadowToast.getTextOfLatestToast());

        settings.privacyLayout.performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        // The privacy screen loads its policy page in its webView.
        assertEquals("https://policy.example/privacy", shadowOf(page.webView).getLastLoadedUrl());

        settings.feedbackLayout.performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        feedback.findViewById(R.id.feedback_send_button).performClick();
        // Sending empty feedback only shows this toast.
        assertEquals(main.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        feedback.feedbackEdit.setText("Works well");
        feedback.findViewById(R.id.feedback_send_button).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals("mailto:support@mail.example", mail.getDataString());
        // The mail text starts with what was typed and may carry more after it.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Works well"));

        settings.rateLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RateDialog rate = (RateDialog) main.getSupportFragmentManager()
                .findFragmentByTag(RateDialog.class.getName() + "_scan.barcodescanner.qrscanner");
        assertNotNull(rate);
        assertTrue(rate.getDialog().isShowing());
    }

    @Test
    public void removeAdsStaysOfferedUnlessTheStoreReportsItPaid() {
        settings.removeAdsLayout.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // When the store does not report the purchase, the row stays and remove_ads stays false.
        assertTrue(settings.removeAdsLayout.getVisibility() == View.VISIBLE);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("remove_ads", false));

        StorePurchases.setPaid(true);
        settings.removeAdsLayout.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.removeAdsLayout.getVisibility() == View.VISIBLE);
        // Once the store reports it paid, confirming hides the row and sets remove_ads in the
        // default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("remove_ads", false));
    }
}
