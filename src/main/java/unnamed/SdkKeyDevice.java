package unnamed;

/**
 * This class represents lock model of the key of a SDK device.
 */
public final class SdkKeyDevice extends SimpleDevice {

    //SDK key
    private byte[] sdkKey;

    /**
     * sdkId and minute are not stored. Protocol type 1 and key flag 2 are fixed, and keyBlocks is
     * kept as the given array.
     */
    public SdkKeyDevice(byte[] deviceName, byte[] broadcastId, String username, int sdkId, int minute, String protocolVersion, byte[] keyBlocks) {
        //use superclass constructor
        super(deviceName, broadcastId, username, 1, 2, protocolVersion);
        //set the SDK key
        sdkKey = keyBlocks;
    }

    public final byte[] getSdkKey() {
        return sdkKey;
    }

}
