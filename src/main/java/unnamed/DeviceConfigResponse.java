package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 设备配置api的响应接口类
 */
public final class DeviceConfigResponse extends BaseApiResponse {
	// region 字段/属性


	// endregion


	// region 构造函数

	/**
	 * Initializes a new instance of the DeviceConfigResponse class.
	 * @param request   The request.
	 * @param content   The response body.
	 */
	public DeviceConfigResponse(DeviceConfigRequest request, String content) {
		super(request, content);

		JSONObject json;

		try {

			// Parse from the string response.
			JSONTokener jsonParser = new JSONTokener(content);
			json = (JSONObject)jsonParser.nextValue();

			this.ack = Integer.parseInt(json.getString("ack"));

			this.msg = json.getString("msg");

			// Configuration fields are read only on OK. For any other ack they stay null.
			if (ack != ResponseCodes.OK) {
				return;
			}

			// Retrieve server configurations.
			JSONObject jo = json.getJSONObject("info");

			// These keys must be present even though their values are discarded. A missing key
			// throws and fails the whole parse.
			jo.getString("s_model");
			jo.getString("s_os");
			this.foregroundScanMinDuration = jo.getLong("l_foreground_scan_min_duration");
			this.foregroundScanMaxDuration = jo.getLong("l_foreground_scan_max_duration");
			this.backgroundScanMinDuration = jo.getLong("l_background_scan_min_duration");
			this.backgroundScanMaxDuration = jo.getLong("l_background_scan_max_duration");
			this.bleConnectMode = jo.getInt("int_ble_connect_mode");

		} catch (JSONException | ClassCastException e) {
			// Fields read before the failing key keep their values. For example, the foreground
			// durations stay set if a background key is missing.
			this.ack = ResponseCodes.UNSPECIFIED_CODE;

			this.msg = "Error happens locally when parsing JSON: " + e.getMessage();

			DebugLog.error("GetDeviceConfigurationResponse", this.msg);
		}
	}

	// endregion


	// region 属性
	public int ack;

	public Long foregroundScanMinDuration;

	public Long foregroundScanMaxDuration;

	public Long backgroundScanMinDuration;

	public Long backgroundScanMaxDuration;

	public Integer bleConnectMode;
	private String msg;

	// endregion
}
