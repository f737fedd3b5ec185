/*
 * Picks the screen that follows the launch screen and what to open when launch times out. A stored
 * flag sends only the first launch to the guide pages and every later launch to the main screen.
 * On timeout a privacy screen is started with its policy address in an extra.
 */
package qr.scanner.reader.creater.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity;

import qr.scanner.reader.creater.ui.activity.GuidePageActivity;
import qr.scanner.reader.creater.ui.activity.MainActivity;

public class LauncherActivity extends AbstractLaunchActivity {

    @Override
    public Class getTargetActivity() {
        SharedPreferences settingsPrefs  = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag defaults to true, so a fresh install with no stored value counts as first use.
        boolean isFirstUse = settingsPrefs .getBoolean("is_show_guide_page", true);
        if (isFirstUse) {
            // The flag is cleared before returning, so the guide is chosen only once; apply()
            // writes in the background.
            settingsPrefs.edit().putBoolean("is_show_guide_page", false).apply();
            return GuidePageActivity.class;
        } else {
            return MainActivity.class;
        }
    }

    @Override
    public void onLaunchTimeout() {
        Intent intent = new Intent(this,PrivacyActivity.class);
        if (!TextUtils.isEmpty("https://privacy.example/policy")){
            // PrivacyActivity receives the address under the "privacy_url" key.
            intent.putExtra("privacy_url","https://privacy.example/policy");
        }
        startActivity(intent);
    }
}
