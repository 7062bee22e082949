// Part of the stand-in lock (locks are devices, not to be had in tests): the device side of the SDK's
// ECC, i.e. of the native libecc (src/main/jni/ecc.c, whose top comment gives the scheme). Holds the
// lock's secp192r1 key pair, gives its public key in the lock's wire order and decrypts what
// ECCUtil.encryptWithPublicKey made: R[25] compressed ephemeral point || AES-128-CTR ciphertext ||
// HMAC-SHA-256-128 tag, keys from the X9.63 SHA-256 KDF of the ECDH x-coordinate.
package stubs.device;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.crypto.generators.KDF2BytesGenerator;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.params.KDFParameters;
import org.bouncycastle.math.ec.ECPoint;

public final class LockCrypto {
    private static final X9ECParameters CURVE = SECNamedCurves.getByName("secp192r1");

    private final BigInteger privateKey;
    /** Public key coordinates, 24 bytes little-endian each, as KeyResponse carries them. */
    public final byte[] x;
    public final byte[] y;

    public LockCrypto() {
        SecureRandom random = new SecureRandom();
        BigInteger d;
        do {
            d = new BigInteger(CURVE.getN().bitLength(), random);
        } while (d.signum() == 0 || d.compareTo(CURVE.getN()) >= 0);
        privateKey = d;
        ECPoint q = CURVE.getG().multiply(d).normalize();
        x = reverse(q.getAffineXCoord().getEncoded());
        y = reverse(q.getAffineYCoord().getEncoded());
    }

    /** Returns the plaintext, or null when the message is malformed or its tag does not match. */
    public byte[] decrypt(byte[] message) {
        try {
            int len = message.length - 25 - 16;
            if (len < 0) return null;
            ECPoint r = CURVE.getCurve().decodePoint(Arrays.copyOf(message, 25));
            byte[] z = r.multiply(privateKey).normalize().getAffineXCoord().getEncoded();
            byte[] key = new byte[48];
            KDF2BytesGenerator kdf = new KDF2BytesGenerator(new SHA256Digest());
            kdf.init(new KDFParameters(z, null));
            kdf.generateBytes(key, 0, key.length);

            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, 16, 32, "HmacSHA256"));
            mac.update(message, 25, len);
            byte[] tag = Arrays.copyOf(mac.doFinal(), 16);
            if (!MessageDigest.isEqual(tag, Arrays.copyOfRange(message, 25 + len, message.length))) return null;

            Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
            return aes.doFinal(message, 25, len);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] reverse(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) r[b.length - 1 - i] = b[i];
        return r;
    }
}
