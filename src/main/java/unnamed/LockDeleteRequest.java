package unnamed;

public final class LockDeleteRequest extends JsonRequest {
	// region 字段/属性
	private SyncableDevice device;

	// endregion


	// region 构造函数

	/**
	 * Initializes a new instance of the LockDeleteRequest class.
	 * @param device    The device.
	 */
	public LockDeleteRequest(SyncableDevice device) {
		super(7);

		this.device = device;

		// Get the server API configuration.
		ServerApi config = ServerApiHolder.getInstance().serverApi;

		if(config == null){
			return;
		}

		// Set the method and url of this HttpWebRequest.
		this.method = config.getMethodName(this.requestType);
		// The lock ID goes into the URL, so device must be non-null whenever a configuration
		// exists.
		this.url = config.getUrl(this.requestType, this.device.getNameText());
	}

	@Override
	public final BaseApiResponse createResponse(String content){
		// The device is passed through to the response.
		return new LockDeleteResponse(this, this.device, content);
	}

	// endregion


	// region 属性


	// endregion


	// region 方法
	@Override
	public final String getBody() {
		// There is no body; the lock is identified by the URL alone.
		return null;
	}
	// endregion
}
