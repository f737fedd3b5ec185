package app.ui.listener;

import android.widget.RadioGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.activity.MainActivity;

public final class NavCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final MainActivity activity;

    public NavCheckedChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int scannerId = R.id.rb_nav_scanner;
        MainActivity activity = this.activity;
        if (checkedId == scannerId) {
            activity.toolbar.setTitle(R.string.scanner_title_name);
            activity.setHistoryMode(false);

            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            supportFragmentManager.getClass();
            BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
            transaction.j(activity.scannerFragment);
            transaction.g(activity.createFragment);
            transaction.g(activity.historyFragment);
            transaction.g(activity.settingFragment);
            transaction.e(false);
        } else if (checkedId == R.id.rb_nav_create) {
            activity.toolbar.setTitle(R.string.create_title_name);
            activity.setHistoryMode(false);

            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            supportFragmentManager.getClass();
            BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
            transaction.j(activity.createFragment);
            transaction.g(activity.scannerFragment);
            transaction.g(activity.historyFragment);
            transaction.g(activity.settingFragment);
            transaction.e(false);
        } else if (checkedId == R.id.rb_nav_history) {
            activity.toolbar.setTitle(R.string.nav_history);
            activity.setHistoryMode(true);

            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            supportFragmentManager.getClass();
            BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
            transaction.j(activity.historyFragment);
            transaction.g(activity.scannerFragment);
            transaction.g(activity.createFragment);
            transaction.g(activity.settingFragment);
            transaction.e(false);
        } else if (checkedId == R.id.rb_nav_setting) {
            activity.toolbar.setTitle(R.string.nav_settings);
            activity.setHistoryMode(false);

            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            supportFragmentManager.getClass();
            BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
            transaction.j(activity.settingFragment);
            transaction.g(activity.scannerFragment);
            transaction.g(activity.createFragment);
            transaction.g(activity.historyFragment);
            transaction.e(false);
        } else {
            int i = MainActivity.navState;

            activity.getClass();
        }
    }
}
