/*
 * Static holder for the SDK's app id and version. appId stays null until setAppId is called, and
 * getFullVersion joins the settable version and a fixed build stamp with a dot.
 */
package unnamed;

public final class SdkInfo {
    private static String appId;
    private static String version = "3.21";
    private static String buildTime = "201906241200";

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String str) {
        appId = str;
    }

    public static void setVersion(String str) {
        version = str;
    }

    public static String getVersion() {
        return version;
    }

    public static String getFullVersion() {
        return version + "." + buildTime;
    }
}
