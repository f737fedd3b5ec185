package scanner;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import adapter.GiftAdapter;

import billing.PlayBilling;

import dialog.OnConfirmListener;

import gift.GiftAdUtils;

import model.GiftItem;

import net.fenvaro.android.xmlparser.widget.dialog.ExitBottomDialog;

import qr.scanner.reader.creater.ui.fragment.setting.SettingFragment;

/**
 * Shared implementation of several callbacks; {@code kind} selects which role an instance serves.
 * Kind 0: "remove ads" of the settings is bought. Kind 6: the scanner whose zoom bar follows a
 * pinch. Kind 13: a gift of the exit dialog's grid opens in the store.
 */
public final class ScannerHolder implements OnConfirmListener, GiftAdapter.OnItemClickListener {
    public final Object fragment;
    public final int kind;

    public ScannerHolder(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        if (kind != 0) {
            return;
        }
        SettingFragment settingFragment = (SettingFragment) fragment;
        Activity activity = settingFragment.requireActivity();
        if (PlayBilling.purchase(activity, PlayBilling.REMOVE_ADS)) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("remove_ads", true).apply();
            settingFragment.removeAdsLayout.setVisibility(View.GONE);
            settingFragment.bottomView.setVisibility(View.GONE);
            settingFragment.removeAdsDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(GiftItem gift) {
        if (kind == 13) {
            ExitBottomDialog dialog = (ExitBottomDialog) fragment;
            GiftAdUtils.openGiftInMarket(dialog.requireActivity(), gift.packageName,
                    "&referrer=utm_source%3Dexamplecorp_exit_bottom_ad_" + GiftAdUtils.getUtmSourceSuffix() + "%26utm_medium%3Dclick_download");
        }
    }
}
