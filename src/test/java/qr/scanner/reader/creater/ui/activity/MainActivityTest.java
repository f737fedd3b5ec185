package qr.scanner.reader.creater.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qr.scanner.reader.creater.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void assertOnlyShown(MainActivity activity, Fragment shown) {
        for (Fragment f : new Fragment[]{activity.scannerFragment, activity.createFragment,
                activity.historyFragment, activity.settingFragment}) {
            assertEquals(f == shown, !f.isHidden());
        }
    }

    @Test
    public void tabsShowTheirScreenTitleAndHistoryIcons() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertOnlyShown(activity, activity.scannerFragment);

        activity.findViewById(R.id.rb_nav_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOnlyShown(activity, activity.createFragment);
        assertEquals(activity.getString(R.string.create_title_name), activity.toolbar.getTitle().toString());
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
}
