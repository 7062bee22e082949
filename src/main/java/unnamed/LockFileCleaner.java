package unnamed;

import android.content.Context;

/**
 * Removes the files kept for one lock or gateway, after it is activated anew or reset: its
 * configuration and its wrong broadcast code. The user name is the app package (SessionManager's
 * userName after ULockAPI.loadULockAPIInstance).
 */
public class LockFileCleaner {

    public static void clearLocalFiles(Context context, String userName, BleLockDevice device) {
        context.deleteFile(LockConfigFile.fileName(userName, device.getBroadcastId()));
        context.deleteFile(LocalFileStore.WRONG_CODE_FILE + device.getNameText());
    }
}
