/*
 * Binds a list of history entries to list rows, reusing each row's views through a
 * HistoryItemHolder stored as the row tag. getView decides how to fill a row from the entry's
 * runtime class. Created entries show an icon, their content and a localized type. Scanned entries
 * also pass their content through BarcodeLabels and show a description. When checkable is set,
 * each bind also goes through updateCheckbox, which reads the holder that getView has just stored
 * in the shared holder field and the per-position states in checkedStates.
 */
package app.task;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import db.CreateHistoryItem;
import model.HistoryItem;
import app.history.ScanHistoryItem;

import qr.scanner.util.BarcodeLabels;
import qr.scanner.util.ContactsPicker;
import qr.scanner.util.QrUtils;

import qr.scanner.reader.creater.R;

public final class HistoryAdapter extends BaseAdapter {

    public Context context;
    /**
     * Holds the views of the row bound most recently; getView overwrites it on every call, so
     * updateCheckbox must only run from inside getView after this field is set.
     */
    public HistoryItemHolder holder;
    public List items;
    public boolean checkable;
    public boolean pendingCheck;
    /**
     * Position whose row should be checked once while pendingCheck is set; getView passes it to
     * updateCheckbox.
     */
    public int checkedPosition;
    /**
     * Checked state by list position; a position never stored reads as false.
     */
    public SparseBooleanArray checkedStates;

    public HistoryAdapter(Context context, List list) {
        checkedStates = new SparseBooleanArray();
        this.context = context;
        this.items = list;
    }

    public final void updateCheckbox(int position, int checkedPosition) {
        // In selection mode the navigation arrow is swapped for the checkbox the first time a row
        // is bound with the arrow still showing.
        if( holder.goIcon.getVisibility() == View.VISIBLE) {
            holder.goIcon.setVisibility(View.GONE);
            holder.selectBox.setVisibility(View.VISIBLE);
        }
        // pendingCheck is one-shot: it is cleared the first time the row at checkedPosition is bound.
        if( pendingCheck && position == checkedPosition ) {
            holder.selectBox.setChecked(true);
            // Clear the pending check flag when the state of this item is checked.
            pendingCheck = false;
        }
        // The stored state for this position sets the final checkbox value, so a recycled row does
        // not keep the previous row's tick.
        holder.selectBox.setChecked(checkedStates.get(position));
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int id) {
        //id:the position of this item
        return id;
    }

    @Override
    public final View getView(int position, View convertview, ViewGroup viewGroup) {
        holder = null;

        // Only a freshly inflated row looks up its child views; a recycled row gets them back from
        // its tag.
        if (convertview == null) {
            holder = new HistoryItemHolder();
            convertview = LayoutInflater.from(context).inflate(R.layout.history_list_item, null);
            holder.iconView = convertview.findViewById(R.id.history_lv_iv_icon);
            holder.contentText = convertview.findViewById(R.id.history_lv_tv_content);
            holder.typeText = convertview.findViewById(R.id.history_lv_tv_type);
            holder.descText = convertview.findViewById(R.id.history_lv_tv_des);
            holder.goIcon = convertview.findViewById(R.id.history_lv_iv_go);
            holder.selectBox = convertview.findViewById(R.id.history_lv_cb_select);
            convertview.setTag(holder);
        } else {
            holder = (HistoryItemHolder) convertview.getTag();
        }

        HistoryItem item = (HistoryItem) items.get(position);
        if (item instanceof CreateHistoryItem) {
            CreateHistoryItem createItem = (CreateHistoryItem) item;
            QrUtils.setCreateTypeIcon(createItem.type, holder.iconView);

            holder.contentText.setText(createItem.content);

            String contentTypeStr = ContactsPicker.localizeTitle(context, createItem.type);
            holder.typeText.setText(contentTypeStr);

            if( checkable ) updateCheckbox(position, checkedPosition);

        } else if (item instanceof ScanHistoryItem) {
            ScanHistoryItem scanItem = (ScanHistoryItem) item;
            QrUtils.setCreateTypeIcon(scanItem.type, holder.iconView);

            // If label extraction throws, the row shows the stored raw content instead, and the
            // rest of the list still binds.
            try {
                String content = BarcodeLabels.extractContent(context, scanItem.type, scanItem.content);
                holder.contentText.setText(content);
            } catch (Exception e) {
                e.printStackTrace();
                holder.contentText.setText(item.content);
            }

            String contentTypeStr = ContactsPicker.localizeTitle(context, scanItem.type);
            holder.typeText.setText(contentTypeStr);

            holder.descText.setText(scanItem.description);

            if( checkable ) updateCheckbox(position, checkedPosition);

        }

        return convertview;
    }

    public HistoryAdapter() {}
}
