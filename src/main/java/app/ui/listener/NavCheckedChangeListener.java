/*
 * Switches the main screen between its four fragments when the bottom navigation selection
 * changes. Each branch sets the toolbar title, shows the navigation icons only for the history
 * screen, and in a single transaction shows the chosen fragment and hides the other three. Hiding
 * keeps the fragments added, so their views and state stay in memory between switches. An id that
 * matches none of the four buttons changes nothing.
 */
package app.ui.listener;

import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;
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
            // Only the history branch passes true.
            activity.setNavIconsVisible(false);

            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            // One transaction shows one fragment and hides the rest so they switch together;
            // commit() is scheduled rather than applied at once, and throws IllegalStateException
            // if called after the activity's state has been saved.
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.show(activity.scannerFragment);
            transaction.hide(activity.createFragment);
            transaction.hide(activity.historyFragment);
            transaction.hide(activity.settingFragment);
            transaction.commit();
        } else if (checkedId == R.id.rb_nav_create) {
            activity.toolbar.setTitle(R.string.create_title_name);
            activity.setNavIconsVisible(false);

            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.show(activity.createFragment);
            transaction.hide(activity.scannerFragment);
            transaction.hide(activity.historyFragment);
            transaction.hide(activity.settingFragment);
            transaction.commit();
        } else if (checkedId == R.id.rb_nav_history) {
            activity.toolbar.setTitle(R.string.nav_history);
            activity.setNavIconsVisible(true);

            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.show(activity.historyFragment);
            transaction.hide(activity.scannerFragment);
            transaction.hide(activity.createFragment);
            transaction.hide(activity.settingFragment);
            transaction.commit();
        } else if (checkedId == R.id.rb_nav_setting) {
            activity.toolbar.setTitle(R.string.nav_settings);
            activity.setNavIconsVisible(false);

            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.show(activity.settingFragment);
            transaction.hide(activity.scannerFragment);
            transaction.hide(activity.createFragment);
            transaction.hide(activity.historyFragment);
            transaction.commit();
        }
    }
}
