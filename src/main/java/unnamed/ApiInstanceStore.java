/*
 * Persists the API instance settings as one encrypted text record and reads that record back.
 * saveInstanceInfo checks its six values in turn and returns false at the first missing or empty
 * one without writing anything. Otherwise it joins them with newlines in a fixed order.
 * loadInstanceInfo returns the decrypted text undivided, so callers must split it on newlines in
 * that same order. Both methods lock on the same string literal, which Java interns, so a save and
 * a load never run at the same time.
 */
package unnamed;

import android.content.Context;

/**
 * <p> System file to save ULockAPI instance information.
 * @see SecureFileStorage
 */
public class ApiInstanceStore {

    private static final String TAG = ApiInstanceStore.class.getSimpleName();

    public static String loadInstanceInfo(Context context) {
        String info;
        synchronized ("CORE.ULOCKAPI.INSTANCE.") {
            info = SecureFileStorage.readDecrypted(context, "CORE.ULOCKAPI.INSTANCE.", true);
        }
        return info;
    }

    public static boolean saveInstanceInfo(Context context, String packageName, String appId, String secretKey, String accessToken, Long expires, Boolean testModeSetting) {
        synchronized ("CORE.ULOCKAPI.INSTANCE.") {
            if (context == null) {
                DebugLog.warning(TAG, "No context info when saving ULockAPI instance info...");
                return false;
            }
            if ((packageName == null) || "".equals(packageName)) {
                DebugLog.warning(TAG, "No application package info when saving ULockAPI instance info...");
                return false;
            }
            if ((appId == null) || "".equals(appId)) {
                DebugLog.warning(TAG, "No application id info when saving ULockAPI instance info...");
                return false;
            }
            if ((secretKey == null) || "".equals(secretKey)) {
                DebugLog.warning(TAG, "No secret key info when saving ULockAPI instance info...");
                return false;
            }
            if ((accessToken == null) || "".equals(accessToken)) {
                DebugLog.warning(TAG, "No access token info when saving ULockAPI instance info...");
                return false;
            }
            if (expires == null) {
                DebugLog.warning(TAG, "No access token expires info when saving ULockAPI instance info...");
                return false;
            }
            if (testModeSetting == null) {
                DebugLog.warning(TAG, "No test mode info when saving ULockAPI instance info...");
                return false;
            }
            DebugLog.info(TAG, "saving ULockAPI instance info...");
            // Line order is package, app id, secret key, access token, expiry as a decimal long,
            // then "true" or "false"; for example, expires 3600 with test mode off ends the record
            // with "3600\nfalse".
            StringBuilder sb = new StringBuilder(64);
            sb.append(packageName).append("\n")
                    .append(appId).append("\n")
                    .append(secretKey).append("\n")
                    .append(accessToken).append("\n")
                    .append(expires).append("\n")
                    .append(testModeSetting);
            // The result is whatever SecureFileStorage reports; nothing is written unless every
            // check above passed.
            boolean saved = SecureFileStorage.writeEncrypted(context, "CORE.ULOCKAPI.INSTANCE.", sb.toString());
            return saved;
        }
    }

}
