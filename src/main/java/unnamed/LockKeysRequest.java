package unnamed;

import com.sellaren.ulocksdk.util.ByteTools;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LockKeysRequest extends JsonRequest {
	// region 字段/属性
	private byte[] lockId;

	private byte[] lockName;

	private byte[] ownerKey;

	private byte[][] familyKeys;

	private byte[] guestKey;

	private long timestamp;

	private String lockkeeperUser;

	private String lockkeeperPassword;

	// endregion


	// region 构造函数

	/**
	 * Initializes a new instance of the LockKeysRequest class.
	 * @param user              The lockkeeper user name.
	 * @param password          The lockkeeper password.
	 * @param lockId            The lock ID.
	 * @param lockName          The lock name.
	 * @param ownerKey          The owner key of the lock.
	 * @param familyKeys        The family keys of the lock.
	 * @param guestKey          The guest key of the lock.
	 */
	public LockKeysRequest(String user, String password, byte[] lockId, byte[] lockName, byte[] ownerKey, byte[][] familyKeys, byte[] guestKey) {
		super(6);

		// The user argument is stored in lockkeeperUser and sent as lockkeeper_user below.
		this.lockkeeperUser = user;
		this.lockkeeperPassword = password;

		this.lockId = lockId;
		this.lockName = lockName;
		this.ownerKey = ownerKey;

		this.familyKeys = familyKeys;
		this.guestKey = guestKey;

		// The time is fixed when the request is built, so every body from this request carries the
		// same value.
		this.timestamp = System.currentTimeMillis();

		// Get the server API configuration.
		// 获取配置类
		ServerApi config = ServerApiHolder.getInstance().serverApi;

		if(config == null){
			return;
		}

		// Set the method and url of this HttpWebRequest.
		// 根据request type设置api和方法
		this.method = config.getMethodName(this.requestType);
		this.url = config.getUrl(this.requestType);
	}

	// endregion


	@Override
	public final String getBody() {
		try {
			JSONObject object = new JSONObject();
			// The name bytes are decoded with the platform default charset.
			object.put("lock_name", new String(this.lockName));
			object.put("lock_id", ByteTools.bytesToHexString(this.lockId));
			object.put("owner_key", ByteTools.bytesToHexString(this.ownerKey));
			object.put("guest_key", ByteTools.bytesToHexString(this.guestKey));
			object.put("time", this.timestamp);

			// Add family keys.
			JSONArray jsonArray = new JSONArray();
			// familyKeys must be non-null, or the body becomes null. An empty array is sent as
			// "family_keys": [].
			for(int i=0;i<this.familyKeys.length;i++){
				// Keys are hex-encoded in the order given, and the array keeps that order.
				jsonArray.put(ByteTools.bytesToHexString(this.familyKeys[i]));
			}

			object.put("family_keys", jsonArray);

			// Add lockkeeper user/password.
			if (lockkeeperUser != null && !"".equals(lockkeeperUser) && lockkeeperPassword != null && !"".equals(lockkeeperPassword)) {
				object.put("lockkeeper_user", this.lockkeeperUser);
				object.put("lockkeeper_password", this.lockkeeperPassword);
			}

			return object.toString();
		} catch (Exception e) {
			// Any failure, such as a null lock name or family key array, yields a null body.
			e.printStackTrace();

			return null;
		}
	}

	@Override
	public final BaseApiResponse createResponse(String content) {
		return new ErrorStatResponse(this, content);
	}
}
