package unnamed;

public final class StatusResponse extends MessageReader
{
    public byte status;
    public byte[] payload;

    public StatusResponse(ByteSender sender)
    {
        super((byte) 0x16, sender, -1);
    }

    @Override
    protected final boolean parseBody()
    {
        // 1byte type, 1byte length, status, payload
        if (data.length<3) return false;

        this.status = this.data[2];
        if (this.data[1] == 0)
        {
            return true;
            // no payload
        }
        if (this.data.length != (this.data[1] & 0xFF) + 2) return false; // format error
        // get payload

        this.payload = new byte[(this.data[1] & 0xFF) - 1];

        System.arraycopy(data, 3, this.payload, 0, this.payload.length);

        return true;
    }

    /**
     * The lock's battery level in its reply to the AES unlock (an EncryptedCodeRequest without
     * extra: | 16 | 02 | status | battery |), i.e. the first payload byte as sent; null without one.
     */
    public final Integer getResultCode()
    {
        return this.payload == null || this.payload.length == 0 ? null : Integer.valueOf(this.payload[0]);
    }
}
