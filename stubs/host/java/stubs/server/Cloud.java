// Stands in for the app's lock-management cloud (network/KasApi.kt, base URL in di/NetworkModule.kt),
// which can't be had. Form fields and JSON shapes as the app's model classes read them; errors are
// non-2xx with {"message": ...}. Every endpoint but login, register, password reset and
// GET locks/guestKeys/{userId} (the guest flow) needs a session's X-Auth-Token; a guest (no token)
// may also report its own unlock events (key_type 3).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import static stubs.server.StubServer.obj;

final class Cloud {
    private final World w;

    Cloud(World w) {
        this.w = w;
    }

    static StubServer.Reply error(int status, String message) {
        return new StubServer.Reply(status, obj("message", message));
    }

    private static StubServer.Reply ok(JsonElement body) {
        return new StubServer.Reply(200, body);
    }

    private static StubServer.Reply message(String text) {
        return ok(obj("message", text));
    }

    StubServer.Reply handle(StubServer.Req r) {
        if (r.is("POST", "login")) return login(r);
        if (r.is("POST", "users")) return register(r);
        if (r.is("POST", "users", "passwordreset")) return resetPassword(r.f("email"));
        if (r.is("GET", "locks", "guestKeys", "*")) return guestKeysOf(r.path.get(2));
        String token = r.header("X-Auth-Token");
        World.User me = token == null ? null : w.users.get(w.sessions.get(token));
        if (r.is("PUT", "mobileUnlock", "event", "*")) return unlockEvent(r, me);
        if (me == null) return error(401, "Not logged in");
        if (r.is("GET", "locks")) return locks(me);
        if (r.is("GET", "gateways")) return gateways(me);
        if (r.is("POST", "push", "register", "android") || r.is("DELETE", "push", "register", "android")) return push(r, me);
        if (r.is("GET", "lockCommand", "remoteUnlock", "*", "*")) return remoteUnlock(r.path.get(2), r.path.get(3), token, me);
        if (r.path.isEmpty()) return error(404, "No such endpoint: /api/");
        boolean gateway = r.path.get(0).equals("gateways");
        String name = deviceName(r, gateway);
        World.Device d = w.devices.get(name);
        if (d == null || d.gateway != gateway) return error(404, "No such " + (gateway ? "gateway: " : "lock: ") + name);
        if (r.is("POST", "*", "activate")) return activate(d, me);
        int role = w.role(d, me.id);
        boolean holder = role == 0 || role == 1; // admin or manager
        if (r.is("GET", "locks", "userList", "*") && holder) return userList(d);
        if (r.is("POST", "locks", "guestKeys", "*") && holder) return shareGuest(r, d, me);
        if (r.is("DELETE", "locks", "guestKeys", "*") && holder) return removeGuest(d, r.f("user_email"));
        if (r.is("GET", "crypto", "*") && holder) return ok(new JsonPrimitive(d.timestamp)); // the lock's timestamp as last synced
        if (r.is("PUT", "crypto", "*", "timestamp") && holder) return timestamp(d, r.f("new_timestamp"));
        if (r.is("POST", "crypto", "*", "generate") && holder) return generatePin(r, d);
        if (role != 0) return error(403, "Only the admin of " + name + " may do this");
        if (r.is("PUT", "locks") || r.is("PUT", "gateways")) return rename(r.f(gateway ? "g_gateway_title" : "l_lock_title"), d);
        if (r.is("POST", "*", "reset")) {
            w.devices.remove(d.name);
            return ok(deviceJson(d));
        }
        if (r.is("PUT", "locks", "promote", "*", "*")) return promote(d, r.path.get(2));
        if (r.is("POST", "locks", "permanentKeys")) return shareManager(r, d, me);
        if (r.is("DELETE", "locks", "permanentKeys")) return removeManager(d, r.f("receiver_email"));
        return error(404, "No such endpoint: " + r.method + " /api/" + String.join("/", r.path));
    }

    /** The lock or gateway a request is about: from its path, else from its form. */
    private static String deviceName(StubServer.Req r, boolean gateway) {
        int n = r.path.size();
        if (r.path.get(0).equals("crypto")) return n > 1 ? r.path.get(1) : "";
        if (n == 3 && (r.path.get(1).equals("guestKeys") || r.path.get(1).equals("userList"))) return r.path.get(2);
        if (n == 4 && r.path.get(1).equals("promote")) return r.path.get(3);
        return r.f(gateway ? "g_factory_name" : "l_factory_name");
    }

    private JsonObject userJson(World.User u) {
        return obj("_id", u.id, "name", u.name, "email", u.email, "property_name", u.propertyName);
    }

    private StubServer.Reply login(StubServer.Req r) {
        World.User u = w.userByEmail(r.f("email"));
        if (u == null || u.password == null || !u.password.equals(r.form.get("password"))) return error(401, "Wrong email or password");
        StubServer.Reply reply = ok(userJson(u));
        reply.token = w.newId(20);
        w.sessions.put(reply.token, u.id);
        return reply;
    }

    /** An email a key was shared to (no password yet) is taken over by its registration. */
    private StubServer.Reply register(StubServer.Req r) {
        String email = r.f("email"), password = r.form.get("password");
        if (email.isEmpty() || password == null || password.isEmpty() || r.f("name").isEmpty()) return error(400, "email, password and name are required");
        World.User u = w.userByEmail(email);
        if (u != null && u.password != null) return error(409, "Email already registered: " + email);
        if (u == null) {
            u = new World.User();
            u.id = w.newId(12);
            u.email = email;
            w.users.put(u.id, u);
        }
        u.password = password;
        u.name = r.f("name");
        u.propertyName = r.f("property_name");
        return ok(userJson(u));
    }

    /** Sets a new random password and mails it (World.outbox). */
    private StubServer.Reply resetPassword(String email) {
        World.User u = w.userByEmail(email);
        if (u == null) return error(404, "No user with email " + email);
        u.password = w.newId(4);
        w.outbox.add(new String[] {u.email, "Password reset", "Your new password: " + u.password});
        return ok(new JsonPrimitive("A new password has been sent to " + u.email));
    }

    private static String date(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /** Superset of the lock / gateway shapes the edit, activate and reset responses read. */
    private JsonObject deviceJson(World.Device d) {
        World.User admin = w.users.get(d.admin);
        JsonObject o = obj("__v", "0", "_id", d.cloudId, "date", date(d.activatedAt), "user_id", d.admin,
                "user_email", admin == null ? null : admin.email, "user_name", admin == null ? null : admin.name);
        if (d.gateway) {
            return merge(o, obj("g_factory_name", d.name, "g_gateway_title", d.title,
                    "g_admin_key_string", w.keyString(d, 4, null), "l_latest_scan_time", String.valueOf(d.lastSeen)));
        }
        JsonArray managers = new JsonArray(), guests = new JsonArray();
        for (String id : d.managers.keySet()) managers.add(id);
        for (World.Share g : d.guests) guests.add(g.userId);
        return merge(o, obj("l_factory_name", d.name, "l_lock_title", d.title, "l_mac", "", "l_time_stamp", String.valueOf(d.timestamp),
                "l_admin_key_string", w.keyString(d, 1, null), "l_permanent_key_string", w.keyString(d, 2, null),
                "l_permanent_key_users", managers, "l_guest_key_users", guests,
                "l_passwords", new JsonArray(), "l_rfid", new JsonArray(), "l_status", new JsonArray()));
    }

    private static JsonObject merge(JsonObject o, JsonObject more) {
        for (java.util.Map.Entry<String, JsonElement> e : more.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private JsonObject guestRow(World.Device d, World.Share g) {
        return obj("_id", g.id, "l_timezone_name", w.timeZone.getID(), "l_factory_name", d.name, "l_lock_title", d.title,
                "l_start_time", g.start, "l_end_time", g.end, "l_guest_key_string", w.keyString(d, 3, g), "message", g.message);
    }

    private StubServer.Reply guestKeysOf(String userId) {
        if (!w.users.containsKey(userId)) return error(404, "No such user: " + userId);
        JsonArray a = new JsonArray();
        for (World.Device d : w.devices.values())
            for (World.Share g : d.guests) if (g.userId.equals(userId)) a.add(guestRow(d, g));
        return ok(a);
    }

    private StubServer.Reply locks(World.User me) {
        JsonArray admin = new JsonArray(), permanent = new JsonArray(), guest = new JsonArray();
        for (World.Device d : w.devices.values()) {
            if (d.gateway) continue;
            if (me.id.equals(d.admin) || d.managers.containsKey(me.id)) {
                boolean isAdmin = me.id.equals(d.admin);
                (isAdmin ? admin : permanent).add(obj("_id", d.cloudId, "l_factory_name", d.name, "l_lock_title", d.title,
                        isAdmin ? "l_admin_key_string" : "l_permanent_key_string", w.keyString(d, isAdmin ? 1 : 2, null)));
            }
            for (World.Share g : d.guests) if (g.userId.equals(me.id)) guest.add(guestRow(d, g));
        }
        return ok(obj("ADMIN_KEYS", admin, "PERMANENT_KEYS", permanent, "GUEST_KEYS", guest));
    }

    private StubServer.Reply gateways(World.User me) {
        JsonArray a = new JsonArray();
        for (World.Device d : w.devices.values()) {
            if (d.gateway && me.id.equals(d.admin))
                a.add(obj("_id", d.cloudId, "g_factory_name", d.name, "g_gateway_title", d.title,
                        "g_admin_key_string", w.keyString(d, 4, null), "l_latest_scan_time", d.lastSeen));
        }
        return ok(a);
    }

    /** The caller becomes admin of a lock/gateway the SDK registered and nobody else owns. */
    private StubServer.Reply activate(World.Device d, World.User me) {
        if (!d.registered) return error(404, d.name + " is not registered with the lock web service");
        if (d.admin != null && !d.admin.equals(me.id)) return error(409, d.name + " is activated by another user");
        if (d.admin == null) d.activatedAt = System.currentTimeMillis();
        d.admin = me.id;
        return ok(deviceJson(d));
    }

    private StubServer.Reply rename(String title, World.Device d) {
        if (title.isEmpty()) return error(400, "A title is required");
        d.title = title;
        return ok(deviceJson(d));
    }

    private StubServer.Reply userList(World.Device d) {
        World.User admin = w.users.get(d.admin);
        JsonArray managers = new JsonArray(), guests = new JsonArray();
        for (World.Share s : d.managers.values()) managers.add(shareRow(s, true));
        for (World.Share g : d.guests) guests.add(shareRow(g, false));
        return ok(obj("ADMIN_USER", obj("user_name", admin.name, "user_email", admin.email),
                "PERMANENT_USERS", managers, "GUEST_USERS", guests));
    }

    private JsonObject shareRow(World.Share s, boolean canShare) {
        World.User u = w.users.get(s.userId);
        return obj("can_share", canShare, "_id", s.id, "user_id", u.id, "user_email", u.email, "user_name", u.name, "date", date(s.date));
    }

    /** The manager becomes admin; the old admin keeps a manager key. */
    private StubServer.Reply promote(World.Device d, String managerId) {
        World.Share s = d.managers.remove(managerId);
        if (s == null) return error(404, "No manager " + managerId + " on " + d.name);
        s.userId = d.admin;
        d.managers.put(d.admin, s);
        d.admin = managerId;
        return message(w.users.get(managerId).email + " is now admin of " + d.name);
    }

    /** The receiver is found by email, or created without a password (registering takes it over). */
    private World.Share share(StubServer.Req r, World.Device d, World.User me) {
        World.User u = w.userByEmail(r.f("receiver_email"));
        if (u == null) {
            u = new World.User();
            u.id = w.newId(12);
            u.email = r.f("receiver_email");
            u.name = r.f("receiver_name");
            u.propertyName = "";
            w.users.put(u.id, u);
        }
        World.Share s = new World.Share();
        s.id = w.newId(8);
        s.userId = u.id;
        s.message = r.f("receiver_message");
        s.date = System.currentTimeMillis();
        w.outbox.add(new String[] {u.email, me.name + " shared a key of " + d.title + " with you",
                s.message + "\nkaslock://guest/" + u.id});
        return s;
    }

    private StubServer.Reply shareManager(StubServer.Req r, World.Device d, World.User me) {
        if (r.f("receiver_email").isEmpty() || r.f("receiver_name").isEmpty()) return error(400, "receiver_name and receiver_email are required");
        if (d.familyKeys.isEmpty()) return error(409, d.name + " has no manager key");
        World.User u = w.userByEmail(r.f("receiver_email"));
        if (u != null && (u.id.equals(d.admin) || d.managers.containsKey(u.id))) return error(409, u.email + " already holds a permanent key of " + d.name);
        World.Share s = share(r, d, me);
        d.managers.put(s.userId, s);
        return message("Manager key of " + d.name + " shared with " + r.f("receiver_email"));
    }

    private StubServer.Reply shareGuest(StubServer.Req r, World.Device d, World.User me) {
        if (r.f("receiver_email").isEmpty() || r.f("receiver_name").isEmpty()) return error(400, "receiver_name and receiver_email are required");
        long start, end;
        try {
            start = w.parseTime(r.f("l_start_time"));
            end = w.parseTime(r.f("l_end_time"));
        } catch (ParseException e) {
            return error(400, e.getMessage());
        }
        if (end <= start) return error(400, "l_end_time must be after l_start_time");
        World.Share s = share(r, d, me);
        s.start = r.f("l_start_time");
        s.end = r.f("l_end_time");
        s.startMs = start;
        s.endMs = end;
        d.guests.add(s);
        return message("Guest key of " + d.name + " shared with " + r.f("receiver_email"));
    }

    private StubServer.Reply removeManager(World.Device d, String email) {
        World.User u = w.userByEmail(email);
        if (u == null || d.managers.remove(u.id) == null) return error(404, "No manager " + email + " on " + d.name);
        return message("Manager key of " + email + " removed");
    }

    private StubServer.Reply removeGuest(World.Device d, String email) {
        World.User u = w.userByEmail(email);
        boolean removed = false;
        for (Iterator<World.Share> it = d.guests.iterator(); u != null && it.hasNext(); )
            if (it.next().userId.equals(u.id)) {
                it.remove();
                removed = true;
            }
        return removed ? message("Guest keys of " + email + " removed") : error(404, "No guest key of " + email + " on " + d.name);
    }

    /** The path token must be the caller's own session token. */
    private StubServer.Reply remoteUnlock(String name, String pathToken, String token, World.User me) {
        if (!pathToken.equals(token)) return error(401, "Token mismatch");
        World.Device d = w.devices.get(name);
        boolean held = d != null && !d.gateway && d.registered && w.role(d, me.id) >= 0;
        if (held) d.unlockEvents.add(event(me.id, -1));
        return ok(obj("ack", held ? 1 : 0, "info", obj("int_details_status", 0, "int_status", held ? 1 : 0,
                "s_details_desc", held ? "Unlock command sent" : "No key held for " + name),
                "message", held ? name + " unlocked remotely" : "You hold no key of " + name));
    }

    /** key_type -1: remote unlock. */
    private static JsonObject event(String userId, int keyType) {
        return obj("user_id", userId, "key_type", keyType, "time", System.currentTimeMillis());
    }

    private StubServer.Reply unlockEvent(StubServer.Req r, World.User me) {
        World.Device d = w.devices.get(r.path.get(2));
        if (d == null || d.gateway) return error(404, "No such lock: " + r.path.get(2));
        String who = r.f("user_id_who_unlocked");
        int keyType;
        try {
            keyType = Integer.parseInt(r.f("key_type"));
        } catch (NumberFormatException e) {
            return error(400, "key_type must be a number");
        }
        if (me == null && !(keyType == 3 && w.role(d, who) == 3)) return error(401, "Not logged in");
        if (w.role(d, who) < 0) return error(403, who + " holds no key of " + d.name);
        d.unlockEvents.add(event(who, keyType));
        return message("Unlock event recorded");
    }

    private StubServer.Reply push(StubServer.Req r, World.User me) {
        if (!me.id.equals(r.f("user_id")) || r.f("device_token").isEmpty()) return error(403, "user_id must be your own and device_token given");
        if (r.method.equals("POST")) {
            me.pushTokens.add(r.f("device_token"));
            return message("Push token registered");
        }
        return me.pushTokens.remove(r.f("device_token")) ? message("Push token removed") : error(404, "No such push token");
    }

    private StubServer.Reply timestamp(World.Device d, String value) {
        try {
            d.timestamp = Long.parseLong(value);
        } catch (NumberFormatException e) {
            return error(400, "new_timestamp must be a number");
        }
        return ok(obj("l_factory_name", d.name, "_id", d.cloudId, "l_time_stamp", String.valueOf(d.timestamp)));
    }

    private StubServer.Reply generatePin(StubServer.Req r, World.Device d) {
        try {
            int mode = Integer.parseInt(r.f("c_mode")), start = Integer.parseInt(r.f("c_start_value")), duration = Integer.parseInt(r.f("c_duration"));
            if (duration <= 0) return error(400, "c_duration must be positive");
            return ok(new JsonPrimitive(w.pin(d, mode, start, duration)));
        } catch (NumberFormatException e) {
            return error(400, "c_mode, c_start_value and c_duration must be numbers");
        }
    }
}
