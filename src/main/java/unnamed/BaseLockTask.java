package unnamed;

/**
 * Base locking task.
 *
 */
public abstract class BaseLockTask extends BaseTask {

    /**
     * Create a task for the device.
     * @param device The target device.
     */
    public BaseLockTask(CachedDevice device) {
        // Passes the device through; adds nothing over BaseTask.
        super(device);
    }
}
