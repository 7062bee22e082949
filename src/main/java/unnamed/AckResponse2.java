package unnamed;

public final class AckResponse2 extends MessageReader
{
    public byte value;

    // | head | body length | flag |
    public AckResponse2(ByteSender sender)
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
