package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SimpleResponse extends ApiResponse {
	// region 字段/属性
	private static final String TAG = SimpleResponse.class.getSimpleName();

	// endregion


	// region 构造函数

	/**
	 * Initializes a new instance of the SimpleResponse class.
	 * @param request   The request
	 * @param content   The response body.
	 */
	public SimpleResponse(GatewayRequest request, GatewayDevice gateway, String content) {
		super(request, content);

		JSONObject json;

		try {

			// Parse from the string response.
			JSONTokener jsonParser = new JSONTokener(content);
			// The body must be a JSON object at top level; any other top-level value fails this
			// cast.
			json = (JSONObject)jsonParser.nextValue();

			this.code = Integer.parseInt(json.getString("ack"));

			this.message = json.getString("msg");

		} catch (JSONException | ClassCastException e) {
			// A parse failure gives code -1, not the 0 of an OK answer.
			this.code = -1;

			message = "Error happens locally when parsing JSON: " + e.getMessage();

			DebugLog.error(TAG, "Error happens locally when parsing JSON: " + e.getMessage());

			e.printStackTrace();
		}
	}

	// endregion


	// region 方法
	// endregion
}
