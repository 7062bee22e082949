package unnamed;

/**
 * The class is to extend by the caller to notify the completion of
 * the operation by a BLE device.
 *
 */
public interface ResultListener {
    /**
     * Called on completion of the operation.
     * @param device    The BLE device.
     */
    void onResult(BleLockDevice device);
}
