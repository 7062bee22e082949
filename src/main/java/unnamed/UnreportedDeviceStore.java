/*
 * Keeps one text record for each user in an encrypted file, with the save time in milliseconds on
 * its own first line. saveUnreportedDevice writes "timestamp\ninfo", and loadUnreportedDevice
 * expects exactly those two lines and returns the second as the StoredText content. Both methods
 * lock on the same interned string literal, so a save and a load never overlap.
 */
package unnamed;

import android.content.Context;

/**
 * <p> System file to save unreported device.
 * @see SecureFileStorage
 */
public class UnreportedDeviceStore {

    private static final String TAG = UnreportedDeviceStore.class.getSimpleName();

    public static StoredText loadUnreportedDevice(Context context, String userName) {
        synchronized ("CORE.UNREPORTED.DEVICES.") {
            //retrieve devices
            String content = SecureFileStorage.readDecrypted(context, "CORE.UNREPORTED.DEVICES." + userName, true);
            if ((content == null) || "".equals(content)) {
                DebugLog.info(TAG, "No unreported device file.");
                return null;
            }

            if (DebugLog.isEnabled()) {
                DebugLog.info(TAG, "Get unreported device file info: " + content);
            }

            String[] data = content.split("\n");
            // String.split drops trailing empty strings and never yields null entries. Info saved
            // with a newline inside splits into more than two parts and loads as null.
            if ((data == null) || (data.length != 2) || (data[0] == null) || (data[1] == null)) {
                DebugLog.warning(TAG, "No unreported device info in file.");
                return null;
            }
            // The literal text "null" in the second line is treated as missing.
            if (("".equals(data[1])) || ("null".equals(data[1]))) {
                DebugLog.warning(TAG, "Wrong unreported device info.");
                return null;
            }

            try {
                StoredText bleDevice = new StoredText();
                // A non-numeric first line makes parseLong throw, and the method returns null.
                long timestamp = Long.parseLong(data[0]);
                bleDevice.content = data[1];
                return bleDevice;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static boolean saveUnreportedDevice(Context context, String userName, String info) {
        synchronized ("CORE.UNREPORTED.DEVICES.") {
            DebugLog.info(TAG, "Calling saveUnreportedDevices... ");

            // Null or empty info returns false without writing, so any earlier file stays as it
            // was.
            if ((info == null) || "".equals(info)) {
                return false;
            }

            info = System.currentTimeMillis() + "\n" + info;

            return SecureFileStorage.writeEncrypted(context, "CORE.UNREPORTED.DEVICES." + userName, info);
        }
    }

}
