package unnamed;

/**
 * Receives each unactivated device found by the scan.
 */
public interface ResponseCallback {
    void onMessage(ScannedDevice scanResult);
}
