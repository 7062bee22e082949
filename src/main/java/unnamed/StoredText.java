package unnamed;

import android.content.Context;

/**
 * Text read from one of the SDK's files: the model configuration, a lock's configuration, the
 * offline locks or an unreported device.
 */
public class StoredText {

    public String content;

    /** The file's text, or null when the file is missing or empty. */
    static StoredText read(Context context, String fileName) {
        String content = SecureFileStorage.readDecrypted(context, fileName, true);
        if (content == null || "".equals(content)) {
            return null;
        }
        StoredText config = new StoredText();
        config.content = content;
        return config;
    }
}
