// Stands in for the state behind the app's cloud (KasApi) and the SDK's lock web service, which
// can't be had: one in-memory world both replacements read and write, so the key strings the cloud
// hands out are built from the keys the SDK registered and encrypted with the secret key the lock
// web service gave the app's SDK.
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class World {
    public static final class User {
        public String id, name, email, propertyName, password; // password null: created by a share, not registered yet
        public final Set<String> pushTokens = new LinkedHashSet<>();
    }

    /** A manager (permanent) or guest key held by a user on one lock. */
    public static final class Share {
        public String id, userId, message;
        public long date;
        public String start, end; // guest keys only: yyMMddHHmm, in the world's time zone
        public long startMs, endMs;
    }

    /** A lock or gateway the SDK registered (type 6/4), with what the cloud knows of it. */
    public static final class Device {
        public boolean gateway, registered = true;
        public String name, lockId, ownerKey, guestKey, lockkeeperUser, lockkeeperPassword, random;
        public List<String> familyKeys = new ArrayList<>();
        public long time, lastSeen;
        public String cloudId, admin, title, room;
        public long timestamp, activatedAt;
        public final Map<String, Share> managers = new LinkedHashMap<>(); // by user id
        public final List<Share> guests = new ArrayList<>();
        public final List<JsonObject> unlockEvents = new ArrayList<>();
    }

    public static final class AccessToken {
        public String pkg, appId;
        public long expiresAtMs;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>(); // X-Auth-Token -> user id
    public final Map<String, Device> devices = new LinkedHashMap<>(); // by factory name
    public final Map<String, String> secretKeys = new HashMap<>(); // app package -> secret_key
    public final Map<String, AccessToken> accessTokens = new HashMap<>();
    public final List<JsonObject> records = new ArrayList<>(); // type 9
    public final List<String[]> outbox = new ArrayList<>(); // mails sent: {to, subject, body}
    /** Package whose secret key encrypts the cloud's key strings; null: the first package to call type 1. */
    public String appPackage;
    public long accessTokenSeconds = 7 * 24 * 3600, refreshTokenSeconds = 30 * 24 * 3600;
    public TimeZone timeZone = TimeZone.getDefault();

    private final SecureRandom rnd = new SecureRandom();

    public String newId(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return hex(b);
    }

    public String secretKey(String pkg) {
        return pkg == null ? null : secretKeys.computeIfAbsent(pkg, p -> newId(16));
    }

    public User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    public Device find(String idOrName, boolean gateway) {
        for (Device d : devices.values())
            if (d.gateway == gateway && (d.name.equals(idOrName) || d.lockId.equalsIgnoreCase(idOrName))) return d;
        return null;
    }

    /** 0 admin, 1 manager, 3 guest with a key valid now, -1 none. */
    public int role(Device d, String userId) {
        if (userId == null) return -1;
        if (userId.equals(d.admin)) return 0;
        if (d.managers.containsKey(userId)) return 1;
        long now = System.currentTimeMillis();
        for (Share g : d.guests) if (g.userId.equals(userId) && g.startMs <= now && now <= g.endMs) return 3;
        return -1;
    }

    public long parseTime(String yyMMddHHmm) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmm");
        f.setTimeZone(timeZone);
        f.setLenient(false);
        if (yyMMddHHmm == null || !yyMMddHHmm.matches("\\d{10}")) throw new ParseException("not yyMMddHHmm: " + yyMMddHHmm, 0);
        return f.parse(yyMMddHHmm).getTime();
    }

    /**
     * A key string as unnamed/LockPayload reads it: kind 1 admin (s_key = owner key), 2 manager
     * (first family key), 3 guest (guest key; s_random = the guest key's id, which the SDK sends back
     * as the verify code of type 8; start/end in epoch ms), 4 gateway (gateway owner key). Null when
     * there is no secret key yet or the lock lacks the key.
     */
    public String keyString(Device d, int kind, Share guest) {
        String secret = secretKey(appPackage);
        String key = kind == 2 ? (d.familyKeys.isEmpty() ? null : d.familyKeys.get(0)) : kind == 3 ? d.guestKey : d.ownerKey;
        if (secret == null || key == null) return null;
        JsonObject o = new JsonObject();
        if (d.gateway) {
            o.addProperty("s_gw_name", d.name);
            o.addProperty("s_gw_broadcast_id", d.lockId);
        } else {
            o.addProperty("int_lock_type", kind);
            o.addProperty("s_lock_name", d.name);
            o.addProperty("s_lock_broadcast_id", d.lockId);
        }
        o.addProperty("s_owner_id", appPackage);
        o.addProperty("s_key", key);
        o.addProperty("s_random", kind == 3 ? guest.id : d.random);
        if (kind == 3) {
            o.addProperty("l_start_time", guest.startMs);
            o.addProperty("l_end_time", guest.endMs);
        }
        byte[] plain = o.toString().getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(plain.length / 16 + 1) << 4]; // zero padding, as LockPayload.encodeLock
        System.arraycopy(plain, 0, padded, 0, plain.length);
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            byte[] k = new byte[16];
            System.arraycopy(secret.getBytes(), 0, k, 0, 16);
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            return hex(c.doFinal(padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * PIN: HMAC-SHA256 keyed with the lock's owner key over the three ints mode, start, duration
     * (big-endian), truncated as in RFC 4226 (offset = low nibble of the last byte, 31 bits) to 8
     * decimal digits.
     */
    public String pin(Device d, int mode, int start, int duration) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(unhex(d.ownerKey), "HmacSHA256"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(12).putInt(mode).putInt(start).putInt(duration).array());
            int off = h[h.length - 1] & 0xf;
            int bin = ((h[off] & 0x7f) << 24) | ((h[off + 1] & 0xff) << 16) | ((h[off + 2] & 0xff) << 8) | (h[off + 3] & 0xff);
            return String.format("%08d", bin % 100000000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
