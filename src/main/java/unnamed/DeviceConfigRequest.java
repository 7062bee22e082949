package unnamed;

public final class DeviceConfigRequest extends ApiRequest {
	// region 字段/属性
	private String model;

	private String os;

	// endregion


	// region 构造函数

	/**
	 * Initializes a new instance of the DeviceConfigRequest class.
	 * @param model     The device model.
	 * @param os        The OS and OS version.
	 */
	public DeviceConfigRequest(String model, String os) {
		super(3);

		this.model = model;
		this.os = os;

		// http网络请求的body
		StringBuilder builder = new StringBuilder(64);
		// This is a form-style body. A null model or os is appended as the text "null".
		builder.append("model=").append(this.model).append("&").append("os=").append(this.os);
		this.body = builder.toString();

		// Get the server API configuration.
		ServerApi config = ServerApiHolder.getInstance().serverApi;

		// The body is already built at this point, so it is set even when method and url are not.
		if(config == null){
			return;
		}

		// Set the method and url of this HttpWebRequest.
		this.method = config.getMethodName(this.requestType);
		this.url = config.getUrl(this.requestType);
	}

	// endregion


	// region 属性


	// endregion


	// region 方法

	@Override
	public final BaseApiResponse createResponse(String content){
		return new DeviceConfigResponse(this, content);
	}

	@Override
	public final String getBody(){
		return null;
	}
	// endregion
}
