/*
 * Handles taps on history rows for three screens chosen by type: 0 for the created-code list, 1
 * for the delete screen, and any other value for the scanned-code list, with target cast to the
 * matching class. The two list screens ignore taps within 500 ms of the last accepted one, look up
 * the entry's id in the fragment's adapter items, and ask the ad helper to show an ad. If showAd
 * returns false, the detail screen is started at once; otherwise opening it is left to the
 * callback passed in. The delete screen instead toggles the tapped row and keeps the list view,
 * checkedStates, selectedItems, the select-all icon and the count text in step.
 */
package app.task;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import adcallback.ScanAdCallback;


import java.util.List;

import ads.AdsHelperProvider;
import model.HistoryItem;


import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.fragment.create.activity.qrcodegenerator.CreateGenerateQrCodeActivity;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryCreateFragment;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryDeleteActivity;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryScanFragment;
import qr.scanner.reader.creater.ui.fragment.scanner.ScanResultActivity;

public final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    public final int type;
    public final Object target;

    public HistoryItemClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long rowId) {
        switch (type) {
            case 0: {
                HistoryCreateFragment createFragment = (HistoryCreateFragment) target;
                // lastRecordId holds the time of the last accepted tap: a tap at 1000 ms followed
                // by one at 1300 ms gives 300 < 500, so the second tap is dropped.
                if (System.currentTimeMillis() - createFragment.lastRecordId < 500) {
                    return;
                }
                createFragment.lastRecordId = System.currentTimeMillis();
                List items = createFragment.adapter.items;
                int id = ((HistoryItem) items.get(position)).id;
                final String content = ((HistoryItem) items.get(position)).content;
                Application application = createFragment.getActivity().getApplication();
                // The ResourceHolder built here is kind 0 holding id, fragment and content. Its
                // dispatch starts the same activity with the same content and id extras as the
                // fallback below.
                if (!AdsHelperProvider.getInstance(application).showAd(createFragment.getActivity(), "", true, new ResourceHolder(id, 0, createFragment, content))) {
                    Intent intent = new Intent(createFragment.getActivity(), CreateGenerateQrCodeActivity.class);
                    intent.putExtra("content", content);
                    intent.putExtra("id", id);
                    createFragment.startActivity(intent);
                }
                return;
            }
            case 1: {
                HistoryDeleteActivity deleteActivity = (HistoryDeleteActivity) target;
                HistoryItemHolder historyItemHolder = (HistoryItemHolder) view.getTag();
                historyItemHolder.selectBox.toggle();
                // The checkbox is toggled first, so the list view, checkedStates and selectedItems
                // all record the new state rather than the old one.
                deleteActivity.listView.setItemChecked(position, historyItemHolder.selectBox.isChecked());
                deleteActivity.checkedStates.put(position, historyItemHolder.selectBox.isChecked());
                if (historyItemHolder.selectBox.isChecked()) {
                    deleteActivity.selectedItems.add((HistoryItem) deleteActivity.items.get(position));
                    // Selecting the last unselected row while allSelected is true flips it to
                    // false and shows the not-select icon; with 3 items, for example, the third
                    // tick makes the sizes 3 == 3.
                    if (deleteActivity.selectedItems.size() == deleteActivity.items.size() && deleteActivity.allSelected) {
                        deleteActivity.allSelected = false;
                        deleteActivity.selectAllView.setImageResource(R.drawable.ic_history_delete_not_select);
                    }
                } else {
                    deleteActivity.selectedItems.remove(deleteActivity.items.get(position));
                    // Unticking any row while allSelected is false sets it back to true and shows
                    // the select-all icon.
                    if (!deleteActivity.allSelected) {
                        deleteActivity.selectAllView.setImageResource(R.drawable.ic_history_delete_select_all);
                        deleteActivity.allSelected = true;
                    }
                }
                // Redraws the rows, then refreshes the selected count.
                deleteActivity.adapter.notifyDataSetChanged();
                deleteActivity.updateCountText();
                return;
            }
            default: {
                HistoryScanFragment scanFragment = (HistoryScanFragment) target;
                if (System.currentTimeMillis() - scanFragment.lastRecordId < 500) {
                    return;
                }
                scanFragment.lastRecordId = System.currentTimeMillis();
                int id = ((HistoryItem) scanFragment.adapter.items.get(position)).id;
                Application application = scanFragment.getActivity().getApplication();
                if (!AdsHelperProvider.getInstance(application).showAd(scanFragment.getActivity(), "", true, new ScanAdCallback(scanFragment, id))) {
                    Intent intent = new Intent(scanFragment.getActivity(), ScanResultActivity.class);
                    intent.putExtra("id", id);
                    scanFragment.startActivity(intent);
                }
            }
        }
    }
}
