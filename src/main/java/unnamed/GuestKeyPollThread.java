package unnamed;

import android.app.Application;

import java.util.ArrayList;

/**
 * Checks again with the server (type 8) the guest keys used offline, every 60 seconds until
 * release() sets state to 2. OfflineLockManager queues a lock in offlineLockList while it has an
 * offline use; once the server confirms the key, its count is cleared so it may be used offline
 * again. Any answer takes the lock off the queue; no answer leaves it for the next round.
 */
public class GuestKeyPollThread extends TrackedThread {

    /** 2 stops the loop. */
    public volatile int state = 0;

    public GuestKeyPollThread(Application application) {
        super(false);
    }

    @Override
    public void run() {
        while (state != 2) {
            verifyOfflineLocks();
            for (int i = 0; i < 60 && state != 2; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private void verifyOfflineLocks() {
        OfflineLockManager manager = OfflineLockManager.getInstance();
        if (!manager.loaded) {
            manager.loadLocalLocks();
        }
        ArrayList<String> names;
        synchronized (manager.lockListLock) {
            names = new ArrayList<String>(manager.offlineLockList);
        }
        for (String name : names) {
            String verifyCode;
            synchronized (manager.offlineCountLock) {
                verifyCode = manager.lockVerifyCodes.get(name);
            }
            if (verifyCode != null) {
                VerifyGuestResponse response =
                        (VerifyGuestResponse) new HttpExecutor(new VerifyGuestRequest(name, verifyCode)).execute();
                if (response == null) {
                    return;
                }
                if (response.ack == ResponseCodes.OK) {
                    manager.removeOfflineLock(name);
                }
            }
            synchronized (manager.lockListLock) {
                manager.offlineLockList.remove(name);
                manager.offlineLockSet.remove(name);
            }
        }
    }
}
