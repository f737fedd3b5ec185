package net.fenvaro.android.xmlparser.update;

/**
 * What an update check found: the package the app moved to, if any.
 */
public final class UpdateResult {
    public final String newPackageName;

    public UpdateResult(String newPackageName) {
        this.newPackageName = newPackageName;
    }

    public String getNewPackageName() {
        return newPackageName;
    }
}
