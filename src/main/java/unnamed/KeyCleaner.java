package unnamed;

/**
 * DeviceManager's scan results under the name the guest-key tasks use (its scanResults field was
 * joined to DeviceManager's).
 */
public class KeyCleaner {

    /**
     * Drops the scan results older than the response timeout; DeviceManager.getActiveScanResults
     * does that pruning.
     */
    public static void clearExpired() {
        DeviceManager.getInstance().getActiveScanResults();
    }
}
