package net.fenvaro.android.xmlparser.application;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.fenvaro.promotion.statistics.worker.StatisticsEventWorker2;

import java.util.concurrent.TimeUnit;

import appconfig.AppInfoProvider;

import appdata.AppInfo;

import kotlin.Pair;

/**
 * The SDK's base application: it hands the store package and the support e-mail to the rate and
 * feedback screens, and sends the statistics events in the background.
 */
public abstract class AbstractApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(StatisticsEventWorker2.class, 1, TimeUnit.HOURS)
                .setInputData(new Data.Builder()
                        .putString("app_name", getString(net.fenvaro.promotionsdk.R.string.app_name)).build())
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(this)
                .enqueueUniquePeriodicWork("statistics_event", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /** WorkManager starts on first use with this configuration. */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * (store package, support e-mail) as the application's AppInfo gives them; empty without one.
     */
    public Pair<String, String> rateParams() {
        if (this instanceof AppInfoProvider) {
            AppInfo info = ((AppInfoProvider) this).getAppInfo();
            return new Pair<>(info.packageName, info.email);
        }
        return new Pair<>("", "");
    }
}
