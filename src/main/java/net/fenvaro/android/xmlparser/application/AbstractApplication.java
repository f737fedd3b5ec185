package net.fenvaro.android.xmlparser.application;

import android.app.Application;

import appconfig.AppInfoProvider;

import appdata.AppInfo;

import kotlin.Pair;

/**
 * The SDK's base application: it hands the store package and the support e-mail to the rate and
 * feedback screens.
 */
public abstract class AbstractApplication extends Application {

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
