package unnamed;

import com.sellaren.ulocksdk.util.ByteTools;

import org.json.JSONObject;

public final class GatewayRegisterRequest extends JsonRequest {
	// region 字段/属性
	private byte[] broadcastId;

	private byte[] gatewayName;

	private byte[] ownerKey;

	private long timestamp;

	private String user;

	private String password;

	// endregion


	// region 构造函数

	/**
	 * Initializes a new instance of the GatewayRegisterRequest class.
	 * @param user              The lockkeeper user name.
	 * @param password          The lockkeeper password.
	 * @param broadcastId       The broadcast ID of the gateway.
	 * @param gatewayName       The gateway name.
	 * @param ownerKey          The owner key of the gateway.
	 */
	public GatewayRegisterRequest(String user, String password, byte[] broadcastId, byte[] gatewayName, byte[] ownerKey) {
		super(4);

		this.user = user;
		this.password = password;

		this.broadcastId = broadcastId;
		this.gatewayName = gatewayName;
		this.ownerKey = ownerKey;

		// The time is fixed when the request is built, so every body produced from this request
		// carries the same value.
		this.timestamp = System.currentTimeMillis();

		// Get the server API configuration.
		// 获取配置类
		ServerApi config = ServerApiHolder.getInstance().serverApi;

		// Without a server configuration, method and url stay unset, but the request is still
		// constructed.
		if(config == null){
			return;
		}

		// Set the method and url of this HttpWebRequest.
		// 根据request type设置api和方法
		this.method = config.getMethodName(this.requestType);
		this.url = config.getUrl(this.requestType);
	}

	// endregion


	// region 属性


	// endregion


	@Override
	public final String getBody() {
		try {
			JSONObject object = new JSONObject();
			// The name bytes are decoded with the platform default charset.
			object.put("gw_name", new String(this.gatewayName));
			object.put("gw_broadcast_id", ByteTools.bytesToHexString(this.broadcastId));
			object.put("gw_ownerkey", ByteTools.bytesToHexString(this.ownerKey));
			object.put("time", this.timestamp);

			// Add lockkeeper user/password.
			if (user != null && !"".equals(user) && password != null && !"".equals(password)) {
				object.put("lockkeeper_user", this.user);
				object.put("lockkeeper_password", this.password);
			}

			return object.toString();
		} catch (Exception e) {
			// Any failure, for example a null gateway name, yields a null body.
			e.printStackTrace();

			return null;
		}
	}


	@Override
	public final BaseApiResponse createResponse(String content) {
		return new ErrorStatResponse(this, content);
	}
}
