/*
 * Holds a shared singleton and a default Settings of kind DEFAULT, both built when the class
 * loads.
 */
package support.lambda;

import config.SettingsKind;
import settings.Settings;

public final class AppConfig {
    public static final AppConfig instance = new AppConfig();
    public static final Settings defaultConfig = new Settings(SettingsKind.DEFAULT);
}
