/*
 * Builds the outgoing 0x12 message: a key id, the 16-byte random code AES-encrypted under a
 * zero-padded 16-byte key, and a 7-byte serial code packed from a 14-character serial string. The
 * constructor copies and pads its inputs, packs the serial and then calls encrypt. encrypt sets
 * bodyLength and data, so the message is ready when construction ends. If encryption throws, data
 * is null.
 */
package unnamed;

import com.sellaren.ulocksdk.util.ByteTools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CodeRequest extends UartMessage
{
    private static Cipher cipher;

    private static final String TAG = CodeRequest.class.getSimpleName();

    private byte keyId;
    private byte[] randomCode = null; // 16 bytes random number
    private byte[] key = null; // 16 bytes ekey
    private byte[] serialCode = null;

    // | head | body length | key id | encrypted code | serial code |
    // | head | body length | key | serial code |
    public CodeRequest(byte[] random, byte[] key, String serial, int index)
    {
        super((byte) 0x012);
        // The first key byte is sent as the key id. key must be non-empty, and both key and random
        // must be at most 16 bytes, or arraycopy throws.
        this.keyId = key[0];

        this.key = new byte[16];
        this.randomCode = new byte[16];
        this.serialCode = new byte[7];

        // Inputs shorter than 16 bytes leave the tail zero. This gives the exact 16-byte key and
        // block that AES/ECB/NoPadding requires.
        for (int i=0; i<16; ++i)
        {
            this.key[i] = 0x00;
            this.randomCode[i] = 0x00;
        }

        System.arraycopy(key, 0, this.key, 0, key.length);
        System.arraycopy(random, 0, this.randomCode, 0, random.length);

        // Each pair of ASCII digits becomes one byte, high digit in the upper nibble, with pairs
        // taken from the end of the string backwards. For example, '1' and '2' at positions 12 and
        // 13 give 0x12 in slot 0. The first two characters are unused. A null serial, or one of
        // any other length, leaves all seven bytes zero.
        if ( (serial != null) && (serial.length() == 14))
        {
            byte[] sn = serial.getBytes();
            this.serialCode[0] = ByteTools.int2OneByte(((sn[12]-48) << 4) + (sn[13]-48));
            this.serialCode[1] = ByteTools.int2OneByte(((sn[10]-48) << 4) + (sn[11]-48));
            this.serialCode[2] = ByteTools.int2OneByte(((sn[8]-48) << 4) + (sn[9]-48));
            this.serialCode[3] = ByteTools.int2OneByte(((sn[6]-48) << 4) + (sn[7]-48));
            this.serialCode[5] = ByteTools.int2OneByte(((sn[4]-48) << 4) + (sn[5]-48));
            this.serialCode[6] = ByteTools.int2OneByte(((sn[2]-48) << 4) + (sn[3]-48));
            // Slot 4, between the pairs from positions 6-7 and 4-5, holds the index instead of a
            // digit pair.
            this.serialCode[4] = ByteTools.int2OneByte(index);
        }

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

                // With no padding, the single 16-byte block encrypts to exactly 16 bytes. The
                // static cipher field is replaced on every call and is shared by all instances.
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
            // The body is id (1) + 16 cipher bytes + 7 serial bytes = 24, so data is 26 bytes:
            // type, length, id at 2, cipher at 3 to 18 and serial at 19 to 25.
            this.bodyLength = cipherText.length + 8;

            this.data = new byte[2 + this.bodyLength];
            this.data[0] = this.type;
            this.data[1] = ByteTools.int2OneByte(this.bodyLength);
            this.data[2] = this.keyId;
            System.arraycopy(cipherText, 0, this.data, 3, cipherText.length);
            System.arraycopy(this.serialCode, 0, this.data, 3 + 16, 7);
        }
        else
        {
            this.bodyLength = cipherText.length + 5;

            this.data = new byte[2 + this.bodyLength];
            this.data[0] = this.type;
            this.data[1] = ByteTools.int2OneByte(this.bodyLength);
            System.arraycopy(cipherText, 0, this.data, 2, cipherText.length);
            System.arraycopy(this.serialCode, 0, this.data, 2 + 16, 7);
        }


        if ( DebugLog.isEnabled()) DebugLog.verboseVarargs(TAG, "message: ", this.data.length + "", "\n", ByteTools.bytesToString(this.data));
        return this.data;
    }
}
