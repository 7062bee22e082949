package unnamed;

import android.app.Application;

/**
 * Background upkeep of a loaded ULockAPI instance, every 10 seconds until release() sets state to
 * 2: refreshes the model configuration (type 3; DeviceConfig itself keeps it to once in 30
 * minutes) and posts the queued error stats (type 9).
 */
public class ServiceLoopThread extends TrackedThread {

    /** 2 stops the loop. */
    public volatile int state = 0;

    private Application application;

    public ServiceLoopThread(Application application) {
        super(false);
        this.application = application;
    }

    @Override
    public void run() {
        while (state != 2) {
            DeviceConfig.updateDeviceConfig(application, false);
            ErrorStatReporter.getInstance().sendQueued();
            for (int i = 0; i < 10 && state != 2; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
