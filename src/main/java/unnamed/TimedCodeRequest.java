/*
 * Builds an outgoing 0x16 message: a key id, the 16-byte random code AES-encrypted under the
 * zero-padded key, the two bytes 05 AC and a 4-byte time in seconds. The constructor converts the
 * time, copies its inputs and calls encrypt. encrypt sets bodyLength and data and returns data. If
 * encryption throws, data is null.
 */
package unnamed;

import com.sellaren.ulocksdk.util.ByteTools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TimedCodeRequest extends UartMessage
{
    private static Cipher cipher;

    private static final String TAG = TimedCodeRequest.class.getSimpleName();

    private byte keyId;
    private byte[] randomCode = null; // 16 bytes random number
    private byte[] key = null; // 16 bytes ekey

    private byte[] timestamp;

    // | head | body length | key id | encrypted code | 05 AC | time ( in S ) |
    // | head | body length | key | 05 AC | time ( in S ) |
    public TimedCodeRequest(byte[] random, byte[] key, long timeMillis)
    {
        super((byte) 0x016);
        // The first key byte is the key id. key must be non-empty, and key and random must each be
        // at most 16 bytes, or arraycopy throws.
        this.keyId = key[0];

        this.key = new byte[16];
        this.randomCode = new byte[16];

        // Milliseconds become whole seconds, and bytes 4 to 7 of ByteTools.LongToBytes's 8-byte
        // array are kept. For example, 90,500 ms becomes 90 seconds before conversion.
        byte[] timeBytes = ByteTools.LongToBytes(timeMillis / 1000L);
        this.timestamp = new byte[]{ timeBytes[4], timeBytes[5], timeBytes[6], timeBytes[7]};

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
        if (this.randomCode != null)
        {
            try
            {
                if ( DebugLog.isEnabled()) DebugLog.verboseVarargs(TAG, "Using ekey:", key.length + "");
                if ( DebugLog.isEnabled()) DebugLog.verboseVarargs(TAG, "Using random code:", randomCode.length + "", "\n", ByteTools.bytesToString(randomCode));

                SecretKeySpec aesKey = new SecretKeySpec(key, "AES");

                // With no padding, the single 16-byte block encrypts to 16 bytes. The static
                // cipher field is replaced on each call and shared by all instances.
                cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, aesKey);
                cipherText = cipher.doFinal(randomCode);

                if ( DebugLog.isEnabled()) DebugLog.verboseVarargs(TAG, "Encrypted: ", cipherText.length + "", "\n", ByteTools.bytesToString(cipherText));
            }
            catch (Exception e)
            {
                DebugLog.error(TAG, "Exception when generating. exit.");
                return null;
            }
        }
        else
        {
            cipherText = this.key;
        }

        if ( (cipherText == null) || (cipherText.length == 0))
        {
            DebugLog.error(TAG, "Null or wrong length. exit.");
            return null;
        }

        if (this.randomCode != null)
        {
            // The body is id (1) + 16 cipher bytes + 2 marker bytes + 4 time bytes = 23. data is
            // 25 bytes, with the markers at 19 and 20 and the time at 21 to 24.
            this.bodyLength = cipherText.length + 7;

            this.data = new byte[2 + this.bodyLength];
            this.data[0] = this.type;
            this.data[1] = ByteTools.int2OneByte(this.bodyLength);
            this.data[2] = this.keyId;
            System.arraycopy(cipherText, 0, this.data, 3, cipherText.length);
            this.data[3 + 16] = 0x05;
            this.data[4 + 16] = (byte) 0xAC;
            System.arraycopy(this.timestamp, 0, this.data, 5 + 16, 4);
        }
        else
        {
            this.bodyLength = cipherText.length + 5;

            this.data = new byte[2 + this.bodyLength];
            this.data[0] = this.type;
            this.data[1] = ByteTools.int2OneByte(this.bodyLength);
            System.arraycopy(cipherText, 0, this.data, 2, cipherText.length);
            this.data[2 + 16] = 0x05;
            this.data[3 + 16] = (byte) 0xAC;
            System.arraycopy(this.timestamp, 0, this.data, 4 + 16, 4);
        }


        if ( DebugLog.isEnabled()) DebugLog.verboseVarargs(TAG, "message: ", this.data.length + "", "\n", ByteTools.bytesToString(this.data));
        return this.data;
    }
}
