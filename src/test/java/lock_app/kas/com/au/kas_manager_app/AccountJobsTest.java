/*
 * Robolectric tests of the Account tab and push messaging against the stub server; each test gets
 * a registered, signed-in owner, who is torn down afterwards. One test opens the Account tab,
 * checks the profile text and logs out, expecting home to finish, the stored auth to read "null"
 * and the welcome screen to follow. The other delivers a push token, checks that preferences hold
 * it, opens home, waits for the server's user record to list the token, then delivers a message
 * and checks the debug log line it leaves.
 */
package lock_app.kas.com.au.kas_manager_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity;
import lock_app.kas.com.au.kas_manager_app.features.login.WelcomeActivity;
import stubs.host.Host;
import stubs.server.World;

/** Issue 8: the Account tab (profile, logout) and the push token the messaging service stores and the tab registers. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The server threads change the world too, so every read here locks on it.
     */
    private final World world = Host.server().world;
    private final Owner owner = Owner.register("Olivia Owner").signIn();
    /**
     * The app keeps auth and the push token in the application's default preferences.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        Owner.tearDown();
    }

    @Test
    public void showsTheProfileAndLogsOut() {
        HomeActivity home = Owner.home();
        home.findViewById(R.id.home_menu_d).performClick();
        View account = home.getAccountFragment().getView();
        assertTrue(Host.visibleText(account).containsAll(Arrays.asList(owner.email, owner.name, owner.name + "'s place")));
        account.findViewById(R.id.btn_logout).performClick();
        assertTrue(home.isFinishing());
        // Logout writes the literal string "null" rather than removing the key, so the read
        // returns "null" and not the null default.
        assertEquals("null", prefs.getString("auth", null));
        Activity welcome = Host.next();
        assertTrue(welcome instanceof WelcomeActivity);
        assertEquals(Collections.singletonList("Log in"), Host.visibleText(welcome.findViewById(android.R.id.content)));
    }

    @Test
    public void storesThePushTokenRegistersItAndReceivesAMessage() {
        Host.deliverPushToken("fcm-token-1");
        assertEquals("fcm-token-1", prefs.getString("device_push_token", null));
        Owner.home();
        // The token reaches the server asynchronously; poll for up to 10 seconds, reading the user
        // under the world's lock.
        assertTrue(Host.runUntil(() -> {
            synchronized (world) {
                return world.users.get(owner.id).pushTokens.contains("fcm-token-1");
            }
        }, 10000));
        Host.deliverPushMessage("1234567890", Collections.singletonMap("lock", "LK0001"));
        // The first SERVICE log entry names the sender at debug level.
        assertEquals("From: 1234567890", ShadowLog.getLogsForTag("SERVICE").get(0).msg);
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("SERVICE").get(0).type);
    }
}
