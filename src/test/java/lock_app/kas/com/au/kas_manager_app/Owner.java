package lock_app.kas.com.au.kas_manager_app;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellaren.ulocksdk.ULockAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import kotlin.UninitializedPropertyAccessException;
import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity;
import stubs.host.Host;
import stubs.server.World;

/**
 * A user of the cloud and what they hold, set up through the stub server's endpoints the way other
 * phones and the SDK would have left it; and the few steps the job tests share (reading the screen,
 * clicking a dialog's button).
 */
final class Owner {
    final String name, email, password = "pa55word", id, token;

    private Owner(String name) {
        this.name = name;
        this.email = name.toLowerCase().replace(' ', '.') + "." + Host.server().world.newId(3) + "@example.com";
        String form = "email=" + enc(email) + "&password=" + password + "&name=" + enc(name) + "&property_name=" + enc(name + "'s place");
        id = new JsonParser().parse(call("POST", "/api/users", form, null)[0]).getAsJsonObject().get("_id").getAsString();
        token = call("POST", "/api/login", "email=" + enc(email) + "&password=" + password, null)[1];
    }

    /** A registered user with a session of their own. */
    static Owner register(String name) {
        return new Owner(name);
    }

    /** This phone signed in as the user: the preferences the login screen stores, and the session's token. */
    Owner signIn() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("auth", token).putString("id", id).putString("name", name).putString("email", email)
                .putString("property_name", name + "'s place").commit();
        return this;
    }

    /** A lock the SDK registered with the lock web service and this user activated (reported to the cloud); its factory name. */
    String lock() {
        return device(false);
    }

    String gateway() {
        return device(true);
    }

    private String device(boolean gateway) {
        World w = Host.server().world;
        String name = (gateway ? "GW" : "LK") + w.newId(3).toUpperCase();
        JsonObject b = new JsonObject();
        b.addProperty(gateway ? "gw_name" : "lock_name", name);
        b.addProperty(gateway ? "gw_broadcast_id" : "lock_id", w.newId(8));
        b.addProperty(gateway ? "gw_ownerkey" : "owner_key", w.newId(16));
        if (!gateway) {
            b.addProperty("guest_key", w.newId(16));
            JsonArray family = new JsonArray();
            family.add(w.newId(16));
            b.add("family_keys", family);
        }
        call("POST", "/ilocks/api/apps/v1/" + (gateway ? "gateways" : "locks"), b.toString(), null);
        call("POST", "/api/" + (gateway ? "gateways" : "locks") + "/activate", (gateway ? "g" : "l") + "_factory_name=" + name, token);
        return name;
    }

    /** Shares a manager key of a lock this user holds with another user, as the owner's phone would. */
    void shareManagerKey(String lock, Owner to) {
        call("POST", "/api/locks/permanentKeys", "l_factory_name=" + lock + "&receiver_name=" + enc(to.name)
                + "&receiver_email=" + enc(to.email) + "&receiver_message=welcome", token);
    }

    void shareGuestKey(String lock, Owner to, String start, String end) {
        call("POST", "/api/locks/guestKeys/" + lock, "receiver_name=" + enc(to.name) + "&receiver_email=" + enc(to.email)
                + "&receiver_message=enjoy&l_start_time=" + start + "&l_end_time=" + end, token);
    }

    /** {body, X-Auth-Token} of a request that must succeed. */
    static String[] call(String method, String path, String body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server().serverUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("X-Auth-Token", token);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
                for (int b; (b = in.read()) >= 0; ) bytes.write(b);
            }
            if (c.getResponseCode() != 200) throw new IllegalStateException(method + " " + path + ": " + c.getResponseCode() + " " + bytes);
            return new String[] {bytes.toString("UTF-8"), c.getHeaderField("X-Auth-Token")};
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text the latest dialog shows, or "" when none is showing. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : String.join("\n", Host.visibleText(d.getWindow().getDecorView()));
    }

    /** Clicks the view showing this text in the latest dialog. */
    static void clickInDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Clicks what shows this text under root: the view itself or the row or cell around it that takes clicks. */
    static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found)
            if (v.isShown() && ((TextView) v).getText().toString().equalsIgnoreCase(text)) {
                while (!v.hasOnClickListeners() && v != root) v = (View) v.getParent();
                v.performClick();
                ShadowLooper.idleMainLooper(); // a dialog's buttons run their listener through its handler
                return;
            }
        throw new AssertionError("No view shows \"" + text + "\" in " + Host.visibleText(root));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The app started from the launcher with this user signed in: Home, once the Locks tab has the SDK up and its status dialog is closed. */
    static HomeActivity home() {
        Host.launch();
        Activity home = Host.next();
        if (!(home instanceof HomeActivity)) throw new AssertionError("Started " + home);
        if (!Host.runUntil(() -> dialog().contains("status: initialized"), 30000)) throw new AssertionError("SDK not initialised: " + dialog());
        clickInDialog("Close");
        return (HomeActivity) home;
    }

    /** Waits until the view shows this text. */
    static boolean shows(View root, String text) {
        return Host.runUntil(() -> Host.visibleText(root).contains(text), 20000);
    }

    /** Releases the SDK instance the screens loaded (its threads), as the end of the app's process would. */
    static void tearDown() {
        try {
            ULockAPI api = KasApplication.Companion.getUlockInstance();
            if (api != released) api.release();
            released = api;
        } catch (UninitializedPropertyAccessException e) {
            // the screens never loaded one
        }
    }

    private static ULockAPI released;
}
