package unnamed;

import android.content.Context;

/**
 * Task for writing Battery Info file.
 * 
 */
final class BatteryInfoSaveTask implements Runnable
{
    /// The cache for battery info.
    private LockBatteryCache batteryInfoSaver;
    
    /// The context for I/O operations.
    private Context context;
    
    /**
     * Constructs a new instance of this runnable task.
     * 
     * @param cache The battery cache.
     * @param context The context to use IO operations.
     */
    BatteryInfoSaveTask(LockBatteryCache cache, Context context) 
    {
        this.batteryInfoSaver = cache;
        this.context = context;
    }
    
    @Override
    public final void run() 
    {
    	// A failed write is only logged. run neither retries nor throws, so the thread running it
    	// gets no failure signal.
    	boolean writeSuccess = this.batteryInfoSaver.writeBatteryFile(this.context);
    	
        if (!writeSuccess)
        {
            DebugLog.error(LockBatteryCache.TAG, "Failed to save battery info.");
        }
    }
}
