package net.fenvaro.android.xmlparser.update;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import qr.scanner.reader.creater.R;

/**
 * Asks the store whether a newer version of the app is out and, if so, starts its update flow.
 */
public final class UpdateManager {
    public static final int REQUEST_UPDATE = 4370;

    /** The quiet check of the app's start. */
    public void checkForUpdate(Activity activity) {
        startUpdateIfAvailable(activity);
    }

    /** The check the user asked for: without an update, the user is told so. */
    public void checkInAppUpdate(Activity activity) {
        if (!startUpdateIfAvailable(activity)) {
            Toast.makeText(activity, R.string.update_latest_version, Toast.LENGTH_SHORT).show();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode) {
        if (requestCode == REQUEST_UPDATE && resultCode != Activity.RESULT_OK) {
            Toast.makeText(activity, R.string.update_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean startUpdateIfAvailable(Activity activity) {
        AppUpdateManager manager = AppUpdateManager.create(activity);
        AppUpdateInfo info = manager.getAppUpdateInfo();
        if (info.updateAvailability() != AppUpdateInfo.UPDATE_AVAILABLE) {
            return false;
        }
        return manager.startUpdateFlowForResult(info, 0, activity, REQUEST_UPDATE);
    }
}
