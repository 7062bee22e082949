package unnamed;

abstract public class Message2
{
    protected final byte type;
    protected int bodyLength;
    protected byte[] data;


    public Message2(byte type)
    {
        this.type = type;
    }

    public final byte[] getData()
    {
        return this.data;
    }


}
