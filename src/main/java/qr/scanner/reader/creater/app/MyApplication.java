/*
 * Application class that enables multidex at startup and supplies the app's package id and support
 * contact through AppInfoProvider.
 */
package qr.scanner.reader.creater.app;

import android.content.Context;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import appdata.AppInfo;

import androidx.multidex.MultiDex;

import appconfig.AppInfoProvider;

public class MyApplication extends AbstractApplication implements AppInfoProvider {

    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex is installed right after the base context is attached, before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public AppInfo getAppInfo() {
        // Each call builds a new AppInfo.
        return new AppInfo("scan.barcodescanner.qrscanner", "support@mail.example");
    }
}
