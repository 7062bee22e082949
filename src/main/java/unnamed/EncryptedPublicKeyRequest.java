/*
 * Builds the outgoing 0x03 message, which carries a key prefix. When a random code is given, the
 * prefix is ECC-encrypted together with it. Each public key coordinate goes through
 * ECCUtil.toReversedHexBytes into an array one byte longer, with a zero last byte. When random is
 * null, the prefix itself is the body. A null or empty payload leaves data null.
 */
package unnamed;

import com.sellaren.ulocksdk.core.ecc.ECCUtil;
import com.sellaren.ulocksdk.util.ByteTools;

public class EncryptedPublicKeyRequest extends UartMessage
{
    private static final String TAG = EncryptedPublicKeyRequest.class.getSimpleName();
    private byte[] keyPrefix;
    private byte[] randomCode;
    private byte[] publicX;
    private byte[] publicY;

    public EncryptedPublicKeyRequest(byte[] random, byte[] prefix, byte[] px, byte[] py)
    {
        super((byte) 0x03);

        // The prefix is stored by reference, not copied or padded.
        this.keyPrefix = prefix;

        byte[] public_x = ECCUtil.toReversedHexBytes(px);
        byte[] public_y = ECCUtil.toReversedHexBytes(py);

        this.publicX = new byte[public_x.length + 1];
        this.publicY = new byte[public_y.length + 1];

        System.arraycopy(public_x, 0, publicX, 0, public_x.length);
        System.arraycopy(public_y, 0, publicY, 0, public_y.length);

        this.randomCode = random;
        if ( DebugLog.isEnabled()) DebugLog.verbose(TAG, "Using ekey:" + keyPrefix.length);

        // without a random code the prefix is sent unencrypted
        byte[] payload = keyPrefix;
        if (randomCode != null)
        {
            // The plain text is the prefix then the random code; for example, 12 + 8 gives 20
            // bytes before encryption.
            byte[] result = new byte[keyPrefix.length + randomCode.length];
            System.arraycopy(keyPrefix, 0, result, 0, keyPrefix.length);
            System.arraycopy(randomCode, 0, result, keyPrefix.length, randomCode.length);

            if ( DebugLog.isEnabled()) DebugLog.verbose(TAG, "Before being encrypted:" + result.length);
            result = ECCUtil.encryptWithPublicKey(result, result.length, this.publicX, this.publicY);
            if ( DebugLog.isEnabled()) DebugLog.verbose(TAG, "Encrypted: " + result.length + "\n" + ByteTools.bytesToString(result));

            payload = result;
        }

        // This catches a null prefix on the plain path and a null or empty result from encryption.
        if ( (payload == null) || (payload.length == 0))
        {
            DebugLog.error(TAG, "Null or wrong length. exit.");
            this.data = null;
        }
        else
        {
            // The payload alone is the body; no key id precedes it.
            this.bodyLength = payload.length;
            this.data = new byte[2 + this.bodyLength];
            this.data[0] = this.type;
            this.data[1] = ByteTools.int2OneByte(this.bodyLength);
            System.arraycopy(payload, 0, this.data, 2, payload.length);
        }
    }
}
