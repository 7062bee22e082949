/*
 * Reads the lock's 0x02 reply through MessageReader and splits its body into a status byte, an
 * 8-byte key, an 8-byte nonce, a run of 8-byte blocks and an 8-byte checksum. The body length sets
 * the block count. When the bytes left after the fixed fields have a remainder of 2, two flag
 * bytes sit inside the key; they are lifted out so that key stays 8 bytes.
 */
package unnamed;

import com.sellaren.ulocksdk.util.ByteTools;

public class ActivateResponse extends MessageReader
{
    private static final String TAG = ActivateResponse.class.getSimpleName();
    private byte[] flags; // 2 bytes flags

    public byte[] key; // 8 bytes
    public byte[][] blocks; // 8 * N bytes
    public byte[] nonce; // 8 bytes
    public byte[] checksum; // 8 bytes
    private byte[] extra = null;


    // | head | body length | status | - | key (may enclose flags) | nonce | blocks | checksum |
    public ActivateResponse(ByteSender sender)
    {
        super((byte) 0x02, sender, -1);
    }

    @Override
    protected final boolean parseBody()
    {
        if (bodyLength < 2) return false;

        // data[2] is the status byte; any nonzero value stops parsing before any field is
        // allocated.
        if (data[2] != 0)
        {
            if ( DebugLog.isEnabled()) DebugLog.info(TAG, "Activate failed: " + ByteTools.byteToString(data[2]));
            return false;
        }

        flags = new byte[2];
        key = new byte[8];
        nonce = new byte[8];
        checksum = new byte[8];

        if ( DebugLog.isEnabled()) DebugLog.info(TAG, "bodyLength: " + bodyLength);

        if (bodyLength < 26) return false;

        // The fixed part is 2 (status and the skipped byte) + 8 key + 16 for nonce and checksum.
        // For example, bodyLength 44 leaves 18, which is 2 blocks with remainder 2, so the flag
        // bytes are present. Any other remainder is logged, and integer division drops the
        // leftover bytes.
        int extraByteCount = (bodyLength - 2 - 8 - 16) % 8;
        boolean extraByte = false;
        if (extraByteCount != 0)
        {
            if (extraByteCount == 2)
            {
                extraByte = true;
            }
            else
            {
                DebugLog.error(TAG, "Wrong byte counts.");
            }
        }

        int number = (bodyLength - 2 - 8 - 16) / 8;
        blocks = new byte[number][8];

        int pos;
        if (extraByte)
        {
            // two flag bytes sit inside the key
            System.arraycopy(data, 4, key, 0, 2);
            System.arraycopy(data, 6, flags, 0, 2);
            System.arraycopy(data, 8, key, 2, 6);
            // The key and flags take bytes 4 to 13, so the nonce starts at 14 rather than 12.
            pos = 14;
        }
        else
        {
            System.arraycopy(data, 4, key, 0, 8);
            pos = 12;
        }

        System.arraycopy(data, pos, nonce , 0, 8);
        pos += 8;
        for (int i=0; i<number; ++i)
        {
            System.arraycopy(data, pos, blocks[i], 0, 8);
            pos += 8;
        }
        System.arraycopy(data, pos, checksum, 0, 8);
        return true;
    }
}
