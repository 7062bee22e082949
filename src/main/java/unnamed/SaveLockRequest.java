/*
 * POST request to the configured server's savelock path that sends a lock's broadcast id with a
 * hotel id, password and room. The body is a JSON object of those values, with the broadcast id in
 * hex, plus a type field; on any exception getBody logs and returns null. The reply is parsed by
 * SaveLockResponse for this lock.
 */
package unnamed;

import com.sellaren.ulocksdk.util.ByteTools;

import org.json.JSONObject;

public final class SaveLockRequest extends JsonRequest {

    private String hotelId;

    private String password;

    private SyncableDevice lock;

    private String room;

    private int type;

    public SaveLockRequest(String hotelId, String password, SyncableDevice lock, String room, int type) {
        super(2, "POST");
        super.url = ServerConfig.getInstance().serverUrl + "/hotel/savelock";

        this.hotelId = hotelId;
        this.password = password;
        this.lock = lock;
        this.room = room;
        this.type = 0;
    }

    @Override
    public final String getBody() {
        try {
            JSONObject request = new JSONObject();
            request.put("hid", hotelId);
            request.put("pwd", password);
            request.put("room", room);
            request.put("lid", ByteTools.bytesToHexString(lock.getBroadcastId()));
            request.put("type", type);

            return request.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public final BaseApiResponse createResponse(String rawResponse) {
        return new SaveLockResponse(this, lock, rawResponse);
    }
}
