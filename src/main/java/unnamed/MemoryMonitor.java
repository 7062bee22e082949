/*
 * Keeps one process-wide snapshot of available memory and the low-memory flag, updated only when
 * refresh is called.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public final class MemoryMonitor {
    private static MemoryMonitor INSTANCE = new MemoryMonitor();

    public long availMemMb = 0L;
    public boolean lowMemory = false;
    private int sampleCount = 0;
    public long lastCheck = 0L;
    public long lastUpdate = 0L;
    public long refreshIntervalMs = 60000L;


    private MemoryMonitor()  {
    }

    public static MemoryMonitor getInstance() {
        return INSTANCE;
    }

    public void refresh(Context c) {
        try {
            // get memory info
            ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Shifting by 20 converts bytes to MiB and drops the remainder: 536,870,912 bytes
            // become 512.
            availMemMb = memoryInfo.availMem >> 20;
            lowMemory = memoryInfo.lowMemory;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
