/*
 * Turns BleGattConnection into a ByteSender by buffering incoming TX notifications in a queue.
 * send splits data into 20-byte chunks, each written and confirmed through writeRxCharacteristic
 * before the next. read takes one buffered notification at a time, and close empties the buffer.
 * onDataReceived fills the queue on the broadcast thread while read drains it on the caller's
 * thread, also checking the connection state.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.util.ByteTools;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class GattQueueConnection extends BleGattConnection implements ByteSender
{
    private static final String TAG = GattQueueConnection.class.getSimpleName();
    private static Long receiveTimeoutMs = 3000L;
    private static Long pollIntervalMs = 100L;
    /**
     * Unbounded, and each element is one notification payload as received; read never merges or
     * splits them.
     */
    private LinkedBlockingQueue<byte[]> receivedQueue = new LinkedBlockingQueue<byte[]>();

    public GattQueueConnection(
        Context context,
        BaseTask task,
        long connectionId,
        BleGattOps bleService,
        CachedDevice device,
        int connectMode)
    {
        super(
            context,
            task,
            connectionId,
            bleService,
            device,
            connectMode);
    }

    @Override
    public final void onDataReceived(byte[] data)
    {
        if (DebugLog.isEnabled())
            DebugLog.verbose(TAG, "Receiving GATT data, size: " + data.length);

        try
        {
            if (DebugLog.isEnabled())
                DebugLog.verbose(TAG, "RX: " + ByteTools.bytesToString(data));

            // Saves received data.
            this.receivedQueue.offer(data, receiveTimeoutMs, TimeUnit.MILLISECONDS);

            if (DebugLog.isEnabled())
                DebugLog.verbose(
                TAG,
                "Finish buffering GATT data: " + this.receivedQueue.size());
        }
        catch (Exception e)
        {
            DebugLog.error(TAG, "Errors when offering data to queue: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public final boolean send(byte[] data)
    {
        if (DebugLog.isEnabled())
        {
            DebugLog.verbose(TAG, "Sending data...");
        }

        // Split data into chunks of at most 20 bytes.
        int chunkSize = 20;

        int dataLength = data.length;
        int offset = 0;
        while(dataLength > 0)
        {
            int size = (chunkSize > dataLength)
                ? dataLength : chunkSize;

            // To generate data chunk.
            byte[] chunk = new byte[size];
            System.arraycopy(data, offset, chunk, 0, size);

            // Chunks already written stay sent; the failure is reported to BleScanMonitor and the
            // whole send returns false.
            if (!writeRxCharacteristic(chunk))
            {
                DebugLog.error(TAG, "Failed to writeRXCharacteristic.");
                BleScanMonitor.getInstance().reportConnectionError();
                return false;
            }

            if (DebugLog.isEnabled())
            {
                DebugLog.verbose(TAG, "TX: " + ByteTools.bytesToString(chunk));
            }

            // To move the data array to next chunk.
            dataLength -= size;
            offset += size;
        }

        return true;
    }

    @Override
    public final byte[] read(long timeoutMilliSeconds)
    {
        // Receives GATT data.
        long endTime = System.currentTimeMillis() + timeoutMilliSeconds;
        while (System.currentTimeMillis() < endTime)
        {
            try
            {
                byte[] dataBatch = this.receivedQueue.poll(
                    pollIntervalMs, TimeUnit.MILLISECONDS);

                if(dataBatch != null)
                {
                    return dataBatch;
                }

                // An empty queue on a link that is no longer in state 4 ends the read early, since
                // no more data can arrive.
                if(this.receivedQueue.size() == 0
                && this.state != 4)
                {
                    DebugLog.error(TAG, "Connection state changed when receiving data, dataQueue size: "
                            + this.receivedQueue.size());
                    break;
                }
            }
            catch (InterruptedException e)
            {
                // An interrupted read gives up at once and keeps the thread's interrupt flag.
                Thread.currentThread().interrupt();
                break;
            }
            catch (Exception e)
            {
                // Other exceptions are logged and polling continues until the deadline.
                DebugLog.error(TAG, "Error when receiving data: " + e.getMessage());
                e.printStackTrace();
            }
        }

        // Timeout, a state change and interruption all end here: logged as a timeout, reported to
        // BleScanMonitor, and returned as null.
        DebugLog.error(TAG, "Retrieve data timeout.");
        BleScanMonitor.getInstance().reportConnectionError();
        return null;
    }

    @Override
    public final void close()
    {
        if(DebugLog.isEnabled())
        {
            DebugLog.info(TAG, "Clear data, currently size: " + this.receivedQueue.size());
        }

        // Only the buffer is emptied, so the next read starts with no stale payloads; the link
        // itself stays as it is.
        this.receivedQueue.clear();
    }

    @Override
    public final int getState()
    {
        // Not synchronized, unlike the base version, so reading the state does not wait behind a
        // write holding the connection's lock.
        return this.state;
    }
}
