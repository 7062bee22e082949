/*
 * Holds a command's one-byte type; subclasses supply its bytes and length.
 */
package unnamed;

public abstract class Command
{
    final byte type;

    public Command(byte b)
    {
        this.type = b;
    }

    public abstract byte[] toBytes();

    public abstract int getLength();
}
