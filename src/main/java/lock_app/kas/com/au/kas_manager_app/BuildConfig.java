package lock_app.kas.com.au.kas_manager_app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "au.com.kas.lock_app";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.4.6";
  public static final int VERSION_CODE = 18;
}
