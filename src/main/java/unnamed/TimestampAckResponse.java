/*
 * Parses a reply of type 0x16 whose single body byte, the third byte after head and length,
 * becomes value; an empty body fails.
 */
package unnamed;

public final class TimestampAckResponse extends MessageReader
{
    public byte value;

    // | head | body length | flag |
    public TimestampAckResponse(ByteSender sender)
    {
        super((byte) 0x16, sender, -1);
    }

    @Override
    protected final boolean parseBody()
    {
        if (this.bodyLength < 1) return false;
        this.value = this.data[2];
        return true;
    }
}
