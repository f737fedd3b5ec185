/*
 * Reacts to page selection for two kinds of owner. With kind 0 it records the selected page in the
 * history fragment. With any other kind it treats the owner as the guide activity and restyles its
 * four indicator dots. Scroll callbacks do nothing.
 */
package pager;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import qr.scanner.reader.creater.ui.activity.GuidePageActivity;
import qr.scanner.reader.creater.ui.fragment.history.HistoryFragment;

import qr.scanner.util.QrUtils;

/**
 * Page changes of the app's pagers; {@code kind} selects the owner. Kind 0: the history tabs
 * remember their page. Kind 1: the guide pages move the selected, wide dot.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final Object owner;
    public final int kind;

    public PageChangeListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (kind == 0) {
            ((HistoryFragment) owner).currentPage = position;
            return;
        }
        // Every kind other than 0 lands here, so the owner must then be a GuidePageActivity or the
        // cast throws.
        GuidePageActivity activity = (GuidePageActivity) owner;
        ImageView[] dots = {activity.dotOne, activity.dotTwo, activity.dotThree, activity.dotFour};
        for (int i = 0; i < dots.length; i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dots[i].getLayoutParams();
            // The selected dot is 12 dp wide and the rest are 6 dp. On position 2 the third dot
            // widens and the other three stay narrow; a position past 3 leaves all four narrow.
            // setLayoutParams is needed for the new width to take effect.
            params.width = QrUtils.dpToPx(activity, i == position ? 12.0f : 6.0f);
            dots[i].setLayoutParams(params);
            dots[i].setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
