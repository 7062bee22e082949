package lock_app.kas.com.au.kas_manager_app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellaren.ulocksdk.ULockAPI;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import kotlin.UninitializedPropertyAccessException;
import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity;
import stubs.device.StandInLock;
import stubs.host.Host;
import stubs.server.World;

/**
 * A user of the cloud and what they hold, set up through the stub server's endpoints the way other
 * phones and the SDK would have left it; and the steps the job tests share (reading and clicking what
 * the screens show, Setup's activation).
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
        return device("LK" + Host.server().world.newId(3).toUpperCase(), false);
    }

    String gateway() {
        return device("GW" + Host.server().world.newId(3).toUpperCase(), true);
    }

    /** A lock or gateway of this name, set up as above: a stand-in of the name that is not activated was deactivated since. */
    String device(String name, boolean gateway) {
        World w = Host.server().world;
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

    /** Shares a guest key (times yyMMddHHmm) with whoever has the email, registered or not. */
    void shareGuestKey(String lock, String name, String email, String start, String end) {
        call("POST", "/api/locks/guestKeys/" + lock, "receiver_name=" + enc(name) + "&receiver_email=" + enc(email)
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
            String answer;
            try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
                answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (c.getResponseCode() != 200) throw new IllegalStateException(method + " " + path + ": " + c.getResponseCode() + " " + answer);
            return new String[] {answer, c.getHeaderField("X-Auth-Token")};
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

    /** The unlock event the cloud recorded for the lock, once it has recorded one. */
    static JsonObject unlockEvent(String lock) {
        World world = Host.server().world;
        assertTrue(Host.runUntil(() -> {
            synchronized (world) {
                return world.find(lock, false).unlockEvents.size() == 1;
            }
        }, 10000));
        synchronized (world) {
            return world.find(lock, false).unlockEvents.get(0);
        }
    }

    /** The text the latest dialog shows, or "" when none is showing. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : String.join("\n", Host.visibleText(d.getWindow().getDecorView()));
    }

    /** The text of the latest dialog's message (view_custom_dialog), or "" if none is showing. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        TextView message = dialog.findViewById(R.id.dialog_msg);
        return message == null ? "" : message.getText().toString();
    }

    static void awaitDialog(String text, long timeoutMs) {
        assertTrue("dialog \"" + text + "\", showing \"" + dialogMessage() + "\"",
                Host.runUntil(() -> dialogMessage().equals(text), timeoutMs));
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

    /** The app started from the launcher, signed in: Home once the Locks tab has the SDK up and its status dialog is closed. */
    static HomeActivity home() {
        Host.launch();
        Activity home = Host.next();
        assertTrue("started " + home, home instanceof HomeActivity);
        awaitDialog("status: initialized", 30000);
        clickInDialog("Close");
        return (HomeActivity) home;
    }

    static void tab(HomeActivity home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_navigation)).setSelectedItemId(item);
        Host.runUntil(() -> true, 0);
    }

    /** Setup tab: scans, taps the device in the list of new devices and waits for the app's report of its activation. */
    static void activate(HomeActivity home, StandInLock device) {
        newDevice(home, device.name).findViewById(R.id.deviceName).performClick();
        awaitDialog(device.gateway ? "Reported Gateway to server success" : "Successfully activated lock", 60000);
        clickInDialog("Close");
    }

    /**
     * Setup tab: the row of a device in the list of new devices (the SDK's, seen in the last half
     * minute), found the way a user does: scan, refresh, scroll down and back to the top.
     */
    static View newDevice(HomeActivity home, String name) {
        tab(home, R.id.home_menu_c);
        View setup = home.getSetupFragment().getView();
        if (setup.findViewById(R.id.deviceList) == null) setup.findViewById(R.id.btnScan).performClick();
        assertTrue(Host.runUntil(() -> setup.findViewById(R.id.deviceList) != null, 5000));
        ListView devices = setup.findViewById(R.id.deviceList);
        boolean listed = Host.runUntil(() -> {
            if (row(devices, name) != null) return true;
            if (devices.canScrollList(1)) {
                devices.scrollListBy(devices.getHeight() / 2);
            } else {
                devices.setSelection(0);
                setup.findViewById(R.id.refresh).performClick();
            }
            return false;
        }, 20000);
        assertTrue(name + " not in " + Host.visibleText(devices), listed);
        return row(devices, name);
    }

    /**
     * Waits until the list shows a row holding this text that passes the check; meanwhile, if given,
     * refresh is clicked every other second, as a user would while the list is not up to date yet.
     */
    static View awaitRow(ViewGroup list, String text, View refresh, Predicate<View> check) {
        long[] clicked = {System.currentTimeMillis()};
        assertTrue("no row " + text + " in " + Host.visibleText(list), Host.runUntil(() -> {
            View row = row(list, text);
            if (row != null && check.test(row)) return true;
            if (refresh != null && System.currentTimeMillis() - clicked[0] > 2000) {
                refresh.performClick();
                clicked[0] = System.currentTimeMillis();
            }
            return false;
        }, 30000));
        return row(list, text);
    }

    /** The shown row (a child of the list) with a text view that reads text; null if none. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (Host.visibleText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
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
