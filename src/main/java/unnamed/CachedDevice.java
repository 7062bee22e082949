/*
 * Holds a device's name bytes and type plus its last sighting, meaning address, signal strength
 * and timestamp, which populate sets together. Freshness needs a nonzero signal and a recent
 * enough sighting; with no timeout given it uses the response timeout from DeviceConfig.
 * getRssiIfFresh reports 0 for stale readings. A status byte array and a state number are stored
 * as well; only the first status byte and two state values are interpreted.
 */
package unnamed;

public abstract class CachedDevice {

    private byte[] statusBytes;

    private long timestamp = 0;

    private int rssi;

    private String address;

    private int state = 0;

    protected byte[] nameBytes;

    protected int deviceType;

    public CachedDevice(byte[] nameBytes, int deviceType) {
        this.nameBytes = nameBytes;
        this.deviceType = deviceType;
    }

    public final byte[] getNameBytes() {
        return nameBytes;
    }

    public final String getNameText() {
        if (nameBytes == null)
            return "-";
        // Decoded with the platform default charset.
        return new String(nameBytes);
    }

    public String describe() {
        return getNameText();
    }

    /**
     * @return the Bluetooth address the device was last seen at
     */
    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    /**
     * State starts at 0, so a device never given a state counts as ready; 6 is the only other
     * ready value.
     */
    public final boolean isReady() {
        return state == 0 || state == 6;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Fresh means a nonzero RSSI and a timestamp within the timeout; a null timeout uses the
     * configured response timeout. Example: timestamp 1000 with timeout 32000 stays fresh through
     * time 33000.
     */
    public final boolean isFresh(Long timeoutMs) {
        if (rssi == 0)
            return false;
        if(timeoutMs == null)
            timeoutMs = DeviceConfig.getResponseTimeoutMs();
        if (timestamp + timeoutMs >= System.currentTimeMillis())
            return true;
        else
            return false;
    }

    public final int getRssiIfFresh(Long timeoutMs) {
        if (!isFresh(timeoutMs))
            return 0;
        else
            return rssi;
    }

    public final void populate(String address, int rssi, long timestamp) {
        this.address = address;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }

    /**
     * Only the first byte matters: 1 and 2 map to themselves, while null, 0 or any other value
     * give 0.
     */
    public final int getStatusCode() {
        if(statusBytes == null)
            return 0;
        else if(statusBytes[0] == 0x00)
            return 0;
        else if(statusBytes[0] == 0x01)
            return 1;
        else if(statusBytes[0] == 0x02)
            return 2;
        else
            return 0;
    }

    public final void setStatusBytes(byte[] bytes) {
        statusBytes = bytes;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
