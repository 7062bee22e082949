/*
 * Reads the lock's 0x03 reply and keeps its status code, plus a detail byte when the body is
 * exactly two bytes.
 */
package unnamed;

public final class DeviceStatusResponse extends MessageReader
{
    public byte statusCode;
    public byte detail;

    public DeviceStatusResponse(ByteSender connection)
    {
        super((byte) 0x03, connection, -1);
    }

    @Override
    protected final boolean parseBody()
    {
        if (super.bodyLength < 1) return false;

        // Any other non-empty length reads only the status, and extra bytes are ignored.
        if (super.bodyLength == 2)
        {
            // status code, detail
            this.statusCode = this.data[2];
            this.detail = this.data[3];
        }
        else
        {
            this.statusCode = this.data[2];
        }

        return true;
    }
}
