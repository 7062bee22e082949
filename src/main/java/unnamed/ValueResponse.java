/*
 * Reads the lock's 0x12 reply and keeps the first body byte as its value.
 */
package unnamed;

public final class ValueResponse extends MessageReader
{
    public byte value;

    // | head | body length | value |
    public ValueResponse(ByteSender sender)
    {
        super((byte) 0x12, sender, -1);
    }

    @Override
    protected final boolean parseBody()
    {
        // An empty body fails; extra bytes are ignored.
        if (this.bodyLength < 1) return false;
        this.value = this.data[2];
        return true;
    }
}
