/*
 * Checks the ad slot the shared base activity builds for each screen, with the text editor screen
 * as the subject. Screens opened one after another switch between a banner slot and a large slot,
 * the slot views are released on destroy, and the remove_ads preference stops any slot from being
 * made.
 */
package qr.scanner.reader.creater.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import qr.scanner.reader.creater.ui.fragment.create.activity.CreateClipboardOrTextActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseManagerActivityTest {

    private static ActivityController<CreateClipboardOrTextActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateClipboardOrTextActivity.class)
                .putExtra("logoType", "Text");
        // setup takes the activity through create, start and resume, so the slot fields are filled
        // before they are read.
        return Robolectric.buildActivity(CreateClipboardOrTextActivity.class, intent).setup();
    }

    @Test
    public void screensTakeTurnsBetweenBannerAndNativeSlotsThatTheAdStandInLeavesEmpty() {
        ActivityController<CreateClipboardOrTextActivity> first = open();
        assertFalse(first.get().useLargeAd);
        // A banner screen has one child in adFrame and nothing in adContainer.
        assertEquals(1, first.get().adFrame.getChildCount());
        assertEquals(0, first.get().adContainer.getChildCount());

        CreateClipboardOrTextActivity second = open().get();
        assertTrue(second.useLargeAd);
        assertEquals(0, second.adContainer.getChildCount());
        // The third screen opened goes back to the banner slot.
        assertFalse(open().get().useLargeAd);

        first.destroy();
        // Destroying the screen drops its adContainer reference.
        assertNull(first.get().adContainer);
    }

    @Test
    public void withAdsRemovedNoSlotIsMade() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("remove_ads", true).commit();
        CreateClipboardOrTextActivity activity = open().get();
        assertNull(activity.adFrame);
        assertNull(activity.adContainer);
    }
}
