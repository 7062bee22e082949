package unnamed;

import android.content.Context;

/**
 * The SDK's session and per-user files, kept through SecureFileStorage: login info (six lines:
 * account, hashed password, user name, token, user key, periodic flag, as SessionManager.isLogin
 * reads them), last login info, offline guest-key uses and wrong broadcast codes.
 */
public class LocalFileStore {

    static final String WRONG_CODE_FILE = "CORE.LOCK.WRONG.CODE.";

    private static final String LOGIN_FILE = "CORE.LOGIN.INFO";

    public static boolean saveLockWrongBroadcastCode(Context context, String deviceName, String broadcastId) {
        return SecureFileStorage.writeEncrypted(context, WRONG_CODE_FILE + deviceName, broadcastId);
    }

    public static StoredText loadOfflineLock(Context context, String userName) {
        return StoredText.read(context, "CORE.OFFLINE.LOCKS." + userName);
    }

    public static boolean saveOfflineLock(Context context, String userName, String json) {
        return json != null && SecureFileStorage.writeEncrypted(context, "CORE.OFFLINE.LOCKS." + userName, json);
    }

    public static boolean saveLoginInfo(Context context, String account, String hashPassword, String userName,
            String token, String userKey, boolean periodic) {
        return SecureFileStorage.writeEncrypted(context, LOGIN_FILE,
                account + "\n" + hashPassword + "\n" + userName + "\n" + token + "\n" + userKey + "\n" + periodic);
    }

    public static boolean saveLastLoginInfo(Context context, String account, String hashPassword, String userName,
            String realPassword, String token, boolean periodic) {
        return SecureFileStorage.writeEncrypted(context, "CORE.LAST.LOGIN.INFO",
                account + "\n" + hashPassword + "\n" + userName + "\n" + realPassword + "\n" + token + "\n" + periodic);
    }

    public static String loadLoginInfo(Context context) {
        return SecureFileStorage.readDecrypted(context, LOGIN_FILE, true);
    }
}
