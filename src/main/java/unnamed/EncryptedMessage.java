/*
 * Builds the frame for message type 15, which carries a device key either as is or as a 16-byte
 * random code encrypted with that key under AES in ECB mode without padding. The constructor
 * zero-pads the key and the random code to 16 bytes and flattens any extra commands into
 * extraData. It then calls buildPayload, which writes the type, the body length, an optional key
 * index, the key block and the extra bytes into data. If encryption fails, data ends up null.
 */
package unnamed;

import com.sellaren.ulocksdk.util.ByteTools;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedMessage extends UartMessage {
	private static final String TAG = EncryptedMessage.class.getSimpleName();

	private byte keyIndex = 0;
	private byte[] ekey;
	private byte[] randomCode;
	private byte[] extraData;
	/**
	 * Shared by all instances and replaced with a new Cipher on every build that encrypts.
	 */
	private static Cipher cipher;

	public EncryptedMessage(byte[] randomCode, byte[] key, List<Command> extraCommands) {
		super((byte) 15);
		// The key's first byte is also sent as the key index in front of the encrypted block, so
		// the key must be non-null and hold at least one byte.
		this.keyIndex = key[0];

		this.ekey = new byte[16];
		// Without a random code the field stays null and buildPayload sends the plain key.
		this.randomCode = randomCode == null ? null : new byte[16];

		for (int i = 0; i < 16; i++) {
			this.ekey[i] = 0;
			if (randomCode != null) {
				this.randomCode[i] = 0;
			}
		}

		// Keys and random codes shorter than 16 bytes keep zeros at the end; longer ones make
		// arraycopy throw ArrayIndexOutOfBoundsException.
		System.arraycopy(key, 0, this.ekey, 0, key.length);
		if (randomCode != null) {
			System.arraycopy(randomCode, 0, this.randomCode, 0, randomCode.length);
		}

		if (extraCommands != null) {
			int length = 0;
			for (Command command : extraCommands) {
				length += command.getLength();
			}

			// Extra commands whose lengths add up to zero leave extraData null, so nothing is
			// appended.
			if (length != 0) {
				this.extraData = new byte[length];
				int index = 0;
				for (Command command : extraCommands) {
					System.arraycopy(command.toBytes(), 0, this.extraData, index, command.getLength());
					index += command.getLength();
				}
			}
		}

		this.data = buildPayload();
	}

	private byte[] buildPayload() {
		byte[] encodedKey = null;

		if (this.randomCode != null) {
			try {
				if (DebugLog.isEnabled()) {
					DebugLog.verboseVarargs(TAG, "Using ekey:", this.ekey.length + "", "\n",
							"<hidden>");

				}

				if (DebugLog.isEnabled()) {
					DebugLog.verboseVarargs(TAG, "Using random code:", this.randomCode.length + "", "\n",
							ByteTools.bytesToString(this.randomCode));
				}

				// The padded 16-byte key gives AES-128, and the 16-byte random code is exactly one
				// block, so NoPadding accepts it and the output is 16 bytes.
				SecretKeySpec secretKey = new SecretKeySpec(this.ekey, "AES");
				cipher = Cipher.getInstance("AES/ECB/NoPadding");
				cipher.init(Cipher.ENCRYPT_MODE, secretKey);

				encodedKey = cipher.doFinal(this.randomCode);

				if (DebugLog.isEnabled()) {
					DebugLog.verboseVarargs(TAG, "Encrypted: ", encodedKey.length + "", "\n",
							ByteTools.bytesToString(encodedKey));
				}

			} catch (Exception e) {
				DebugLog.error(TAG, "Exception when generating. exit.");

				// Any cipher failure makes buildPayload return null, and the constructor stores
				// that null in data.
				return null;
			}
		} else {
			encodedKey = this.ekey;
		}

		if ((encodedKey == null) || (encodedKey.length == 0)) {
			DebugLog.error(TAG, "Null or wrong length. exit.");
			return null;
		}

		// With a random code, the body is the key index, 16 encrypted bytes and the extras: 6
		// extra bytes give bodyLength 1 + 16 + 6 = 23 and a 25-byte frame, with the extras
		// starting at index 19.
		if (this.randomCode != null) {
			this.bodyLength = 1 + encodedKey.length;

			if (this.extraData != null) {
				this.bodyLength += this.extraData.length;
			}

			this.data = new byte[2 + this.bodyLength];

			this.data[0] = this.type;
			this.data[1] = ByteTools.int2OneByte(this.bodyLength);
			this.data[2] = this.keyIndex;

			System.arraycopy(encodedKey, 0, this.data, 3, encodedKey.length);

			if (this.extraData != null) {
				System.arraycopy(this.extraData, 0, this.data, 3 + encodedKey.length, this.extraData.length);
			}
		} else {
			// Without a random code there is no key index, so the 16 plain key bytes start at
			// index 2: 6 extra bytes give bodyLength 22 and a 24-byte frame.
			this.bodyLength = encodedKey.length;

			if (this.extraData != null) {
				this.bodyLength += this.extraData.length;
			}

			this.data = new byte[2 + this.bodyLength];

			this.data[0] = this.type;
			this.data[1] = ByteTools.int2OneByte(this.bodyLength);
			System.arraycopy(encodedKey, 0, this.data, 2, encodedKey.length);

			if (this.extraData != null) {
				System.arraycopy(this.extraData, 0, this.data, 2 + encodedKey.length, this.extraData.length);
			}
		}

		if (DebugLog.isEnabled()) {
			DebugLog.verboseVarargs(TAG, "message: ", this.data.length + "", "\n", ByteTools.bytesToString(this.data));
		}

		return this.data;
	}
}
