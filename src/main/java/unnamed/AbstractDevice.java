package unnamed;

public abstract class AbstractDevice extends BleLockDevice {

    public AbstractDevice(byte[] deviceName, byte[] broadcastId, String username, int protocolType, int tempUsername) {
        // The last argument is always 1; tempUsername is not passed on.
        super(deviceName, broadcastId, username, protocolType, 1);
        this.lockType = protocolType;
    }

    private final int lockType;

    /**
     * Protocol type given by the subclass: 0 syncable (admin) lock, 1 SDK key, 3 timed guest key.
     */
    public final int getLockType() {
        return lockType;
    }

}
