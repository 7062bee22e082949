/*
 * Lock model holding the lock key given at construction, plus key blocks and a signature set
 * afterwards. Its synced flag makes describe add a suffix marking the lock as not synced. It
 * passes protocol type 0, so getLockType reports 0.
 */
package unnamed;

/**
 * This class represents lock model of SDK device, which defines part of Lock attributes.
 */
public final class SyncableDevice extends AbstractDevice {

    /**
     * Starts true; setSynced changes it under the object's monitor.
     */
    public boolean synced = true;

    //lock key
    private byte[] lockKey;

    //key blocks
    private byte[][] keyBlocks;

    //signature
    private byte[] signature;

    public SyncableDevice(byte[] deviceName, byte[] broadcastId, byte[] lockKey, String username) {
        super(deviceName, broadcastId, username, 0, 1);
        this.lockKey = lockKey;
    }

    public final byte[] getLockKey() {
        return lockKey;
    }

    public final byte[][] getKeyBlocks() {
        return keyBlocks;
    }

    public final void setKeyBlocks(byte[][] keyBlocks) {
        this.keyBlocks = keyBlocks;
    }

    public final byte[] getSignature() {
        return signature;
    }

    public final void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public final synchronized void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Display text including sync status.
     */
    @Override
    public final String describe() {
        // With wrongCode false, the superclass text is returned unchanged and the synced flag is
        // ignored.
        if (!wrongCode) {
            return super.describe();
        }
        if (synced) {
            return super.describe();
        } else {
            // The suffix appears only when wrongCode is true and synced is false.
            return super.describe() + " (未同步)";
        }
    }

}
