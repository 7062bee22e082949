package unnamed;

import com.sellaren.ulocksdk.core.ble.BleService;

/**
 * BleService's watchdog for the current request, started with it and stopped (processing cleared,
 * then joined) when its result arrives. The attempt count counts 10 ms ticks; a request with no
 * result after 5 s is reported failed with reason TIMEOUT and the queue moves on.
 */
public class BleWorkerTask implements Runnable {
    private static final int TICK_MS = 10;
    private static final int TIMEOUT_TICKS = 500;
    private final BleService service;

    public BleWorkerTask(BleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        BleService.resetAttemptCount(service, 0);
        while (BleService.isProcessing(service)) {
            if (BleService.incrementAttemptCount(service) >= TIMEOUT_TICKS) {
                BleRequest request = BleService.getCurrentRequest(service);
                if (request == null) {
                    return;
                }
                DebugLog.error(BleService.getLogTag(), "-processrequest type " + request.type
                        + " address " + request.address + " [timeout]");
                service.broadcastRequestFailed(request.address, request.type, BleRequest.FailReason.TIMEOUT);
                new RequestCompletionTask(service).run();
                return;
            }
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
