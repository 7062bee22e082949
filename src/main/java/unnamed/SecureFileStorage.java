package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's private files (instance info, battery cache, login info, offline locks, ...) in the
 * application's files folder. Each file is AES/CBC/PKCS5Padding under a key made from the package
 * and file name, a fresh 16-byte IV written before the cipher text.
 */
public final class SecureFileStorage {

    private static final String TAG = SecureFileStorage.class.getSimpleName();

    /**
     * The text of the file, or null when it is missing or can't be read. Callers pass encrypted =
     * true; false reads the file as plain text.
     */
    public static String readDecrypted(Context context, String fileName, boolean encrypted) {
        try {
            InputStream in = context.openFileInput(fileName);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
            in.close();
            byte[] bytes = data.toByteArray();
            if (encrypted) {
                byte[] iv = new byte[16];
                System.arraycopy(bytes, 0, iv, 0, 16);
                bytes = cipher(context, fileName, Cipher.DECRYPT_MODE, iv).doFinal(bytes, 16, bytes.length - 16);
            }
            return new String(bytes, "UTF-8");
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e) {
            DebugLog.warning(TAG, "Failed to read " + fileName + ": " + e);
            return null;
        }
    }

    public static boolean writeEncrypted(Context context, String fileName, String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(context, fileName, Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes("UTF-8"));
            OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(iv);
            out.write(sealed);
            out.close();
            return true;
        } catch (Exception e) {
            DebugLog.warning(TAG, "Failed to write " + fileName + ": " + e);
            return false;
        }
    }

    private static Cipher cipher(Context context, String fileName, int mode, byte[] iv) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((context.getPackageName() + "/" + fileName).getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
