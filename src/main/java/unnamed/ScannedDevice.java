package unnamed;

/**
 * Device that is scanned by the manager.
 */
public final class ScannedDevice extends CachedDevice {

    /**
     * Constructor with parameters.
     *
     * @param broadcastCode
     *            The code broadcast by the device.
     * @param deviceName
     *            Name of the device.
     */
    public ScannedDevice(byte[] broadcastCode, String deviceName, int rssi) {
        // The broadcast code fills the name bytes, so getNameText and scan-map keys come from it
        // rather than from deviceName.
        super(broadcastCode, rssi);
        super.setDisplayName(deviceName);
    }
}
