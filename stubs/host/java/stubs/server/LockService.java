// Stands in for the SDK's lock web service (ProductionServerApi / WwwServerApi request types 1-9,
// ServerConfig's /hotel/savelock), which can't be had. Every answer is 200 with {"ack": "<code>",
// "msg": ...}; codes are the legacy ResponseCodes the SDK switches on (LegacyResponseCodesInitializer).
// The SDK sends its access token with no request, so none is checked here.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LockService {
    static final int OK = 0, GUEST_EKEY_EXPIRED = 40, GUEST_EKEY_INVALID = 41,
            LOCK_ERROR_DUPLICATED = 60, LOCK_ERROR_OR_PERMISSION_ERROR = 61, NO_SUCH_LOCK = 62,
            WRONG_ACTION_OR_MISSING_PARAMETER = 404;

    private final World w;

    LockService(World w) {
        this.w = w;
    }

    static StubServer.Reply ack(int code, String msg) {
        return new StubServer.Reply(200, StubServer.obj("ack", String.valueOf(code), "msg", msg));
    }

    private static String s(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    StubServer.Reply handle(StubServer.Req r) {
        if (r.is("POST", "users", "accesstoken")) return accessToken(r.json());
        if (r.is("GET", "model", "bluetooth")) return modelConfig(r);
        if (r.is("POST", "locks")) return register(r.json(), false);
        if (r.is("POST", "gateways")) return register(r.json(), true);
        if (r.is("DELETE", "locks", "*")) return delete(r.path.get(1), false);
        if (r.is("DELETE", "gateways", "*")) return delete(r.path.get(1), true);
        if (r.is("GET", "locks", "*", "guestKey")) return verifyGuest(r.path.get(1), r.f("verify_code"));
        if (r.is("POST", "records")) return record(r.json());
        return ack(WRONG_ACTION_OR_MISSING_PARAMETER, "Unknown action: " + r.method + " " + r.path);
    }

    /** Type 1: accessToken_expires / refreshToken_expires are lifetimes in seconds from now. */
    private StubServer.Reply accessToken(JsonObject b) {
        String pkg = s(b, "app"), appId = s(b, "app_id");
        if (pkg.isEmpty() || appId.isEmpty()) return ack(WRONG_ACTION_OR_MISSING_PARAMETER, "app and app_id are required");
        if (w.appPackage == null) w.appPackage = pkg;
        World.AccessToken t = new World.AccessToken();
        t.pkg = pkg;
        t.appId = appId;
        t.expiresAtMs = System.currentTimeMillis() + w.accessTokenSeconds * 1000;
        String token = w.newId(16);
        w.accessTokens.put(token, t);
        // one secret key per app package, whatever the app id
        return new StubServer.Reply(200, StubServer.obj("ack", "0", "msg", "OK", "access_token", token, "refresh_token", w.newId(16),
                "accessToken_expires", w.accessTokenSeconds, "refreshToken_expires", w.refreshTokenSeconds, "secret_key", w.secretKey(pkg)));
    }

    /** Type 3: the scan/connect timings (ms) for the model in the query, if any (the SDK sends none). */
    private StubServer.Reply modelConfig(StubServer.Req r) {
        return new StubServer.Reply(200, StubServer.obj("ack", "0", "msg", "OK", "info", StubServer.obj("s_model", r.f("model"), "s_os", r.f("os"),
                "l_foreground_scan_min_duration", 30000, "l_foreground_scan_max_duration", 30000,
                "l_background_scan_min_duration", 30000, "l_background_scan_max_duration", 30000, "int_ble_connect_mode", 1)));
    }

    /** Types 6 and 4: keeps every key sent; a new registration of a name replaces the old one. */
    private StubServer.Reply register(JsonObject b, boolean gateway) {
        String name = s(b, gateway ? "gw_name" : "lock_name"), id = s(b, gateway ? "gw_broadcast_id" : "lock_id");
        String owner = s(b, gateway ? "gw_ownerkey" : "owner_key");
        if (name.isEmpty() || id.isEmpty() || owner.isEmpty()) return ack(WRONG_ACTION_OR_MISSING_PARAMETER, "name, id and owner key are required");
        World.Device other = w.find(id, gateway);
        if (other != null && !other.name.equals(name)) return ack(LOCK_ERROR_DUPLICATED, "Id " + id + " is registered as " + other.name);
        World.Device d = new World.Device();
        d.gateway = gateway;
        d.name = name;
        d.lockId = id.toLowerCase();
        d.ownerKey = owner.toLowerCase();
        d.guestKey = gateway ? null : s(b, "guest_key").toLowerCase();
        if (b.get("family_keys") instanceof JsonArray)
            for (JsonElement k : b.getAsJsonArray("family_keys")) d.familyKeys.add(k.getAsString().toLowerCase());
        d.time = b.has("time") ? b.get("time").getAsLong() : System.currentTimeMillis();
        d.lastSeen = d.time;
        d.lockkeeperUser = s(b, "lockkeeper_user");
        d.lockkeeperPassword = s(b, "lockkeeper_password");
        d.random = String.valueOf(100000 + (int) (Math.random() * 900000));
        d.cloudId = w.newId(12);
        d.title = name;
        w.devices.put(name, d);
        return ack(OK, (gateway ? "Gateway " : "Lock ") + name + " registered");
    }

    /** Types 7 and 5: the lock/gateway stays listed for its cloud owner until the app reports the reset. */
    private StubServer.Reply delete(String idOrName, boolean gateway) {
        World.Device d = w.find(idOrName, gateway);
        if (d == null || !d.registered) return ack(NO_SUCH_LOCK, "No such " + (gateway ? "gateway: " : "lock: ") + idOrName);
        d.registered = false;
        return ack(OK, d.name + " deleted");
    }

    /** Type 8: the verify code is the guest key's id (s_random of its key string). */
    private StubServer.Reply verifyGuest(String idOrName, String code) {
        World.Device d = w.find(idOrName, false);
        if (d == null || !d.registered) return ack(NO_SUCH_LOCK, "No such lock: " + idOrName);
        if (code.isEmpty()) return ack(WRONG_ACTION_OR_MISSING_PARAMETER, "verify_code is required");
        long now = System.currentTimeMillis();
        for (World.Share g : d.guests) {
            if (!g.id.equals(code)) continue;
            if (now > g.endMs) return ack(GUEST_EKEY_EXPIRED, "Guest key expired");
            if (now < g.startMs) return ack(GUEST_EKEY_INVALID, "Guest key not valid before " + g.start);
            return ack(OK, "OK");
        }
        return ack(GUEST_EKEY_INVALID, "No such guest key");
    }

    private StubServer.Reply record(JsonObject b) {
        b.addProperty("received", System.currentTimeMillis());
        w.records.add(b);
        World.Device d = w.devices.get(s(b, "lock_name"));
        if (d != null) d.lastSeen = System.currentTimeMillis();
        return ack(OK, "OK");
    }

    /** POST {serverUrl}/hotel/savelock: room name by broadcast id, with the lock keeper's credentials. */
    StubServer.Reply saveLock(StubServer.Req r) {
        JsonObject b = r.json();
        String hid = s(b, "hid"), pwd = s(b, "pwd"), room = s(b, "room"), lid = s(b, "lid");
        if (!r.method.equals("POST") || hid.isEmpty() || pwd.isEmpty() || room.isEmpty()) return ack(WRONG_ACTION_OR_MISSING_PARAMETER, "hid, pwd and room are required");
        World.Device d = w.find(lid, false);
        if (d == null || !d.registered) return ack(NO_SUCH_LOCK, "No such lock: " + lid);
        if (!d.lockkeeperUser.isEmpty() && !(d.lockkeeperUser.equals(hid) && d.lockkeeperPassword.equals(pwd)))
            return ack(LOCK_ERROR_OR_PERMISSION_ERROR, "Wrong lock keeper user or password");
        d.room = room;
        return ack(OK, "Room name saved");
    }
}
