/*
 * Reads the lock's 0x08 reply and keeps the first body byte as its result.
 */
package unnamed;

public final class ResultResponse extends MessageReader
{
    public byte result;

    // | head | body length | result |
    public ResultResponse(ByteSender sender)
    {
        super((byte) 0x08, sender, -1);
    }

    @Override
    protected final boolean parseBody()
    {
        // An empty body fails; extra bytes are ignored.
        if (this.bodyLength < 1) return false;
        this.result = this.data[2];
        return true;
    }
}
