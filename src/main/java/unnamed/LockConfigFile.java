package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.util.ByteTools;

/**
 * A lock's own configuration (JSON read by LockConfiguration), one file per user and broadcast id.
 */
public class LockConfigFile {

    static String fileName(String userName, byte[] broadcastId) {
        return "CORE.LOCK.CONFIG." + userName + "." + ByteTools.bytesToHexString(broadcastId);
    }

    public static StoredText loadLockConfig(Context context, String userName, byte[] broadcastId) {
        return StoredText.read(context, fileName(userName, broadcastId));
    }
}
