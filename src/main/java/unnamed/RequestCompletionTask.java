package unnamed;

import com.sellaren.ulocksdk.core.ble.BleService;

/**
 * Ends BleService's current request and starts the next one waiting in its queue. Clearing takes
 * the service's lock, so it waits until the call that started the request has returned.
 */
public class RequestCompletionTask implements Runnable {
    final BleService service;

    public RequestCompletionTask(BleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        synchronized (service) {
            BleService.clearCurrentRequest(service, BleService.getCurrentRequest(service));
            BleService.processNext(service);
        }
    }
}
