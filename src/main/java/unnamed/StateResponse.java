package unnamed;

public final class StateResponse extends MessageReader
{
    public byte state;

    // | head | body length | state |
    // The lock's reply to CodeRequest (0x12, local time), as ValueResponse (0x12) is its reply to
    // EncryptedMessage (0x0F, extend config).
    public StateResponse(ByteSender sender)
    {
        super((byte) 0x0f, sender, -1);
    }

    @Override
    protected final boolean parseBody()
    {
        if (this.bodyLength < 1) return false;
        this.state = this.data[2];
        return true;
    }
}
