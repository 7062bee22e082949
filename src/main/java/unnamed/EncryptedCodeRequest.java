/*
 * Builds the outgoing 0x16 message: a key id, the 16-byte random code AES-encrypted under the
 * zero-padded 16-byte key, then any extra bytes unchanged. The constructor copies key and random
 * into 16-byte arrays, keeps extra and calls encrypt. encrypt sets bodyLength and data and returns
 * data. If encryption throws, data is null.
 */
package unnamed;

import com.sellaren.ulocksdk.util.ByteTools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedCodeRequest extends UartMessage
{
    private static Cipher cipher;

    private static final String TAG = EncryptedCodeRequest.class.getSimpleName();

    private byte keyId;
    private byte[] key = null; // 16 bytes ekey
    private byte[] randomCode = null; // 16 bytes number
    private byte[] extra = null;

    // | head | body length | key id | encrypted code | extra |
    // Without extra it is the AES unlock (and lock) the lock answers with | 16 | 02 | status | battery |
    // (StatusResponse); with extra, a command the lock runs after the same key/counter check.
    public EncryptedCodeRequest(byte[] random, byte[] key, byte[] extra)
    {
        super((byte) 0x16);
        // The first key byte is the key id. key must be non-empty, and key and random must each be
        // at most 16 bytes, or arraycopy throws.
        this.keyId = key[0];

        this.key = new byte[16];
        this.randomCode = new byte[16];

        // extra is kept by reference and appended unencrypted after the cipher text; null means
        // nothing follows it.
        this.extra = extra;

        for (int i=0; i<16; ++i)
        {
            this.key[i] = 0x00;
            this.randomCode[i] = 0x00;
        }

        System.arraycopy(key, 0, this.key, 0, key.length);
        System.arraycopy(random, 0, this.randomCode, 0, random.length);

        this.data = encrypt();
    }

    private byte[] encrypt()
    {
        byte[] cipherText = null;
        try
        {
            if ( DebugLog.isEnabled()) DebugLog.verboseVarargs(TAG, "Using ekey:", key.length + "");
            if ( DebugLog.isEnabled()) DebugLog.verboseVarargs(TAG, "Using random code:", randomCode.length + "", "\n", ByteTools.bytesToString(randomCode));

            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");

            // With no padding, the one 16-byte block encrypts to 16 bytes. The static cipher field
            // is replaced on each call and shared across instances.
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            cipherText = cipher.doFinal(randomCode);

            if ( DebugLog.isEnabled()) DebugLog.verboseVarargs(TAG, "Encrypted: ", cipherText.length + "", "\n", ByteTools.bytesToString(cipherText));
        }
        catch (Exception e)
        {
            DebugLog.error(TAG, "Error happens when encrypting. exit.");
            return null;
        }
        if ((cipherText == null) || (cipherText.length == 0))
        {
            DebugLog.error(TAG, "Wrong encrypt result. exit.");
            return null;
        }

        // The body is the id byte plus 16 cipher bytes plus extra. For example, a 3-byte extra
        // gives bodyLength 20 and a 22-byte data array with extra at 19 to 21.
        this.bodyLength = cipherText.length + 1;
        if (this.extra != null) this.bodyLength += this.extra.length;

        this.data = new byte[2 + this.bodyLength];
        this.data[0] = this.type;
        this.data[1] = ByteTools.int2OneByte(this.bodyLength);
        this.data[2] = this.keyId;
        System.arraycopy(cipherText, 0, this.data, 3, cipherText.length);
        if (this.extra != null) System.arraycopy(this.extra, 0, this.data, 3 + cipherText.length, this.extra.length);

        if ( DebugLog.isEnabled()) DebugLog.verboseVarargs(TAG, "message: ", this.data.length + "", "\n", ByteTools.bytesToString(this.data));
        return this.data;
    }
}
