package com.sellaren.ulocksdk.core.ecc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import stubs.device.LockCrypto;

public class ECCUtilTest {

    @Test
    public void lockKeyIsValidAndOffCurvePointIsNot() {
        LockCrypto lock = new LockCrypto();
        assertTrue(ECCUtil.isValidPublicKeyPair(lock.x, lock.y));
        byte[] y = lock.y.clone();
        y[0] ^= 1;
        assertFalse(ECCUtil.isValidPublicKeyPair(lock.x, y));
    }

    @Test
    public void encryptedToLockKeyDecryptsOnTheLock() {
        LockCrypto lock = new LockCrypto();
        byte[] x = hexWithNul(lock.x), y = hexWithNul(lock.y);
        byte[] message = "888888\0\0\0\0\0\0counter8".getBytes();
        assertArrayEquals(message, lock.decrypt(ECCUtil.encryptWithPublicKey(message, message.length, x, y)));
    }

    private static byte[] hexWithNul(byte[] coordinate) {
        byte[] hex = ECCUtil.toReversedHexBytes(coordinate);
        return java.util.Arrays.copyOf(hex, hex.length + 1);
    }
}
