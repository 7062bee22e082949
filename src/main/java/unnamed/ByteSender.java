package unnamed;

/**
 * The interface for request sender that allows to send/read byte arrays.
 */
public interface ByteSender
{
	/**
	 * Send the data.
	 * @param data The data to send to the BLE server.
	 * @return Whether the data was sent.
	 */
	boolean send(byte[] data);

	/**
	 * Reads the data into a byte array.
	 * @return The byte array that returns.
	 */
	byte[] read(long timeout);

	/**
	 * Close the connection if there is one.
	 */
	void close();
}
