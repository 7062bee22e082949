/*
 * Translates a room-name SaveLockResponse into a status, code and message for the SDK's
 * OnUpdateRoomNameFinishListener. Every call also passes the ActivatedLock given at construction.
 */
package unnamed;

import com.sellaren.ulocksdk.OnUpdateRoomNameFinishListener;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.device.ActivatedLock;

public final class UpdateRoomNameListenerAdapter implements RoomNameUpdater.UpdateRoomNameCallback {
    private OnUpdateRoomNameFinishListener listener;
    private ActivatedLock lock;

    public UpdateRoomNameListenerAdapter(ULockAPI api, OnUpdateRoomNameFinishListener listener,
            ActivatedLock lock) {
        this.listener = listener;
        this.lock = lock;
    }

    @Override
    public final void onResult(SaveLockResponse response) {
        // With no response at all, the listener gets status 2 and code 0.
        if (response == null) {
            listener.onFinishingUpdate(2, 0, "NETWORK IS NOT READY", lock);
            return;
        }
        // A response whose ack code is not ResponseCodes.OK gives status 1 and passes that ack
        // code on.
        if (response.getAckCode() != ResponseCodes.OK) {
            listener.onFinishingUpdate(1, response.getAckCode(), "RESPONSE ERROR", lock);
            return;
        }

        // Only an OK ack reaches this point, giving status 0 and code 0.
        listener.onFinishingUpdate(0, 0, "SUCCESS", lock);
    }
}
