/*
 * Keeps the logged-in user's name, token and key in memory, guarded by loginInfoLock, and persists
 * them through LocalFileStore in saveLoginInfo. isLogin answers from memory once loginState is 1;
 * otherwise it reloads the stored login file and restores the fields from it. Subclasses supply
 * the singleton through the protected instance field and implement checkLogin.
 */
package unnamed;

import android.content.Context;

public abstract class SessionManager {
    private static final String TAG = SessionManager.class.getSimpleName();
    /**
     * Never assigned here; getInstance returns null until a subclass sets it.
     */
    protected static SessionManager instance;
    public String token;
    public String userKey;
    /**
     * 0 means not logged in and 1 means logged in; the code here only ever sets it to 1.
     */
    private int loginState = 0;
    private Object loginInfoLock = new Object();
    public Object syncLock = new Object();
    public String userName;

    protected SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * The session is marked logged in before the files are written, so a failed write is only
     * logged and the in-memory state still counts as logged in.
     */
    public final void saveLoginInfo(Context context, String account, String hashPassword, String nickname, String realPassword, String token, String userKey, boolean isPeriodic) {
        synchronized (this.loginInfoLock) {
            this.loginState = 1;
            this.userName = nickname;
            this.token = token;
            this.userKey = userKey;
            if (!LocalFileStore.saveLoginInfo(context, account, hashPassword, nickname, token, userKey, false)) {
                DebugLog.error(TAG, "Not able to save login info.");
            }
            if (!LocalFileStore.saveLastLoginInfo(context, account, hashPassword, nickname, realPassword, token, false)) {
                DebugLog.error(TAG, "Not able to save last login info.");
            }
        }
    }

    public final boolean isLogin(Context context) {
        synchronized (this.loginInfoLock) {
            if (this.loginState == 1) {
                return true;
            }
            if (context == null) {
                return false;
            }
            String loadLoginInfo = LocalFileStore.loadLoginInfo(context);
            if (loadLoginInfo == null || "".equals(loadLoginInfo)) {
                DebugLog.info(TAG, "No login file for isLogin, application is not login.");
                return false;
            }
            if (DebugLog.isEnabled()) {
                DebugLog.info(TAG, "Get login file info.");
            }
            // Lines 2..4 hold user name, token and user key; line 5 a boolean flag.
            String[] split = loadLoginInfo.split("\n");
            if (split == null || split.length != 6 || split[1] == null || split[2] == null) {
                DebugLog.warning(TAG, "No login info in file, application is not login: " + split);
                return false;
            } else if (!"".equals(split[2]) && !"null".equals(split[2])) {
                this.userName = split[2];
                this.token = split[3];
                this.userKey = split[4];
                Boolean.parseBoolean(split[5]);
                this.loginState = 1;
                return true;
            } else {
                DebugLog.warning(TAG, "Wrong login info, application is not login.");
                return false;
            }
        }
    }

    /**
     * Blocks until any thread holding syncLock releases it; the empty body exists only to wait.
     */
    public final void awaitSync() {
        synchronized (this.syncLock) {
        }
    }

    public abstract boolean checkLogin();
}
