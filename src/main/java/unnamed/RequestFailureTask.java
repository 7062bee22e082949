package unnamed;

import com.sellaren.ulocksdk.core.ble.BleService;

/**
 * Runs after the stack refused to start BleService's current request (request_failed is already
 * broadcast): drops it and goes on with the queue.
 */
public class RequestFailureTask extends RequestCompletionTask {
    public RequestFailureTask(BleService service) {
        super(service);
    }

    @Override
    public void run() {
        BleRequest request = BleService.getCurrentRequest(service);
        if (request != null && DebugLog.isEnabled()) {
            DebugLog.warning(BleService.getLogTag(), "Dropping request type " + request.type
                    + " address " + request.address);
        }
        super.run();
    }
}
