/*
 * Reads the lock's 0x01 reply as two 24-byte blocks and an 8-byte counter, plus an optional
 * one-byte flag.
 */
package unnamed;

public final class KeyResponse extends MessageReader
{
    public byte[] firstBlock;
    public byte[] secondBlock;
    public byte[] counter;
    private byte[] flag;


    // | head | body length | 24 bytes block | 24 bytes block | 8 bytes number | (1 byte flag) |
    public KeyResponse(ByteSender sender)
    {
        super((byte) 0x01, sender, -1);
    }

    @Override
    protected final boolean parseBody()
    {
        // The minimum is 2 header bytes + 24 + 24 + 8 = 58. readMessage sizes data to bodyLength +
        // 2, so the array length matches the frame.
        if (this.data.length < 58) return false;

        this.firstBlock = new byte[24];
        this.secondBlock = new byte[24];
        this.counter = new byte[8];
        this.flag = new byte[1];

        System.arraycopy(this.data, 2, this.firstBlock, 0, 24);
        System.arraycopy(this.data, 26, this.secondBlock, 0, 24);
        System.arraycopy(this.data, 50, this.counter, 0, 8);

        // A 59th byte, if present, is the flag; any bytes after it are ignored.
        if (this.data.length > 58)
        {
            System.arraycopy(this.data, 58, this.flag, 0, 1);
        }

        return true;
    }
}
