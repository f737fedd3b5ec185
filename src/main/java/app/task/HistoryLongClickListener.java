/*
 * Opens the delete screen for a long-pressed history row, from the created list when type is 0 and
 * from the scanned list otherwise. It passes the position, false or true for those two lists
 * respectively, and the fragment's current search keyword.
 */
package app.task;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import binding.HistoryBinding;

import qr.scanner.util.QrUtils;

import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryCreateFragment;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryScanFragment;

public final class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    public final int type;
    public final Fragment fragment;
    public HistoryLongClickListener(Fragment fragment,int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long rowId) {
        switch ( type ) {
            case 0:
                HistoryCreateFragment createFragment = (HistoryCreateFragment) fragment;
                QrUtils.openHistoryDelete(createFragment.getActivity(), position, false, createFragment.searchKeyword);
                HistoryBinding recordCache = createFragment.recordCache;
                // With a cached binding, its parent is marked searchClosePending; without one, the
                // delete screen still opens.
                if( recordCache != null ) recordCache.parent.searchClosePending = true;
                // Returning true consumes the long press, so the row's click listener does not
                // also run.
                return true;
            default:
                HistoryScanFragment scanFragment = (HistoryScanFragment)fragment;
                QrUtils.openHistoryDelete(scanFragment.getActivity(), position, true, scanFragment.searchKeyword);
                HistoryBinding recordCache1 = scanFragment.recordCache;
                if( recordCache1 != null ) recordCache1.parent.searchClosePending = true;
                return true;
        }
    }
}
