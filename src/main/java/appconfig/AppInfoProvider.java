package appconfig;

import appdata.AppInfo;

/**
 * An application that names its store package and support e-mail.
 */
public interface AppInfoProvider {
    AppInfo getAppInfo();
}
