/*
 * Base for incoming messages. read pulls one framed message from a ByteSender, then hands it to
 * the subclass's parseBody. readMessage takes the first chunk and checks its type byte against the
 * expected type. When an expected length was given, it also checks the body length in byte 1. It
 * keeps reading chunks until bodyLength + 2 bytes fill data. parseBody runs only after a
 * successful read, so data and bodyLength are set by then.
 */
package unnamed;

import com.sellaren.ulocksdk.util.ByteTools;

public abstract class MessageReader extends UartMessage
{
    private static String TAG = MessageReader.class.getSimpleName();
    private int expectedBodyLength; // -1 means do not care
    private int totalLength;
    private int receivedCount;

    private ByteSender connection;

    public MessageReader(byte type, ByteSender sender, int expectedLength)
    {
        super(type);
        this.connection = sender;
        this.expectedBodyLength = expectedLength;
    }

    private boolean readMessage(long timeout)
    {
        // Clearing data and bodyLength first means a failed read keeps no bytes from an earlier
        // message.
        this.data = null;
        this.bodyLength = 0;

        try
        {
            byte[] buffer = connection.read(timeout);
            // The first chunk must hold at least the type and length bytes. Each failure in this
            // first part closes the connection, while a missing later chunk only returns false.
            if ( (buffer == null) || (buffer.length < 2))
            {
                DebugLog.error(TAG, "Wrong Message size.");
                connection.close();
                return false;
            }

            if (DebugLog.isEnabled())
            {
                DebugLog.info(TAG, "Receive first byte: " + ByteTools.bytesToString(buffer));
            }

            if (buffer[0] != this.type)
            {
                DebugLog.error(TAG, "Message Type Error, expected: "+ this.type + ", found: " + (0xFF & buffer[0]));
                connection.close();
                return false;
            }

            // get body length
            this.bodyLength = buffer[1] & 0xFF;
            if (this.expectedBodyLength != -1)
            {
                if (this.bodyLength != this.expectedBodyLength)
                {
                    DebugLog.error(TAG, "Message body size Error: " + bodyLength);
                    connection.close();
                    return false;
                }
            }

            // For example, body length 0x18 gives totalLength 26; a first chunk of 20 bytes leaves
            // 6 for the loop.
            this.totalLength = this.bodyLength + 2;
            this.data = new byte[this.totalLength];
            this.receivedCount = 0;

            int firstCount = buffer.length;
            // Bytes past the frame end are logged and dropped, not saved for the next read.
            if (firstCount > this.totalLength)
            {
                DebugLog.error(TAG, "Too much bytes for message, exceed: " + (firstCount - this.totalLength));
                firstCount = this.totalLength;
            }
            System.arraycopy(buffer, 0, this.data, this.receivedCount, firstCount);
            this.receivedCount = buffer.length;

            while (receivedCount < this.totalLength)
            {
                // receiving more data
                int acquiredCount = this.totalLength - this.receivedCount;

                buffer = connection.read(timeout);
                if ( (buffer == null) || (buffer.length == 0) )
                {
                    DebugLog.error(TAG, "Cannot get enough bytes for message. ");
                    return false;
                }

                int copySize = buffer.length;
                if (acquiredCount < buffer.length)
                {
                    DebugLog.error(TAG, "Too much bytes for message, exceed: " + (buffer.length - acquiredCount));
                    copySize = acquiredCount;
                }
                System.arraycopy(buffer, 0, this.data, this.receivedCount, copySize);
                this.receivedCount += buffer.length;
            }

            if (DebugLog.isEnabled()) DebugLog.info(TAG, "Receive message: " + ByteTools.bytesToString(this.data));
            return true;
        }
        catch (Exception e)
        {
            // Any exception during the read is printed and reported as false.
            e.printStackTrace();
        }
        return false;
    }

    protected abstract boolean parseBody();

    /**
     * Each call resets the frame state, so one reader can read several messages in turn. Fields
     * that subclasses set keep their old values if parsing stops early.
     */
    public final boolean read(long timeout)
    {
        if (false == readMessage(timeout)) return false;
        return parseBody();
    }
}
