/*
 * Hides the soft keyboard when the user starts dragging a history list, for the created list when
 * type is 0 and the scanned list otherwise. Both branches get the input method service from the
 * fragment's context and hide the window of the view that currently holds focus.
 */
package app.task;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryCreateFragment;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryScanFragment;

public final class HistoryScrollListener implements AbsListView.OnScrollListener {
    public final int type;
    public final Fragment fragment;
    public HistoryScrollListener(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    /**
     * Per-frame scroll updates are not needed; only the change of scroll state is handled.
     */
    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (type) {
            case 0:
                // The keyboard hides as soon as the user starts dragging the list, not on flings or
                // idle.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    HistoryCreateFragment createFragment = (HistoryCreateFragment) this.fragment;
                    InputMethodManager manager = (InputMethodManager) createFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The fragment's context is cast to Activity, so the fragment must be attached
                    // to an activity. With no focused view there is no window token, and nothing
                    // is hidden.
                    if( manager != null && ((Activity)createFragment.getContext()).getCurrentFocus() != null ){
                        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
                        manager.hideSoftInputFromWindow(((Activity)createFragment.getContext()).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return;
            default:
                // The scanned list applies the same drag-only rule through its own fragment.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    HistoryScanFragment scanFragment = (HistoryScanFragment) this.fragment;
                    InputMethodManager manager = (InputMethodManager) scanFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if( manager != null && ((Activity)scanFragment.getContext()).getCurrentFocus() != null ){
                        manager.hideSoftInputFromWindow(((Activity)scanFragment.getContext()).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return;
        }
    }
}
