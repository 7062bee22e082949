package unnamed;

/**
 * Task that unlocks a device; the task service skips it while the device was just unlocked or connected.
 */
public interface UnlockableTask {
    Long getUnlockTime();
}
