package com.google.android.play.core.appupdate;

/**
 * Stand-in for Play Core's update information (the Play Store, a store service that can't be had
 * here).
 */
public class AppUpdateInfo {
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;

    private final int availability;

    public AppUpdateInfo(int availability) {
        this.availability = availability;
    }

    public int updateAvailability() {
        return availability;
    }
}
