package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LockDeleteResponse extends ApiResponse {
    // region 字段/属性
    private static final String TAG = LockDeleteResponse.class.getSimpleName();
    // endregion


    // region 构造函数

    /**
     * Initializes a new instance of the LockDeleteResponse class.
     * @param request   The request.
     * @param device    The device.
     * @param content   The response body.
     */
    public LockDeleteResponse(LockDeleteRequest request, SyncableDevice device, String content) {
        super(request, content);

        JSONObject json;

        try {

            // Parse from the string response.
            JSONTokener jsonParser = new JSONTokener(content);
            // The body must be a JSON object at top level; any other top-level value fails this
            // cast.
            json = (JSONObject)jsonParser.nextValue();

            // ack arrives as a string and is parsed to an int.
            this.code = Integer.parseInt(json.getString("ack"));

            this.message = json.getString("msg");

        } catch (JSONException | ClassCastException e) {
            // A parse failure gives code -1, not the 0 of an OK answer.
            this.code = -1;
            this.message = "Error happens locally when parsing JSON: " + e.getMessage();

            DebugLog.error(TAG, "Error happens locally when parsing JSON: " + e.getMessage());

            e.printStackTrace();
        }
    }

    // endregion
}
