package unnamed;

/**
 * 确认 访客电子钥匙
 */
public final class VerifyGuestRequest extends ApiRequest {
	// region 字段/属性
	private String lockId;

	private String verifyCode;

	// endregion


	// region 构造函数

	/**
	 * Initializes a new instance of the VerifyGuestRequest class.
	 * @param lockId        The lock ID used in the url.
	 * @param verifyCode    The verification code.
	 */
	public VerifyGuestRequest(String lockId, String verifyCode) {
		super(8);

		this.lockId = lockId;
		this.verifyCode = verifyCode;

		// Build the request body.
		StringBuilder builder = new StringBuilder(64);
		// The code is appended as-is. A null code becomes "verify_code=null".
		builder.append("verify_code=").append(this.verifyCode);
		this.body = builder.toString();

		// Get the server API configuration.
		ServerApi config = ServerApiHolder.getInstance().serverApi;

		if (config == null) {
			return;
		}

		// Set the method and url of this HttpWebRequest.
		this.method = config.getMethodName(this.requestType);
		// The lock ID goes into the URL, not the body.
		this.url = config.getUrl(this.requestType, this.lockId);
	}

	// endregion


	// region 属性
	@Override
	public final BaseApiResponse createResponse(String content) {
		return new VerifyGuestResponse(this, this.lockId, content);
	}

	@Override
	public final String getBody() {
		// The form text is kept in the body field set in the constructor; this override returns
		// null.
		return null;
	}
	// endregion

}
