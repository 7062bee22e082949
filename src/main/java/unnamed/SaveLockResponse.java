package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SaveLockResponse extends AckResponse {

    private static final String TAG = SaveLockResponse.class.getSimpleName();

    public SaveLockResponse(SaveLockRequest request, SyncableDevice device, String responseStr) {
        super(request, responseStr);


        try {
            // Expects a JSON object whose "ack" parses as an integer. A number failure is not a
            // JSONException, so it escapes the constructor.
            JSONObject jsonResponse = (JSONObject) new JSONTokener(responseStr).nextValue();

            ackCode = Integer.parseInt(jsonResponse.getString("ack"));
        } catch (JSONException | ClassCastException e) {
            // A parse failure gives ackCode -1, not the 0 of an OK answer.
            ackCode = -1;
            errorMessage = "Error happens locally when parsing JSON: " + e.getMessage();
            DebugLog.error(TAG, errorMessage);

            e.printStackTrace();
        }
    }
}
