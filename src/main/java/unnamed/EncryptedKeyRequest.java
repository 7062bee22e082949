/*
 * Builds the outgoing 0x02 message: a 12-byte prefix followed by the random code, encrypted with
 * the given ECC public key through ECCUtil. Each coordinate is converted by toReversedHexBytes and
 * copied into an array one byte longer, whose last byte stays zero. The key is checked with
 * validatePublicKey first. A negative result leaves data null and skips encryption.
 */
package unnamed;

import com.sellaren.ulocksdk.core.ecc.ECCUtil;
import com.sellaren.ulocksdk.util.ByteTools;

public class EncryptedKeyRequest extends UartMessage
{
    private static final String TAG = EncryptedKeyRequest.class.getSimpleName();
    private byte[] prefix;
    private byte[] randomCode;
    private byte[] publicX;
    private byte[] publicY;

    public EncryptedKeyRequest(byte[] prefix, byte[] random, byte[] px, byte[] py)
    {
        super((byte) 0x02);

        // The prefix is copied into 12 zeroed bytes, so a shorter prefix is right-padded with
        // zeros and a longer one makes arraycopy throw.
        this.prefix = new byte[12];

        System.arraycopy(prefix, 0, this.prefix, 0, prefix.length);
        this.randomCode = random;
        byte[] public_x = ECCUtil.toReversedHexBytes(px);
        byte[] public_y = ECCUtil.toReversedHexBytes(py);
        this.publicX = new byte[public_x.length + 1];
        this.publicY = new byte[public_y.length + 1];
        System.arraycopy(public_x, 0, publicX, 0, public_x.length);
        System.arraycopy(public_y, 0, publicY, 0, public_y.length);


        byte[] ekey = this.prefix;
        // The plain text is the 12 prefix bytes followed by the random code; for example, an
        // 8-byte random gives 20 bytes to encrypt.
        byte[] result = new byte[ekey.length+randomCode.length];
        System.arraycopy(ekey, 0, result, 0, ekey.length);
        System.arraycopy(randomCode, 0, result, this.prefix.length, randomCode.length);

        int ret = ECCUtil.validatePublicKey(publicX, publicY);
        boolean valid = true;
        if (ret < 0)
        {
            DebugLog.error(TAG, "Public is not valid: " + ret);
            valid = false;
        }
        else
        {
            if ( DebugLog.isEnabled()) DebugLog.info(TAG, "Public is valid: " + ret);
        }
        if (valid == false) this.data = null;
        else
        {
            if ( DebugLog.isEnabled()) DebugLog.info(TAG, "Before being encrypted:" + result.length);

            result = ECCUtil.encryptWithPublicKey(result, result.length, publicX, publicY);

            if ( DebugLog.isEnabled()) DebugLog.info(TAG, "encrypted: " + result.length + "\n" + ByteTools.bytesToString(result));

            // The encrypted output alone is the body, with no key id byte, and its length sets
            // bodyLength.
            this.bodyLength = result.length;
            this.data = new byte[this.bodyLength + 2];
            this.data[0] = this.type;
            this.data[1] = ByteTools.int2OneByte(this.bodyLength);
            System.arraycopy(result, 0, this.data, 2, result.length);
        }
    }
}
