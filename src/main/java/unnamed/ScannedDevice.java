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
     * @param address
     *            Bluetooth address of the device.
     */
    public ScannedDevice(byte[] broadcastCode, String address, int deviceType) {
        // The broadcast code fills the name bytes, so getNameText and scan-map keys come from it
        // rather than from address.
        super(broadcastCode, deviceType);
        super.setAddress(address);
    }
}
