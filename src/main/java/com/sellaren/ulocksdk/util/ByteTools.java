/*
 * Static helpers that turn bytes into printable or hex text and back, convert integers to and from
 * big-endian byte arrays, and reverse or pair-swap arrays; no state is kept between calls. Both
 * hex parsers go through charToByte, which knows only uppercase digits, so each lifts lowercase
 * letters first. On null or empty input most methods return null, bytesToString returns an empty
 * string and the reversal methods return the argument itself.
 */
package com.sellaren.ulocksdk.util;

import java.security.SecureRandom;

public class ByteTools {

    /**
     * Always two hex digits follow 0x; the 0xFF mask stops a negative byte printing as eight
     * digits, so (byte) -1 gives 0xff and 5 gives 0x05.
     */
    public static String byteToString(byte b) {
        if ((b & 0xff) < 0x10) {
            return "0x0" + Integer.toHexString(0xFF & b);
        } else {
            return "0x" + Integer.toHexString(0xFF & b);
        }
    }

    public static String bytesToString(byte[] b) {
        if (b == null || b.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder((b.length << 1) + 10);
        int b2;
        for (int i = 0; i < b.length; i++) {
            b2 = b[i];
            b2 &= 0xff;
            // The separator precedes every byte but the first, and a newline precedes each eighth
            // byte counting from index 0, so the output starts with a newline: {1, 2} gives
            // "\n0x01 \t0x02", and a ninth byte is preceded by " \t\n".
            if (i != 0) {
                sb.append(" \t");
            }
            if (i % 8 == 0) {
                sb.append("\n");
            }
            if (b2 < 0x10) {
                sb.append("0x0");
            } else {
                sb.append("0x");
            }
            sb.append(Integer.toHexString(b2));
        }

        return sb.toString();
    }

    public static String bytesToHexString(byte[] b) {
        // Null here where bytesToString gives an empty string; otherwise two lowercase digits per
        // byte with no separator, so {0x0A, 0xFF} gives "0aff".
        if (b == null || b.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder((b.length << 1) + 10);
        int b2;
        for (int i = 0; i < b.length; i++) {
            b2 = b[i];
            b2 &= 0xff;
            if (b2 < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b2));
        }

        return sb.toString();
    }

    public static byte charToByte(char c) {
        // Gives the digit's value 0 to 15, or -1 for any other character, lowercase letters
        // included.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Uppercasing lets charToByte read lowercase digits; the halved length drops an odd
        // trailing character, so "0aF" gives {0x0A}.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i << 1;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4
                    | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    public static String stringBytesToByteString(byte[] b) {
        if (b == null || b.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(b.length << 1);
        for (int i = 0; i < b.length; i++) {
            // Stops at the first zero byte, so a zero first byte gives an empty string.
            if (b[i] == 0) {
                break;
            }
            char c = (char) b[i];
            sb.append(c);
        }
        return sb.toString();
    }

    public static byte[] stringBytesToBytes(byte[] b) {
        if (b == null || b.length == 0) {
            return null;
        }
        int length = b.length / 2;
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i << 1;
            byte first = b[pos];
            byte second = b[pos + 1];
            // 0x61 is 'a': lowercase hex letters drop by 0x20 to their uppercase codes, so bytes
            // {'0', 'a'} give 0x0A; an odd last byte is ignored.
            if (first >= 0x61) {
                first = (byte) (first - 0x20);
            }
            if (second >= 0x61) {
                second = (byte) (second - 0x20);
            }
            d[i] = (byte) (charToByte((char) first) << 4
                    | charToByte((char) second));
        }
        return d;
    }

    /**
     * Writes the low len bytes of value big-endian: (0x1234, 2) gives {0x12, 0x34}. The arithmetic
     * shift fills bytes past the fourth with the sign, so (-1, 6) gives six 0xFF bytes.
     */
    public static byte[] intToBytes(int value, int len) {
        byte[] b = new byte[len];
        for (int i = len - 1; i >= 0; --i) {
            b[i] = (byte) value;
            value >>= 8;
        }
        return b;
    }

    public static byte[] revertBytes(byte[] src) {
        if (src == null || src.length == 0) {
            return src;
        }
        byte[] dst = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            dst[src.length - 1 - i] = src[i];
        }
        return dst;
    }

    public static byte[] revertBytesForWord(byte[] src) {
        if (src == null || src.length == 0) {
            return src;
        }
        byte[] dst = src.clone();
        // Swaps the two bytes of each pair, eight bytes per pass: {1,2,3,4,5,6,7,8} becomes
        // {2,1,4,3,6,5,8,7}; the pairs after the last whole eight follow one by one, and a last
        // byte without a partner stays as it is.
        for (int i = 0; (i << 3) + 7 < src.length; i++) {
            dst[(i << 3) + 7] = src[(i << 3) + 6];
            dst[(i << 3) + 6] = src[(i << 3) + 7];
            dst[(i << 3) + 5] = src[(i << 3) + 4];
            dst[(i << 3) + 4] = src[(i << 3) + 5];
            dst[(i << 3) + 3] = src[(i << 3) + 2];
            dst[(i << 3) + 2] = src[(i << 3) + 3];
            dst[(i << 3) + 1] = src[(i << 3) + 0];
            dst[(i << 3) + 0] = src[(i << 3) + 1];
        }
        // src.length & ~7 is where the eight-byte passes stopped: for length 11 it is 8, so bytes
        // 8 and 9 swap and byte 10 is kept by the clone.
        for (int i = src.length & ~7; i + 1 < src.length; i += 2) {
            dst[i + 1] = src[i];
            dst[i] = src[i + 1];
        }
        return dst;
    }

    /**
     * Same result as revertBytesForWord, one pair per pass instead of four.
     */
    public static byte[] revertByte(byte[] src) {
        if (src == null || src.length == 0) {
            return src;
        }
        byte[] dst = src.clone();
        // Swaps each adjacent pair: {1,2,3,4} becomes {2,1,4,3}; a last byte without a partner
        // stays as it is.
        for (int i = 0; (i << 1) + 1 < src.length; i++) {
            dst[(i << 1) + 0] = src[(i << 1) + 1];
            dst[(i << 1) + 1] = src[(i << 1) + 0];
        }
        return dst;
    }

    public static byte int2OneByte(int num) {
        // Keeps the low eight bits: 300 (0x12C) gives 0x2C, 44.
        byte byteNum = (byte) (0xff & num);
        return byteNum;
    }

    public static byte[] stringToByteArray(String string) {
        if (string == null || string.length() <= 0) {
            return null;
        }
        byte res[] = new byte[string.length()];
        for (int i = 0; i < string.length(); ++i) {
            // Each char keeps only its low eight bits, with no charset: "A1" gives {0x41, 0x31}.
            res[i] = (byte) string.charAt(i);
        }
        return res;
    }

    /**
     * A new SecureRandom is made on each call; a len of zero or less gives null.
     */
    public static byte[] generateRandomBytes(int len) {
        if (len <= 0) {
            return null;
        }
        byte random[] = new byte[len];
        (new SecureRandom()).nextBytes(random);
        return random;
    }

    public static byte[] LongToBytes(long data) {
        byte[] buffer = new byte[8];
        for (int i = 0; i < 8; i++) {
            // offset runs 56, 48, down to 0, so the array is big-endian: 0x0102030405060708L gives
            // {1, 2, ..., 8}.
            int offset = 64 - (i + 1) * 8;
            buffer[i] = (byte) ((data >> offset) & 0xff);
        }

        return buffer;
    }

    /**
     * Reads the first eight bytes big-endian, undoing LongToBytes; later bytes are ignored, a
     * shorter array throws ArrayIndexOutOfBoundsException, and the 0xff mask stops a negative byte
     * sign-extending over bits already shifted in.
     */
    public static long BytesToLong(final byte[] bb) {
        long x = 0;
        for (int i = 0; i < 8; i++) {
            x <<= 8;
            x |= (bb[i] & 0xff);
        }
        return x;
    }
}
