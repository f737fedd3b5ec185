package app.ui.listener;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

import qr.scanner.reader.creater.ui.activity.MainActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateContactsOrMyCardActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateSMSOrTelActivity;
import qr.scanner.reader.creater.ui.fragment.create.activity.CreateWifiActivity;
import qr.scanner.reader.creater.ui.fragment.create.CreateFragment;
import qr.scanner.reader.creater.ui.fragment.history.HistoryFragment;
import qr.scanner.reader.creater.ui.fragment.setting.SettingFragment;

/**
 * Lays out views once their sizes are known; mode picks the screen. 0 and 1: the main screen's
 * tabs around its title and bottom bars. 2 and 3: the import field of the contact and the
 * SMS/phone screens leaves room for its button. 4: the Wi-Fi preview follows its password row.
 */
public final class LayoutGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final Object activity;

    public LayoutGlobalLayoutListener(Object activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) this.activity;
                activity.titleNavBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                CreateFragment createFragment = activity.createFragment;
                int height = activity.titleNavBar.getHeight();
                ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) createFragment.llOne.getLayoutParams();
                layoutParams.setMargins(0, height, 0, 0);
                createFragment.llOne.setLayoutParams(layoutParams);

                HistoryFragment historyFragment = activity.historyFragment;
                int height1 = activity.titleNavBar.getHeight();
                ViewGroup.MarginLayoutParams layoutParams1 = (LinearLayout.LayoutParams) historyFragment.tabLayout.getLayoutParams();
                layoutParams1.setMargins(0, height1, 0, 0);
                historyFragment.tabLayout.setLayoutParams(layoutParams1);

                SettingFragment settingFragment = activity.settingFragment;
                int height2 = activity.titleNavBar.getHeight();
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) settingFragment.topDivider.getLayoutParams();
                layoutParams2.height = height2;
                settingFragment.topDivider.setLayoutParams(layoutParams2);
                return;
            case 2: {
                CreateContactsOrMyCardActivity contactsActivity = (CreateContactsOrMyCardActivity) this.activity;
                contactsActivity.importButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contactsActivity.nameEdit.setPaddingRelative(contactsActivity.nameEdit.getPaddingStart(), contactsActivity.nameEdit.getPaddingTop(),
                        contactsActivity.importButton.getWidth(), contactsActivity.nameEdit.getPaddingBottom());
                return;
            }
            case 3: {
                CreateSMSOrTelActivity smsActivity = (CreateSMSOrTelActivity) this.activity;
                smsActivity.importText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                smsActivity.importEditText.setPaddingRelative(smsActivity.importEditText.getPaddingStart(), smsActivity.importEditText.getPaddingTop(),
                        smsActivity.importText.getWidth(), smsActivity.importEditText.getPaddingBottom());
                return;
            }
            case 4: {
                CreateWifiActivity wifiActivity = (CreateWifiActivity) this.activity;
                wifiActivity.resultLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                wifiActivity.resultLayout.requestLayout();
                return;
            }
            default:
                MainActivity activity2 = (MainActivity) this.activity;
                View view = activity2.bottomContainer;
                // Wait until the bottom container has been laid out with a real height
                if (view == null || view.getHeight() < 10) {
                    return;
                }
                activity2.bottomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ScannerFragment scannerFragment = activity2.scannerFragment;
                int height3 = activity2.bottomContainer.getHeight() + activity2.navRadioGroup.getHeight();
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) scannerFragment.functionsFrame.getLayoutParams();
                layoutParams3.bottomMargin = height3;
                scannerFragment.functionsFrame.setLayoutParams(layoutParams3);

                CreateFragment createFragment2 = activity2.createFragment;
                int height4 = activity2.bottomContainer.getHeight();
                int height5 = activity2.navRadioGroup.getHeight() + height4;
                ViewGroup.MarginLayoutParams layoutParams4 = (RelativeLayout.LayoutParams) createFragment2.llFour.getLayoutParams();
                layoutParams4.setMargins(0, 0, 0, height5 + 20);
                createFragment2.llFour.setLayoutParams(layoutParams4);

                SettingFragment settingFragment2 = activity2.settingFragment;
                int height6 = activity2.bottomContainer.getHeight();
                int height7 = activity2.navRadioGroup.getHeight() + height6;
                ViewGroup.MarginLayoutParams layoutParams5 = (LinearLayout.LayoutParams) settingFragment2.bottomView.getLayoutParams();
                layoutParams5.setMargins(0, 0, 0, height7);
                settingFragment2.bottomView.setLayoutParams(layoutParams5);

                HistoryFragment historyFragment2 = activity2.historyFragment;
                int height8 = activity2.bottomContainer.getHeight();
                int height9 = activity2.navRadioGroup.getHeight() + height8;
                ViewGroup.MarginLayoutParams layoutParams6 = (LinearLayout.LayoutParams) historyFragment2.viewPager.getLayoutParams();
                layoutParams6.setMargins(0, 0, 0, height9);
                historyFragment2.viewPager.setLayoutParams(layoutParams6);
                return;
        }
    }
}
