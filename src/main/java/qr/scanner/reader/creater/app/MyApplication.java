package qr.scanner.reader.creater.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import appdata.AppInfo;

import multidex.MultiDexInstaller;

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
        if (!MultiDexInstaller.installNotNeeded) {
            ApplicationInfo info = null;
            try {
                try {
                    info = getApplicationInfo();
                } catch (RuntimeException e) {
                    // application info may not be available yet; installation is skipped then
                }
                if (info != null) {
                    MultiDexInstaller.install(this, new File(info.sourceDir), new File(info.dataDir));
                }
            } catch (Exception e) {
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
    }

    @Override
    public AppInfo getAppInfo() {
        return new AppInfo("scan.barcodescanner.qrscanner", "support@mail.example");
    }
}
