/*
 * Wraps a native library named ecc for public-key encryption, key-pair generation and public-key
 * validation. isValidPublicKeyPair turns a 24-byte key and validator into reversed lowercase hex,
 * terminates each with a zero byte and passes both to the native validatePublicKey.
 */
package com.sellaren.ulocksdk.core.ecc;

public class ECCUtil {
    static {
        // Runs once when the class loads; the native methods cannot be called until the library is
        // loaded.
        System.loadLibrary("ecc");
    }

    public static native byte[] encryptWithPublicKey(byte[] input, int mode, byte[] publicKey, byte[] random) ;
    public static native int validatePublicKey(byte[] publicKey,byte[] validator) ;
    public static native byte[][] generateKeyPairChar() ;

    public static byte[] toReversedHexBytes(byte[] src) {
        // Only 24-byte input is converted; null or any other length returns null.
        if(src == null || src.length != 24)
            return null;

        byte reversedBytes[] = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            // Reverses the byte order, so the last input byte becomes the first pair of hex
            // digits.
            reversedBytes[reversedBytes.length - 1 - i] = src[i];
        }
        StringBuilder sb = new StringBuilder(64);
        int i = 0;
        for(; i < reversedBytes.length; i++) {
            // Masking gives 0..255, and values below 16 get a leading zero: 0x0A becomes "0a" and
            // 0xFF becomes "ff".
            int val = reversedBytes[i] & 0xff;
            if(val < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }
        String string = sb.toString();
        // Each character becomes one ASCII byte, so 24 input bytes give 48 output bytes.
        byte[] ret = new byte[sb.length()];
        for(i = 0; i < sb.length();i++)
            ret[i] = (byte)string.charAt(i);
        return ret;
    }

    public static boolean isValidPublicKeyPair(byte []publicKey, byte[]validator) {
        byte []ecc = toReversedHexBytes(publicKey);
        byte []expectValue = toReversedHexBytes(validator);
        // Both arrays need exactly 24 bytes; otherwise the conversion returns null and reading its
        // length throws NullPointerException.
        byte []expectedPublicKey = new byte[ecc.length + 1];
        byte []validatedValue = new byte[expectValue.length + 1];
        System.arraycopy(ecc, 0, expectedPublicKey, 0, ecc.length);
        System.arraycopy(expectValue, 0, validatedValue, 0, expectValue.length);
        // The extra trailing byte stays zero and ends each string; any non-negative native result
        // counts as valid.
        return ECCUtil.validatePublicKey(expectedPublicKey,validatedValue) >= 0;
    }
}
