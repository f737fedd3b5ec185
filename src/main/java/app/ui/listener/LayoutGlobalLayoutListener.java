package app.ui.listener;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qr.barcode.scannerlibrary.ui.fragment.ScannerFragment;

import qr.scanner.reader.creater.ui.activity.MainActivity;
import qr.scanner.reader.creater.ui.fragment.create.CreateFragment;
import qr.scanner.reader.creater.ui.fragment.history.HistoryFragment;
import qr.scanner.reader.creater.ui.fragment.setting.SettingFragment;

public final class LayoutGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final MainActivity activity;

    public LayoutGlobalLayoutListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        switch (mode) {
            case 0:
                MainActivity activity = this.activity;
                activity.titleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                CreateFragment createFragment = activity.createFragment;
                int height = activity.titleBar.getHeight();
                ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) createFragment.llOne.getLayoutParams();
                layoutParams.setMargins(0, height, 0, 0);
                createFragment.llOne.setLayoutParams(layoutParams);

                HistoryFragment historyFragment = activity.historyFragment;
                int height1 = activity.titleBar.getHeight();
                ViewGroup.MarginLayoutParams layoutParams1 = (LinearLayout.LayoutParams) historyFragment.topLayout.getLayoutParams();
                layoutParams1.setMargins(0, height1, 0, 0);
                historyFragment.topLayout.setLayoutParams(layoutParams1);

                SettingFragment settingFragment = activity.settingFragment;
                int height2 = activity.titleBar.getHeight();
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) settingFragment.topSpace.getLayoutParams();
                layoutParams2.height = height2;
                settingFragment.topSpace.setLayoutParams(layoutParams2);
                return;
            default:
                MainActivity activity2 = this.activity;
                View view = activity2.bottomContainer;
                // Wait until the bottom container has been laid out with a real height
                if (view == null || view.getHeight() < 10) {
                    return;
                }
                activity2.bottomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ScannerFragment scannerFragment = activity2.scannerFragment;
                int height3 = activity2.bottomContainer.getHeight() + activity2.navGroup.getHeight();
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) scannerFragment.bottomPanel.getLayoutParams();
                layoutParams3.bottomMargin = height3;
                scannerFragment.bottomPanel.setLayoutParams(layoutParams3);

                CreateFragment createFragment2 = activity2.createFragment;
                int height4 = activity2.bottomContainer.getHeight();
                int height5 = activity2.navGroup.getHeight() + height4;
                ViewGroup.MarginLayoutParams layoutParams4 = (RelativeLayout.LayoutParams) createFragment2.llFour.getLayoutParams();
                layoutParams4.setMargins(0, 0, 0, height5 + 20);
                createFragment2.llFour.setLayoutParams(layoutParams4);

                SettingFragment settingFragment2 = activity2.settingFragment;
                int height6 = activity2.bottomContainer.getHeight();
                int height7 = activity2.navGroup.getHeight() + height6;
                ViewGroup.MarginLayoutParams layoutParams5 = (LinearLayout.LayoutParams) settingFragment2.bottomLayout.getLayoutParams();
                layoutParams5.setMargins(0, 0, 0, height7);
                settingFragment2.bottomLayout.setLayoutParams(layoutParams5);

                HistoryFragment historyFragment2 = activity2.historyFragment;
                int height8 = activity2.bottomContainer.getHeight();
                int height9 = activity2.navGroup.getHeight() + height8;
                ViewGroup.MarginLayoutParams layoutParams6 = (LinearLayout.LayoutParams) historyFragment2.bottomLayout.getLayoutParams();
                layoutParams6.setMargins(0, 0, 0, height9);
                historyFragment2.bottomLayout.setLayoutParams(layoutParams6);
                return;
        }
    }
}
