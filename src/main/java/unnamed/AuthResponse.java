package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.ULockAPIStrings;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class AuthResponse extends ApiResponse {
	// region 字段/属性
	public String accessToken;

	public int accessTokenExpires;

	public String secretKey;
	// endregion


	// region 构造函数

	/**
	 * Initializes a new instance of the AuthResponse class.
	 * @param request   The request.
	 * @param content   The response content.
	 */
	public AuthResponse(PushRegisterRequest request, String content) {
		super(request, content);

		JSONObject json;

		try {

			// Parse from the string response.
			JSONTokener jsonParser = new JSONTokener(content);
			json = (JSONObject)jsonParser.nextValue();

			this.code = Integer.parseInt(json.getString("ack"));

			this.message = json.getString("msg");

			// Token fields are read only on OK. Otherwise accessToken and secretKey stay null and
			// accessTokenExpires stays 0.
			if (code != ResponseCodes.OK) {
				return;
			}

			// Both refresh keys below are still required. A missing one fails the whole parse even
			// though its value is dropped.
			accessToken = json.getString("access_token");

			// The refresh token is read but not kept.
			json.getString("refresh_token");

			accessTokenExpires = json.getInt("accessToken_expires");

			// The refresh token's expiration is read but not kept.
			json.getInt("refreshToken_expires");

			secretKey = json.getString("secret_key");

		} catch (JSONException | ClassCastException e) {
			// Fields read before the failing key keep their values.
			code = -1;

			this.message = "Error happens locally when parsing JSON: " + e.getMessage();
		}
	}

	// endregion


	// region 方法

	@Override
	public final String resolveMessage(Context context) {
		// A null context yields an empty string.
		if (context == null) {
			return "";
		}

		if (code == ResponseCodes.NO_SUCH_USER) {
			// The message of this code is formatted with the package name.

			if (ResponseCodes.getInstance().getResponseMessage(code) == null) {
				// If no message is registered for the code, the unspecified-response text is
				// formatted with the code number instead.
				return String.format(ULockAPIStrings.getStringResource("HttpResponseUnspecified"), code);
			}

			return String.format(ResponseCodes.getInstance().getResponseMessage(code), context.getPackageName());
		}

		return super.resolveMessage(context);
	}

	/**
	 * Get the app of the request.
	 */
	public final String getDeviceName() {
		// The constructor accepts only a PushRegisterRequest, so this cast holds. This returns the
		// request's app value.
		return ((PushRegisterRequest)this.request).app;
	}
	// endregion
}
