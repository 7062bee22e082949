/*
 * Parses a verification reply into its ack code and message.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class VerifyGuestResponse extends BaseApiResponse {
	// region 字段/属性


	// endregion


	// region 构造函数
	public VerifyGuestResponse(VerifyGuestRequest request, String lockId, String content) {
		super(request, content);

		JSONObject json;

		try {
			JSONTokener jsonParser = new JSONTokener(content);
			json = (JSONObject) jsonParser.nextValue();
			// The code arrives as a JSON string, so "0" becomes 0.
			this.ack = Integer.parseInt(json.getString("ack"));
			this.msg = json.getString("msg");

		} catch (JSONException | ClassCastException e) {
			// A body that is not a JSON object, or that lacks "ack" or "msg", leaves ack at -1
			// with the parser's message.
			this.ack = -1;

			this.msg = "Error happens locally when parsing JSON: " + e.getMessage();

			DebugLog.error("VerifyGuestEkeyResponse", "Error happens locally when parsing JSON: " + e.getMessage());

			e.printStackTrace();
		}
	}

	// endregion


	// region 属性
	public int ack;

	public String msg;

	// endregion


	// region 方法
	// endregion
}
