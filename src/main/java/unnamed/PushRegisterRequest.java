package unnamed;

import java.util.Locale;

import org.json.JSONObject;

public class PushRegisterRequest extends JsonRequest {
	// region 字段/属性
	private static final String TAG = PushRegisterRequest.class.getSimpleName();

	/**
	 * This field is package-private so that AuthResponse.getDeviceName can read it.
	 */
	String app;

	private String appId;

	private String deviceToken;

	private String deviceMac;

	private String deviceOs;

	// endregion


	// region 构造函数

	/**
	 * Initializes a new instance of the PushRegisterRequest class.
	 * @param deviceToken   The device push token.
	 * @param deviceMac     The device MAC address.
	 * @param deviceOs      The device OS information.
	 */
	public PushRegisterRequest(String app, String appId, String deviceToken, String deviceMac, String deviceOs) {
		super(1);

		this.app = app;
		this.appId = appId;

		this.deviceToken = deviceToken;

		this.deviceMac = deviceMac;
		this.deviceOs = deviceOs;

		// Get the server API configuration.
		ServerApi config = ServerApiHolder.getInstance().serverApi;

		if(config == null){
			return;
		}

		// Set the method and url of this HttpWebRequest.
		// 设置api和方法
		this.method = config.getMethodName(this.requestType);
		this.url = config.getUrl(this.requestType);
	}

	// endregion


	// region 属性


	// endregion


	// region 方法

	@Override
	public final BaseApiResponse createResponse(String content) {
		return new AuthResponse(this, content);
	}

	@Override
	public final String getBody() {
		try {
			JSONObject object = new JSONObject();
			// org.json drops a key whose value is null, so a null argument omits that field from
			// the body.
			object.put("app", app);
			object.put("app_id", appId);
			object.put("device_token", deviceToken);
			object.put("device_mac", deviceMac);
			object.put("device_os", deviceOs);
			object.put("app_version", SdkInfo.getVersion());
			object.put("app_type", SdkInfo.getAppId());

			// This is the country code, lowercased. "CN" gives "cn", and any other country,
			// including an empty one, gives "en".
			String language = Locale.getDefault().getCountry().toLowerCase();
			if (language != null && language.startsWith("cn")) {
				object.put("language", "cn");
			} else {
				object.put("language", "en");
			}


			String rs = object.toString();
			// The logged text is the full body, including device token and MAC.
			DebugLog.info(TAG, rs);

			return rs;
		} catch (Exception e) {
			e.printStackTrace();

			// Any failure yields a null body.
			return null;
		}
	}

	// endregion
}
