package appdata;

/**
 * The store package and the support e-mail of the app.
 */
public final class AppInfo {
    public final String packageName;
    public final String email;

    public AppInfo(String packageName, String email) {
        this.packageName = packageName;
        this.email = email;
    }
}
