/*
 * Builds the outgoing 0x01 message, either with an empty body or carrying the two public key
 * coordinates. Each coordinate is reversed with ByteTools.revertBytes and converted by
 * stringBytesToBytes before the two are placed one after the other.
 */
package unnamed;

import com.sellaren.ulocksdk.util.ByteTools;

public class PublicKeyRequest extends UartMessage {

    private static final String TAG = PublicKeyRequest.class.getSimpleName();
    private byte[] publicX;
    private byte[] publicY;

    public PublicKeyRequest()
    {
        super((byte) 0x01);
        // The no-argument form is only the type byte and a zero body length.
        this.data = new byte[2];
        this.data[0] = ByteTools.int2OneByte(1);
        this.data[1] = 0;
    }

    public PublicKeyRequest(byte[] px, byte[] py)
    {
        super((byte) 0x01);
        this.publicX = ByteTools.stringBytesToBytes(ByteTools.revertBytes(px));
        this.publicY = ByteTools.stringBytesToBytes(ByteTools.revertBytes(py));

        if ( DebugLog.isEnabled()) DebugLog.info(TAG, "Using public_x:" + publicX.length + "\n" + ByteTools.bytesToString(publicX));
        if ( DebugLog.isEnabled()) DebugLog.info(TAG, "Using public_y:" + publicY.length + "\n" + ByteTools.bytesToString(publicY));

        this.bodyLength = this.publicX.length + this.publicY.length;
        this.data = new byte[2 + this.bodyLength];
        this.data[0] = ByteTools.int2OneByte(1);
        this.data[1] = ByteTools.int2OneByte(this.bodyLength);

        System.arraycopy(this.publicX, 0, this.data, 2, this.publicX.length);
        // publicY is written at offset 26, so publicX must be exactly 24 bytes for the coordinates
        // to sit back to back inside the body.
        System.arraycopy(this.publicY, 0, this.data, 2 + 24, this.publicY.length);
    }
}
