package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Play Core's in-app update manager (the Play Store, a store service that can't be
 * had here): the store never offers an update.
 */
public class AppUpdateManager {
    private AppUpdateManager() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }

    public AppUpdateInfo getAppUpdateInfo() {
        return new AppUpdateInfo(AppUpdateInfo.UPDATE_NOT_AVAILABLE);
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode) {
        return false;
    }
}
