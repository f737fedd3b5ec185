package net.fenvaro.android.xmlparser.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import ads.AdsHelperProvider;

import net.fenvaro.android.xmlparser.activity.ReInstallActivity;

public abstract class MarketUtils {

    public static void rateApp(Activity activity) {
        Intent intent;
        try {
            if (!AdsUtils.isFenvaroApp(activity.getApplication())) {
                openMarket(activity, activity.getPackageName());
            } else {
                // isAppInstalled tests for a launch intent, so a store package with no launcher
                // entry also takes the fallback path.
                if (!isAppInstalled(activity, "com.android.vending")) {
                    openMarket(activity, activity.getPackageName());
                } else {
                    String strUri = "market://details?id=" + activity.getPackageName();
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(strUri));
                    intent.setPackage("com.android.vending");
                    // The flag is set before startActivity, so it is already true even if the
                    // launch throws and lands in the catch below.
                    AdsHelperProvider.getInstance(activity.getApplication()).launchingExternalActivity = true;
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openMarketForPackage(Activity activity, String packageName) {
        // A null or empty package name returns without launching anything.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (!AdsUtils.isFenvaroApp(activity.getApplication())) {
            openMarket(activity, packageName);
        } else {
            try {
                AdsHelperProvider.getInstance(activity.getApplication()).launchingExternalActivity = true;

                String strUri = "market://details?id=" + packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(strUri));
                intent.setPackage("com.android.vending");
                AdsHelperProvider.getInstance(activity.getApplication()).launchingExternalActivity = true;
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void openMarket(Activity activity, String packageName) {
        try {
            String strUri = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(strUri));

            Application application = activity.getApplication();
            // The flag is set only when the activity has an application, but the launch goes ahead
            // either way.
            if (application != null) {
                AdsHelperProvider.getInstance(application).launchingExternalActivity = true;
            }

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getApplicationContext()
                .getPackageManager();
        // A non-null launch intent counts as installed; a null context or an empty name returns
        // false before the PackageManager is queried.
        Intent intent = packageManager
                .getLaunchIntentForPackage(packageName);
        return intent != null;
    }

    public static void restartApp(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
        boolean isReInstallActivityAppTaskExist = false;
        boolean isAppTaskExist = false;
        try {
            // First pass: if any task's root activity is ReInstallActivity, the method skips
            // everything below, including the System.exit call.
            for (ActivityManager.AppTask appTask : appTaskList) {
                if (appTask.getTaskInfo() == null || appTask.getTaskInfo().baseIntent == null || appTask.getTaskInfo().baseIntent.getComponent() == null) {
                    continue;
                }
                String className = appTask.getTaskInfo().baseIntent.getComponent().getClassName();
                if (ReInstallActivity.class.getName().equals(className)) {
                    isReInstallActivityAppTaskExist = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isReInstallActivityAppTaskExist) {
            try {
                // Second pass checks whether at least one task has a root component, which decides
                // whether ReInstallActivity is started after the tasks are removed.
                for (ActivityManager.AppTask appTask : appTaskList) {
                    if (appTask.getTaskInfo() == null || appTask.getTaskInfo().baseIntent == null || appTask.getTaskInfo().baseIntent.getComponent() == null) {
                        continue;
                    }
                    isAppTaskExist = true;
                    break;
                }

                for (ActivityManager.AppTask appTask : appTaskList) {
                    // Every task, including those skipped in the passes above, is finished and
                    // removed.
                    appTask.finishAndRemoveTask();
                }
                if (isAppTaskExist) {
                    ComponentName componentName = new ComponentName(context, ReInstallActivity.class);
                    // ReInstallActivity is enabled first, with DONT_KILL_APP so that changing the
                    // component does not stop the process before startActivity runs.
                    context.getPackageManager().setComponentEnabledSetting(
                            componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP
                    );
                    Intent intent = new Intent(context, ReInstallActivity.class);
                    // NEW_TASK is needed because context may not be an activity and all tasks were
                    // just removed; EXCLUDE_FROM_RECENTS keeps the new task out of the recents
                    // list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The process ends even when no task had a root component or the launch threw.
            System.exit(0);
        }
    }
}
