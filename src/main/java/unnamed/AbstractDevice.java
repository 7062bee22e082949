package unnamed;

public abstract class AbstractDevice extends BleLockDevice {

    public AbstractDevice(byte[] deviceName, byte[] broadcastId, String username, int protocolType, int tempUsername) {
        // The last argument is always 1; tempUsername is not passed on.
        super(deviceName, broadcastId, username, protocolType, 1);
    }

}
