/*
 * Keeps a message's type byte, fixed at construction, and the raw bytes and body length that
 * subclasses fill.
 */
package unnamed;

abstract public class UartMessage
{
    protected final byte type;
    protected int bodyLength;
    protected byte[] data;


    public UartMessage(byte type)
    {
        this.type = type;
    }

    public final byte[] getData()
    {
        return this.data;
    }


}
