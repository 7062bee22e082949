package unnamed;

/**
 * Gateway that is logged in by the user.
 */
public final class GatewayDevice extends BleLockDevice {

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
    public GatewayDevice(byte[] name, byte[] broadcastId, byte[] extraData, String ownerId) {
        // As a BleLockDevice, a gateway is indexed by DeviceManager under both its name and its
        // broadcast id.
        super(name, broadcastId, ownerId, 0, 2);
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
