/*
 * Encodes and decodes lock credentials shared as hex text. encodeLock builds a JSON object with
 * name, broadcast id, owner id, key and a random number. It zero-pads the JSON to 16-byte blocks,
 * encrypts it with AES in ECB mode without padding and hex-encodes the result, and the constructor
 * reverses these steps to fill the fields. Both directions take the key from the first 16 bytes of
 * AlwaysAvailable.getInstance2().token, so a string only decodes where that token starts with the
 * same 16 bytes. Gateway payloads are recognised by their s_gw_ keys and mapped to type 4.
 */
package unnamed;

import com.sellaren.ulocksdk.util.ByteTools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class LockPayload {
    /**
     * Stays -1 until the constructor recognises the payload, and is 1 to 4 after that.
     */
    int lockType = -1;
    String lockName;
    byte[] broadcastId;
    String ownerId;
    byte[] key;
    String random;
    Long endTime;
    Long startTime;

    public LockPayload(String rawContent) throws Exception {

        // create encryption key
        byte[] rawbyte = AlwaysAvailable.getInstance2().token.getBytes();
        byte[] encodingKey = new byte[16];

        // The token must supply at least 16 bytes or arraycopy throws; any longer token is cut to
        // 16.
        System.arraycopy(rawbyte, 0, encodingKey, 0, encodingKey.length);

        // create decoded binary data
        byte[] rawDecryptionMaterial = ByteTools.hexStringToBytes(rawContent);
        // Rounds up to the next block and always adds at least one: 20 bytes become 32 and 32
        // become 48. The extra bytes stay zero, since NoPadding needs a multiple of 16.
        int newQrByteLength = (rawDecryptionMaterial.length / 16 + 1) << 4;
        byte[] decodeSource = new byte[newQrByteLength];
        for (int i = 0; i < newQrByteLength; i++) {
            decodeSource[i] = 0;
        }
        System.arraycopy(rawDecryptionMaterial, 0, decodeSource, 0, rawDecryptionMaterial.length);

        // decrypt returns null on any cipher error, and that null then surfaces as an exception
        // from this constructor.
        byte[] decodeThis = decrypt(encodingKey, decodeSource);

        String decoded = new String(decodeThis);
        // Drops everything after the last closing brace, including the zero padding. With no brace
        // the content is empty and parsing throws.
        String content = decoded.substring(0, decoded.lastIndexOf('}') + 1);

        // A top-level value that is not an object throws ClassCastException.
        JSONObject jsonObject = (JSONObject) new JSONTokener(content).nextValue();
        if (jsonObject.has("int_lock_type")) {
            lockType = jsonObject.getInt("int_lock_type");
            lockName = jsonObject.getString("s_lock_name");
            broadcastId = ByteTools.hexStringToBytes(jsonObject.getString("s_lock_broadcast_id"));
            ownerId = jsonObject.getString("s_owner_id");
            key = ByteTools.hexStringToBytes(jsonObject.getString("s_key"));
            random = jsonObject.getString("s_random");
            // Only type 3 reads a time window, and getLong throws if either key is missing.
            if (lockType == 3) {
                startTime = jsonObject.getLong("l_start_time");
                endTime = jsonObject.getLong("l_end_time");
            }
        } else if (jsonObject.has("s_gw_name") && jsonObject.has("s_gw_broadcast_id")) {
            lockType = 4;
            lockName = jsonObject.getString("s_gw_name");
            broadcastId = ByteTools.hexStringToBytes(jsonObject.getString("s_gw_broadcast_id"));
            ownerId = jsonObject.getString("s_owner_id");
            key = ByteTools.hexStringToBytes(jsonObject.getString("s_key"));
            random = jsonObject.getString("s_random");
        } else {
            throw new Exception("unknown device");
        }
    }

    public static String encodeLock(BleLockDevice device) {
        String source;
        try {
            JSONObject jsonObject = new JSONObject();
            // Math.random() lies in [0,1), so the factor lies in [1,10) and the result is a
            // six-digit number from 100000 to 999999.
            jsonObject.put("s_random", (int) ((Math.random() * 9.0 + 1.0) * 100000.0));
            jsonObject.put("s_lock_name", device.getNameText());
            jsonObject.put("s_lock_broadcast_id", ByteTools.bytesToHexString(device.getBroadcastId()));
            jsonObject.put("s_owner_id", device.getOwnerId());

            // This instanceof order decides the type when a device matches several classes. A
            // device matching none gets no int_lock_type or s_key.
            if (device instanceof SyncableDevice) {
                jsonObject.put("int_lock_type", 1);
                jsonObject.put("s_key", ByteTools.bytesToHexString(((SyncableDevice) device).getLockKey()));
            } else if (device instanceof SdkKeyDevice) {
                jsonObject.put("int_lock_type", 2);
                jsonObject.put("s_key", ByteTools.bytesToHexString(((SdkKeyDevice) device).getSdkKey()));
            } else if (device instanceof TimedDevice) {
                jsonObject.put("int_lock_type", 3);
                jsonObject.put("s_key", ByteTools.bytesToHexString(((TimedDevice) device).tokenBytes));
                jsonObject.put("l_start_time", ((TimedDevice) device).startTime);
                jsonObject.put("l_end_time", ((TimedDevice) device).endTime);
            } else if (device instanceof GatewayDevice) {
                jsonObject.put("int_lock_type", 4);
                jsonObject.put("s_key", ByteTools.bytesToHexString(((GatewayDevice) device).getExtraData()));
            }
            source = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // create encryption key
        byte[] rawbyte = AlwaysAvailable.getInstance2().token.getBytes();
        byte[] encodingKey = new byte[16];

        System.arraycopy(rawbyte, 0, encodingKey, 0, encodingKey.length);

        // zero-pad the plain text to the AES block size
        byte[] rawDecryptionMaterial = source.getBytes();
        // Same rounding as in decoding: a 100-byte JSON string becomes 112 bytes and then 224 hex
        // characters.
        int newQrByteLength = (rawDecryptionMaterial.length / 16 + 1) << 4;
        byte[] decodeSource = new byte[newQrByteLength];
        for (int i = 0; i < newQrByteLength; i++) {
            decodeSource[i] = 0;
        }
        System.arraycopy(rawDecryptionMaterial, 0, decodeSource, 0, rawDecryptionMaterial.length);
        byte[] encodeThis = encrypt(encodingKey, decodeSource);

        return ByteTools.bytesToHexString(encodeThis);
    }

    // AES/ECB encryption without padding
    private static byte[] encrypt(byte[] key, byte[] rawbyte) {
        // The input length must be a multiple of 16, otherwise doFinal fails and null is returned.
        try {
            SecretKeySpec sKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");

            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
            return cipher.doFinal(rawbyte);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] decrypt(byte[] key, byte[] rawbyte) {
        // Mirrors encrypt and returns null instead of throwing on any failure.
        try {
            SecretKeySpec sKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");

            cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
            return cipher.doFinal(rawbyte);
        } catch (Exception e) {
            return null;
        }
    }
}
