package unnamed;

/**
 * Gateway that is logged in by the user.
 */
public final class Gateway2 extends BleLockDevice {

    /**
     * Flag used in its container.
     */
    public boolean pending = true;

    /**
     * Extra data of the gateway.
     */
    private byte[] extraData;

    /**
     * Constructor with parameters.
     */
    public Gateway2(byte[] name, byte[] broadcastId, byte[] extraData, String hexName) {
        // As a BleLockDevice, a gateway is indexed by DeviceManager under both its name and its
        // broadcast id.
        super(name, broadcastId, hexName, 0, 2);
        super.broadcastId = broadcastId;
        super.nameBytes = name;
        this.extraData = extraData;
    }

    /**
     * Mark the status.
     */
    public final synchronized void markPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Returns the constructor's array itself, not a copy.
     */
    public final byte[] getExtraData() {
        return extraData;
    }
}
