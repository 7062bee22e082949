/*
 * Builds the outgoing 0x08 message: the prefix followed by the random code, encrypted with the ECC
 * public key through ECCUtil, as the whole body. Each coordinate is converted and copied into an
 * array one byte longer, with a zero last byte. The constructor has no null path, so prefix and
 * random must both be non-null.
 */
package unnamed;

import com.sellaren.ulocksdk.core.ecc.ECCUtil;
import com.sellaren.ulocksdk.util.ByteTools;

public class EncryptedResultRequest extends UartMessage
{
    private static final String TAG = EncryptedResultRequest.class.getSimpleName();

    private byte[] prefix;
    private byte[] randomCode;
    private byte[] publicX;
    private byte[] publicY;

    public EncryptedResultRequest(byte[] random, byte[] prefix, byte[] px, byte[] py)
    {
        super((byte) 0x08);

        this.prefix = prefix;

        byte[] public_x = ECCUtil.toReversedHexBytes(px);
        byte[] public_y = ECCUtil.toReversedHexBytes(py);

        this.publicX = new byte[public_x.length + 1];
        this.publicY = new byte[public_y.length + 1];

        System.arraycopy(public_x, 0, publicX, 0, public_x.length);
        System.arraycopy(public_y, 0, publicY, 0, public_y.length);

        this.randomCode = random;

        if ( DebugLog.isEnabled()) DebugLog.info(TAG, "Using ekey:" + prefix.length);

        byte[] ekey = prefix;
        // For example, a 12-byte prefix and an 8-byte random give 20 plain bytes. The encrypted
        // length, not this one, sets bodyLength.
        byte[] result = new byte[ekey.length + randomCode.length];
        System.arraycopy(ekey, 0, result, 0, ekey.length);
        System.arraycopy(randomCode, 0, result, ekey.length, randomCode.length);

        if ( DebugLog.isEnabled()) DebugLog.info(TAG, "Before being encrypted:" + result.length);
        result = ECCUtil.encryptWithPublicKey(result, result.length, publicX, publicY);
        if ( DebugLog.isEnabled()) DebugLog.info(TAG, "Encrypted: " + result.length + "\n" + ByteTools.bytesToString(result));

        this.bodyLength = result.length;
        this.data = new byte[this.bodyLength + 2];
        this.data[0] = this.type;
        this.data[1] = ByteTools.int2OneByte(this.bodyLength);
        System.arraycopy(result, 0, this.data, 2, result.length);

        this.data = data;
    }
}
