/*
 * Exercises MainActivity's bottom tabs and its back key. Each tab click is followed by idling the
 * main looper so the fragment transaction runs. Then only that tab's fragment may be unhidden, and
 * the toolbar title and history icons must match. Back opens an exit dialog whose contents depend
 * on APP_RATE, or at times a rate dialog. Five stars in the exit dialog opens the store and
 * finishes; three stars in the rate dialog only thanks the user.
 */
package qr.scanner.reader.creater.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import net.fenvaro.android.xmlparser.widget.dialog.ConfirmDialog;
import net.fenvaro.android.xmlparser.widget.dialog.ExitBottomDialog;
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qr.scanner.reader.creater.AppState;
import qr.scanner.reader.creater.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Gives each test fresh database singletons and cleared GiftAdUtils flags, so no test sees
        // another test's history or dialog state.
        AppState.reset();
    }

    private static void assertOnlyShown(MainActivity activity, Fragment shown) {
        for (Fragment f : new Fragment[]{activity.scannerFragment, activity.createFragment,
                activity.historyFragment, activity.settingFragment}) {
            // Each of the four fragments must be visible exactly when it is the expected one, so a
            // tab that leaves another fragment showing fails.
            assertEquals(f == shown, !f.isHidden());
        }
    }

    @Test
    public void tabsShowTheirScreenTitleAndHistoryIcons() {
        // Camera permission is granted before launch, so the scanner tab starts with it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertOnlyShown(activity, activity.scannerFragment);

        activity.findViewById(R.id.rb_nav_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOnlyShown(activity, activity.createFragment);
        assertEquals(activity.getString(R.string.create_title_name), activity.toolbar.getTitle().toString());
        // The create tab hides the search icon; the history tab below shows both search and
        // delete.
        assertFalse(activity.searchIcon.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.rb_nav_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOnlyShown(activity, activity.historyFragment);
        assertEquals(activity.getString(R.string.nav_history), activity.toolbar.getTitle().toString());
        assertTrue(activity.searchIcon.getVisibility() == View.VISIBLE);
        assertTrue(activity.enterDeleteIcon.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.rb_nav_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOnlyShown(activity, activity.settingFragment);
        assertEquals(activity.getString(R.string.nav_settings), activity.toolbar.getTitle().toString());

        activity.findViewById(R.id.rb_nav_scanner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOnlyShown(activity, activity.scannerFragment);
        assertEquals(activity.getString(R.string.scanner_title_name), activity.toolbar.getTitle().toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backShowsTheExitDialogWhoseExitLeavesTheApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Set after setup but before Back, so the exit dialog is built for a user who has already
        // rated.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("APP_RATE", true).commit();

        activity.onBackPressed();
        idle();
        ExitBottomDialog exit = (ExitBottomDialog) activity.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.TAG);
        // Showing the dialog does not close the activity; only its exit button does.
        assertFalse(activity.isFinishing());
        // once rated, neither the question nor the stars and the hand show
        for (int id : new int[]{R.id.tv_exit_title, R.id.iv_5_star, R.id.animation_view}) {
            assertFalse(exit.getDialog().findViewById(id).isShown());
        }

        // Idling after the click runs the posted work that finishes the activity.
        exit.getDialog().findViewById(R.id.btn_exit).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void starsInTheExitDialogRateTheAppAndFiveOpenTheStore() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        idle();
        ExitBottomDialog exit = (ExitBottomDialog) activity.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.TAG);
        // With APP_RATE unset, the first Back may bring up the rate dialog, found under its own
        // tag, in place of the exit dialog.
        if (exit == null) {
            // the rate dialog came up instead (once only); close it and ask again
            ((RateDialog) activity.getSupportFragmentManager()
                    .findFragmentByTag(RateDialog.class.getName() + "_scan.barcodescanner.qrscanner")).dismissAllowingStateLoss();
            idle();
            activity.onBackPressed();
            idle();
            exit = (ExitBottomDialog) activity.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.TAG);
        }
        // Not yet rated, so the question is shown. Five stars and the rate button store APP_RATE,
        // start a store intent ending in the app's package id and finish the activity.
        assertTrue(exit.getDialog().findViewById(R.id.tv_exit_title).isShown());
        exit.getDialog().findViewById(R.id.iv_5_star).performClick();
        exit.getDialog().findViewById(R.id.btn_rate).performClick();
        idle();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("APP_RATE", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith("id=qr.scanner.reader.creater"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sometimesBackOffersTheRateDialogOnceInstead() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String rateTag = RateDialog.class.getName() + "_scan.barcodescanner.qrscanner";
        RateDialog rate = null;
        // Up to 60 rounds: each moves the clock 1234 ms and presses Back, then dismisses any exit
        // dialog so the next Back can open a dialog again. The loop stops as soon as the rate
        // dialog appears.
        for (int i = 0; i < 60 && rate == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1234)); // the dice are seeded with the time
            activity.onBackPressed();
            idle();
            rate = (RateDialog) activity.getSupportFragmentManager().findFragmentByTag(rateTag);
            ExitBottomDialog exit = (ExitBottomDialog) activity.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.TAG);
            if (exit != null) {
                exit.dismissAllowingStateLoss();
                idle();
            }
        }
        assertTrue(rate.getDialog().isShowing());

        // Three stars only shows the thanks toast and sets APP_RATE; unlike five stars in the exit
        // dialog, the activity stays open.
        rate.getDialog().findViewById(R.id.three_star_image_view).performClick();
        rate.getDialog().findViewById(R.id.rate_button_layout).performClick();
        idle();
        assertEquals(activity.getString(R.string.rate_submitted), ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("APP_RATE", false));
        assertFalse(activity.isFinishing());
    }
}
