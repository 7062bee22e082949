package unnamed;

public abstract class CachedDevice {

    private byte[] statusBytes;

    private long timestamp = 0;

    private int ttl;

    private String displayName;

    private int state = 0;

    protected byte[] nameBytes;

    protected int rssi;

    public CachedDevice(byte[] nameBytes, int rssi) {
        this.nameBytes = nameBytes;
        this.rssi = rssi;
    }

    public final byte[] getNameBytes() {
        return nameBytes;
    }

    /**
     * Falls back to "-" when there are no name bytes; otherwise it decodes them with the platform
     * default charset.
     */
    public final String getNameText() {
        if (nameBytes == null)
            return "-";
        return new String(nameBytes);
    }

    public String describe() {
        return getNameText();
    }

    /**
     * @return to be displayed name of the device
     */
    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String name) {
        this.displayName = name;
    }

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
     * Fresh means a nonzero ttl and a timestamp within the timeout; a null timeout uses the
     * configured response timeout. Example: timestamp 1000 with timeout 32000 stays fresh through
     * time 33000.
     */
    public final boolean isFresh(Long timeoutMs) {
        if (ttl == 0)
            return false;
        if(timeoutMs == null)
            timeoutMs = DeviceConfig.getResponseTimeoutMs();
        if (timestamp + timeoutMs >= System.currentTimeMillis())
            return true;
        else
            return false;
    }

    /**
     * Returns 0 when stale, so a zero result also covers entries that were never populated.
     */
    public final int getTtlIfFresh(Long timeoutMs) {
        if (!isFresh(timeoutMs))
            return 0;
        else
            return ttl;
    }

    public final void populate(String name, int ttl, long timestamp) {
        this.displayName = name;
        this.ttl = ttl;
        this.timestamp = timestamp;
    }

    /**
     * Only the first byte counts; a null array and any value other than 1 or 2 give 0.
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

    public int getRssi() {
        return rssi;
    }
}
