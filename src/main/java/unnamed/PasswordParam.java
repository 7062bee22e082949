/*
 * Encodes a password as a type-5 command made of a type byte, a length byte and the UTF-8 bytes,
 * capped at 255. getLength and toBytes both work on this single array.
 */
package unnamed;

import com.sellaren.ulocksdk.util.ByteTools;

public final class PasswordParam extends Command {
	private byte[] data;

	public PasswordParam(String pwd) {
		super((byte) 5);

		byte[] array = null;
		try {
			array = pwd.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If encoding fails, which includes a null password, a 5-byte frame made of the type byte
		// and four zeros is used.
		if (array == null) {
			this.data = new byte[5];
			for (int i = 0; i < 5; i++) {
				this.data[i] = 0;
			}

			this.data[0] = this.type;
		} else {
			// For "abc" the frame is 5 bytes: the type, 3, then the three characters; longer input
			// keeps only its first 255 bytes.
			int length = 255;

			if (array.length <= 255) {
				length = array.length;
			}

			this.data = new byte[2 + length];

			this.data[0] = this.type;
			this.data[1] = ByteTools.int2OneByte(length);
			System.arraycopy(array, 0, this.data, 2, length);
		}
	}

	@Override
	public final int getLength() {
		return this.data.length;
	}

	@Override
	public final byte[] toBytes() {
		return this.data;
	}
}
