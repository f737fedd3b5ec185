/*
 * Feeds a view pager the fragments held in the history fragment's list, one page each, in list
 * order.
 */
package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import qr.scanner.reader.creater.ui.fragment.history.HistoryFragment;

/**
 * The pages of the history tab: the fragments its owner holds, in order.
 */
public final class HistoryPagerAdapter extends FragmentPagerAdapter {
    public final HistoryFragment historyFragment;

    public HistoryPagerAdapter(HistoryFragment historyFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.historyFragment = historyFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is read on every call, so position must be below its current size. Each entry
        // is cast to Fragment.
        return (Fragment) historyFragment.fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the same list, which keeps it in step with getItem.
        return historyFragment.fragments.size();
    }
}
