package lock_app.kas.com.au.kas_manager_app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sellaren.ulocksdk.ULockAPI;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kotlin.UninitializedPropertyAccessException;
import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity;
import stubs.device.StandInLock;
import stubs.host.Host;
import stubs.server.World;

/**
 * What the device job tests share: the cloud's state another phone left (a signed-in owner, a lock or
 * gateway the owner activated earlier), and reading and clicking what the screens show.
 */
final class Screens {
    private Screens() {
    }

    /** A registered user with a session of their own; the session's token. */
    static String session(String name) {
        World world = Host.server().world;
        World.User user = new World.User();
        synchronized (world) {
            user.id = world.newId(12);
            user.name = name;
            user.email = name.toLowerCase() + "." + user.id + "@example.com";
            user.propertyName = name + "'s place";
            user.password = "pa55word";
            world.users.put(user.id, user);
            String token = world.newId(20);
            world.sessions.put(token, user.id);
            return token;
        }
    }

    /** A registered user signed in on this phone: the preferences the login screen stores. */
    static World.User signIn(String name) {
        String token = session(name);
        World.User user;
        synchronized (Host.server().world) {
            user = Host.server().world.users.get(Host.server().world.sessions.get(token));
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("auth", token).putString("id", user.id).putString("email", user.email)
                .putString("name", user.name).putString("property_name", user.propertyName).commit();
        return user;
    }

    /**
     * A lock or gateway registered with the lock web service and activated by the owner on another
     * phone, with keys of its own: a stand-in of the same name that is not activated is deactivated.
     */
    static World.Device ownedElsewhere(World.User owner, String name, boolean gateway) {
        World world = Host.server().world;
        synchronized (world) {
            World.Device d = new World.Device();
            d.gateway = gateway;
            d.name = d.title = name;
            d.lockId = world.newId(8);
            d.ownerKey = world.newId(8);
            if (!gateway) {
                d.guestKey = world.newId(8);
                d.familyKeys.add(world.newId(8));
            }
            d.random = "123456";
            d.cloudId = world.newId(12);
            d.admin = owner.id;
            d.time = d.lastSeen = d.activatedAt = System.currentTimeMillis();
            world.devices.put(name, d);
            return d;
        }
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
    static View awaitRow(ViewGroup list, String text, View refresh, java.util.function.Predicate<View> check) {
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

    /** Clicks the latest dialog's button with this label. */
    static void clickInDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        for (View v : buttons(dialog.getWindow().getDecorView()))
            if (((Button) v).getText().toString().equalsIgnoreCase(label)) {
                v.performClick();
                Host.runUntil(() -> true, 0);
                return;
            }
        throw new AssertionError("no button " + label + " in " + Host.visibleText(dialog.getWindow().getDecorView()));
    }

    private static java.util.List<View> buttons(View root) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (root instanceof Button && root.isShown()) found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(buttons(((ViewGroup) root).getChildAt(i)));
        return found;
    }

    /** Releases the SDK instance the screens loaded, as the end of the app's process would. */
    static void releaseSdk() {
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
