/*
 * Each instance is added to a view tree observer and, on a layout pass where the sizes it needs
 * are known, removes itself and copies a measured size into the margins, height or padding of
 * views held by the activity. The activity is stored untyped and cast per branch, so the mode and
 * the activity passed in must match or the cast throws ClassCastException. Any mode other than 0,
 * 2, 3 or 4 takes the default branch.
 */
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
    /**
     * Picks the branch in onGlobalLayout; 1 and every unlisted value reach the default branch,
     * which expects a MainActivity.
     */
    public final int mode;
    /**
     * Cast to MainActivity, CreateContactsOrMyCardActivity, CreateSMSOrTelActivity or
     * CreateWifiActivity depending on mode.
     */
    public final Object activity;

    public LayoutGlobalLayoutListener(Object activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) this.activity;
                // Unregistering before changing layout params stops the layout pass those changes
                // cause from running this branch again; the listener is expected to have been
                // added on titleNavBar's observer.
                activity.titleNavBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int titleHeight = activity.titleNavBar.getHeight();

                CreateFragment createFragment = activity.createFragment;
                // The cast must match the parent layout of llOne; setMargins replaces all four
                // margins, so with a title height of 56 px the result is top 56 and the other
                // sides 0.
                ViewGroup.MarginLayoutParams createParams = (RelativeLayout.LayoutParams) createFragment.llOne.getLayoutParams();
                createParams.setMargins(0, titleHeight, 0, 0);
                createFragment.llOne.setLayoutParams(createParams);

                HistoryFragment historyFragment = activity.historyFragment;
                ViewGroup.MarginLayoutParams historyParams = (LinearLayout.LayoutParams) historyFragment.tabLayout.getLayoutParams();
                historyParams.setMargins(0, titleHeight, 0, 0);
                historyFragment.tabLayout.setLayoutParams(historyParams);

                SettingFragment settingFragment = activity.settingFragment;
                // Here the title height becomes the divider's height instead of a margin, so the
                // divider fills the space under the title bar.
                LinearLayout.LayoutParams settingParams = (LinearLayout.LayoutParams) settingFragment.topDivider.getLayoutParams();
                settingParams.height = titleHeight;
                settingFragment.topDivider.setLayoutParams(settingParams);
                return;
            }
            case 2: {
                CreateContactsOrMyCardActivity contactsActivity = (CreateContactsOrMyCardActivity) this.activity;
                contactsActivity.importButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // End padding equal to the import button's width keeps typed text from running
                // under the button; start, top and bottom padding are kept, and "end" follows the
                // layout direction.
                contactsActivity.nameEdit.setPaddingRelative(contactsActivity.nameEdit.getPaddingStart(), contactsActivity.nameEdit.getPaddingTop(),
                        contactsActivity.importButton.getWidth(), contactsActivity.nameEdit.getPaddingBottom());
                return;
            }
            case 3: {
                CreateSMSOrTelActivity smsActivity = (CreateSMSOrTelActivity) this.activity;
                smsActivity.importText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Same rule as mode 2: the edit text's end padding takes the width of importText.
                smsActivity.importEditText.setPaddingRelative(smsActivity.importEditText.getPaddingStart(), smsActivity.importEditText.getPaddingTop(),
                        smsActivity.importText.getWidth(), smsActivity.importEditText.getPaddingBottom());
                return;
            }
            case 4: {
                CreateWifiActivity wifiActivity = (CreateWifiActivity) this.activity;
                wifiActivity.resultLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Only asks for a new measure and layout pass of resultLayout; no sizes are
                // changed here.
                wifiActivity.resultLayout.requestLayout();
                return;
            }
            default: {
                MainActivity activity = (MainActivity) this.activity;
                View bottomContainer = activity.bottomContainer;
                // Wait until the bottom container has been laid out with a real height
                if (bottomContainer == null || bottomContainer.getHeight() < 10) {
                    return;
                }
                bottomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Combined height of the two bottom bars, e.g. 48 + 56 = 104 px.
                int barsHeight = bottomContainer.getHeight() + activity.navRadioGroup.getHeight();

                ScannerFragment scannerFragment = activity.scannerFragment;
                RelativeLayout.LayoutParams scannerParams = (RelativeLayout.LayoutParams) scannerFragment.functionsFrame.getLayoutParams();
                scannerParams.bottomMargin = barsHeight;
                scannerFragment.functionsFrame.setLayoutParams(scannerParams);

                CreateFragment createFragment = activity.createFragment;
                ViewGroup.MarginLayoutParams createParams = (RelativeLayout.LayoutParams) createFragment.llFour.getLayoutParams();
                // The create screen gets 20 px more than the others, e.g. 104 + 20 = 124 px bottom
                // margin.
                createParams.setMargins(0, 0, 0, barsHeight + 20);
                createFragment.llFour.setLayoutParams(createParams);

                SettingFragment settingFragment = activity.settingFragment;
                ViewGroup.MarginLayoutParams settingParams = (LinearLayout.LayoutParams) settingFragment.bottomView.getLayoutParams();
                settingParams.setMargins(0, 0, 0, barsHeight);
                settingFragment.bottomView.setLayoutParams(settingParams);

                HistoryFragment historyFragment = activity.historyFragment;
                ViewGroup.MarginLayoutParams historyParams = (LinearLayout.LayoutParams) historyFragment.viewPager.getLayoutParams();
                historyParams.setMargins(0, 0, 0, barsHeight);
                historyFragment.viewPager.setLayoutParams(historyParams);
                return;
            }
        }
    }
}
