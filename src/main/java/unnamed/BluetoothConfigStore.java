package unnamed;

import android.content.Context;

/**
 * The last model configuration (type 3 answer) the server gave, used while it can't be reached.
 */
public class BluetoothConfigStore {

    private static final String FILE = "CORE.BLUETOOTH.CONFIG";

    public static StoredText readConfig(Context context) {
        return StoredText.read(context, FILE);
    }

    public static boolean saveConfig(Context context, String content) {
        return content != null && SecureFileStorage.writeEncrypted(context, FILE, content);
    }
}
