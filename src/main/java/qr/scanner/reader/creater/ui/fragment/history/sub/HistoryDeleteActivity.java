/*
 * A multi-select screen for deleting history records. The intent supplies id, hasSelectedId,
 * isScan and keyword. onCreate binds views, starts a ScanTask with the isScan flag, shows the gift
 * promotion when allowed, alternates between native and banner ads, and wires up the buttons.
 * items is the row list that select-all walks and copies. selectedItems holds the rows chosen for
 * deletion, and checkedStates holds the check state of each position. Rows are handled by
 * HistoryItemClickListener. The delete button asks for confirmation before passing control to
 * ConfirmDeleteListener. finish plays a custom exit transition.
 */
package qr.scanner.reader.creater.ui.fragment.history.sub;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.task.HistoryAdapter;
import app.task.HistoryItemClickListener;
import app.task.ScanTask;

import actions.ConfirmDeleteListener;

import gift.GiftAdUtils;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.utils.MarketUtils;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.base.BaseManagerActivity;

public class HistoryDeleteActivity extends BaseManagerActivity implements View.OnClickListener {
    public ListView listView;
    public TextView countText;
    public ImageView backView;
    public ImageView selectAllView;
    public ImageView deleteView;

    public ArrayList items = new ArrayList();
    public HistoryAdapter adapter;
    /**
     * Used as the value of id when the intent has no "id" extra.
     */
    public static  final int NO_ID = 0;
    public boolean isScan;
    public int id = NO_ID;
    public boolean hasSelectedId = false;
    public final ArrayList selectedItems = new ArrayList();
    /**
     * Keyed by list position, and always written together with the ListView's own checks in
     * setAllChecked.
     */
    public final SparseBooleanArray checkedStates = new SparseBooleanArray();
    public String keyword;
    /**
     * True means the next select-all tap will check every row. It flips after each tap, so it
     * describes the next action, not the current selection.
     */
    public boolean allSelected = true;
    public FrameLayout adContainer2;
    /**
     * Assigned only when the promotion is shown. onDestroy releases it and sets it back to null.
     */
    public GiftSwitchView giftView;

    @Override
    public final void finish()
    {
        super.finish();
        // Calling overridePendingTransition right after super.finish() replaces the default exit
        // animation for this close.
        this.overridePendingTransition(R.anim.anim_silent, R.anim.from_top_to_bottom);
    }

    /**
     * Sets positions 0 to items.size()-1 in both checkedStates and the ListView. For example, 3
     * items means positions 0, 1 and 2. It does not touch selectedItems, so callers must update
     * that list themselves.
     */
    public final void setAllChecked(boolean isChecked) {
        for(int i = 0; i < this.items.size(); ++i) {
            this.checkedStates.put(i, isChecked);
            this.listView.setItemChecked(i, isChecked);
        }
    }

    public final void updateCountText()
    {
        // The number shown is selectedItems.size(), not the count of checked rows, so call this
        // after selectedItems changes.
        countText.setText(String.valueOf(selectedItems.size()));
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.history_delete_iv_back) {
            finish();
        }  else if (v.getId() == R.id.history_delete_iv_select_all) {
            // Cleared first so that both branches start from empty. Selecting all refills it with
            // every item, and deselecting leaves it empty. For example, with 5 items and 2 picked
            // by hand, the first tap selects 5 and the next tap selects 0.
            this.selectedItems.clear();
            if(allSelected)
            {
                this.setAllChecked(true);
                allSelected = false;
                selectAllView.setImageResource(R.drawable.ic_history_delete_not_select);

                this.selectedItems.addAll(this.items);
            }
            else
            {
                this.setAllChecked(false);
                selectAllView.setImageResource(R.drawable.ic_history_delete_select_all);
                allSelected = true;
            }
            // Makes the adapter redraw its rows so they show the new check states.
            adapter.notifyDataSetChanged();
            this.updateCountText();
        } else if (v.getId() == R.id.history_delete_iv_delete) {
            // With nothing selected, a short toast appears instead of the dialog.
            if (selectedItems.size() == 0)
            {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.history_delete_no_select), Toast.LENGTH_SHORT).show();
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                builder.setTitle(R.string.history_delete_dialog_title);
                builder.setMessage(R.string.history_delete_dialog_message);
                // Only OK runs the deletion, through ConfirmDeleteListener bound to this activity
                // with selector 1. Cancel has no listener, so it just closes the dialog.
                builder.setPositiveButton(R.string.dialog_ok, new ConfirmDeleteListener(this,1));
                builder.setNegativeButton(R.string.dialog_cancel, null);

                Dialog dialog = builder.create();
                // Touches outside the dialog do not dismiss it, so the user must pick OK or
                // Cancel.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_history_sub_delete);

        this.listView = findViewById(R.id.history_delete_lv);
        this.countText = findViewById(R.id.history_delete_tv_title_number);
        this.backView = findViewById(R.id.history_delete_iv_back);
        this.selectAllView = findViewById(R.id.history_delete_iv_select_all);
        this.deleteView = findViewById(R.id.history_delete_iv_delete);

        this.id = getIntent().getIntExtra("id", NO_ID);
        this.hasSelectedId = getIntent().getBooleanExtra("hasSelectedId", false);
        // Defaults to true, so an intent without this extra loads scan records.
        this.isScan = getIntent().getBooleanExtra("isScan", true);
        this.keyword = getIntent().getStringExtra("keyword");
        // The ScanTask always receives this activity, plus the isScan value as its execute
        // argument.
        if (this.isScan) {
            (new ScanTask(this)).execute(true);
        } else {
            (new ScanTask(this)).execute(false);
        }

        // The promotion appears only when MarketUtils reports that store package installed and
        // GiftAdUtils has not disabled promotions. Otherwise giftView stays null.
        if (MarketUtils.isAppInstalled(this, "com.android.vending") &&
                !GiftAdUtils.isPromotionDisabled()) {
            this.giftView = this.findViewById(R.id.iv_gift_cover);

            this.adContainer2 = this.findViewById(R.id.fl_gift_ad);
            this.adContainer2.setVisibility(View.VISIBLE);
            GiftAdUtils.showGiftSwitch(this, this.giftView);
        }

        // Alternate between the native ad and the banner on each open
        int show_banner_number = this.prefs.getInt("show_banner_number", 0);
        // The stored counter selects the ad and then advances. With 0 stored, it saves 1 and loads
        // the banner. On the next open it reads 1, saves 0 and loads the native ad. So banner and
        // native alternate, starting with the banner.
        if (show_banner_number == 1) {
            this.prefs.edit().putInt("show_banner_number", 0).apply();
            this.loadNativeAd();
        } else {
            this.prefs.edit().putInt("show_banner_number", show_banner_number + 1).apply();
            this.loadBanner();
        }

        backView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        // Row taps go to HistoryItemClickListener with selector 1. That listener holds this
        // activity, so it can reach the selection fields.
        listView.setOnItemClickListener(new HistoryItemClickListener(this,1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers screens where the promotion was never shown. Setting the field to
        // null after release prevents a second release.
        if (this.giftView != null) {
            this.giftView.release();
            this.giftView = null;
        }

    }
}
