/*
 * Walks the four-page guide. Next and Back move the pager one page and move the selected dot with
 * it. Next on the last page, or Back on the first, opens the main screen and finishes the guide.
 */
package qr.scanner.reader.creater.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    @Test
    public void nextWalksThePagesWithTheirDotAndTheLastOpensTheMainScreen() {
        GuidePageActivity activity = Robolectric.setupActivity(GuidePageActivity.class);
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        assertTrue(activity.dotOne.isSelected());

        activity.nextText.performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.dotTwo.isSelected());
        assertFalse(activity.dotOne.isSelected());
        // The selected dot is also drawn wider than the others, not only marked selected.
        assertTrue(activity.dotTwo.getLayoutParams().width > activity.dotOne.getLayoutParams().width);

        // Two more taps reach index 3, the last page, and a tap there must not start anything yet.
        activity.nextText.performClick();
        activity.nextText.performClick();
        assertTrue(activity.dotFour.isSelected());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.nextText.performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesOnePageBackAndFromTheFirstToTheMainScreen() {
        GuidePageActivity activity = Robolectric.setupActivity(GuidePageActivity.class);
        // Starting from the third page shows that Back steps down one page at a time.
        activity.viewPager.setCurrentItem(2);

        activity.onBackPressed();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back on page 0 leaves the guide for the main screen.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
