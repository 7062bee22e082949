package lock_app.kas.com.au.kas_manager_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDrawable;

import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity;
import stubs.device.StandInLock;
import stubs.host.Host;
import stubs.server.World;

/** Issue 9: the SDK start, Setup's activation, and unlock, reset and delete of a lock, from the Home tabs. */
@RunWith(RobolectricTestRunner.class)
public class LockBleJobsTest {
    private static int serial; // the server outlives a test: each test's devices get new names
    private final StandInLock lock = new StandInLock(String.format("C0:4B:09:00:01:%02X", ++serial), "SS9100" + serial, false);
    /**
     * Field initializers run in order, so this reads the value the lock's ++serial just set, and
     * both devices share the last byte. In the third test, for example, the lock is
     * C0:4B:09:00:01:03 "SS91003" and the gateway is C0:4B:09:00:02:03 "GW91003".
     */
    private final StandInLock gateway = new StandInLock(String.format("C0:4B:09:00:02:%02X", serial), "GW9100" + serial, true);
    private final World world = Host.server().world;
    /**
     * JUnit makes a new instance per test, so each test registers and signs in its own user.
     */
    private final Owner owner = Owner.register("Owner").signIn();

    @After
    public void tearDown() {
        lock.stop();
        gateway.stop();
        Owner.tearDown();
    }

    @Test
    public void setupActivatesALockAndAGatewayThatTheirTabsShowInRange() {
        lock.start();
        gateway.start();
        HomeActivity home = Owner.home();
        // The lock is activated first and its row is not used here; the gateway follows on the
        // same Setup tab.
        activatedLockRow(home);
        Owner.activate(home, gateway);
        synchronized (world) {
            // The boolean to find selects between a lock (false) and a gateway (true), as it does
            // in Owner.device.
            assertEquals(owner.id, world.find(lock.name, false).admin);
            assertEquals(owner.id, world.find(gateway.name, true).admin);
        }
        Owner.tab(home, R.id.home_menu_a);
        assertTrue(Owner.row(home.findViewById(R.id.locksList), lock.name).findViewById(R.id.unlockBtn).isShown());
        Owner.tab(home, R.id.home_menu_b);
        View gateways = home.getGatewayFragment().getView();
        // awaitRow clicks refresh every two seconds, for up to 30 seconds, until the gateway's row
        // has a BLE icon built from ble_active. The resource id is read back through the
        // ShadowDrawable.
        Owner.awaitRow(gateways.findViewById(R.id.gatewayList), gateway.name, gateways.findViewById(R.id.refresh),
                row -> ((ShadowDrawable) Shadow.extract(((ImageView) row.findViewById(R.id.bleIcon)).getDrawable())).getCreatedFromResId() == R.drawable.ble_active);
    }

    @Test
    public void showsWhyALockRefusedActivationAndReportsNothing() {
        lock.activationCode = "123456"; // not the code the SDK sends
        lock.start();
        Owner.newDevice(Owner.home(), lock.name).findViewById(R.id.addUnactivelock).performClick();
        // Only the prefix is checked, because the reason after the colon comes from the refusal.
        // The wait is up to 60 seconds, as with a successful activation.
        assertTrue(Host.runUntil(() -> Owner.dialogMessage().startsWith("Failed to activate " + lock.name + ": "), 60000));
        assertFalse(lock.isActivated());
        synchronized (world) {
            assertNull(world.find(lock.name, false));
        }
    }

    @Test
    public void unlocksALockFromItsRowAndReportsTheUnlock() {
        lock.start();
        activatedLockRow(Owner.home()).findViewById(R.id.unlockBtn).performClick();
        Owner.awaitDialog("Unlocked successfully", 30000);
        assertFalse(lock.log.isEmpty());
        JsonObject event = Owner.unlockEvent(lock.name);
        assertEquals(owner.id, event.get("user_id").getAsString());
        // A BLE unlock from the row reports key_type 0; LockJobsTest's remote unlock reports -1.
        assertEquals(0, event.get("key_type").getAsInt());
    }

    @Test
    public void resetsALockOverBleAndReportsIt() {
        lock.start();
        HomeActivity home = Owner.home();
        View row = activatedLockRow(home);
        // This second lock exists only on the cloud, so it appears in the list only after a
        // reload.
        String other = owner.lock(); // listed after it
        row.performClick();
        ViewGroup locks = home.findViewById(R.id.locksList);
        View sheet = home.findViewById(R.id.bottom_sheet);
        // The sheet title has two spaces after the colon, which matches the app's text exactly.
        assertEquals("Select an option for :  " + lock.name, ((TextView) sheet.findViewById(R.id.factName)).getText().toString());
        home.getLocksFragment().getView().findViewById(R.id.refresh).performClick(); // the list reloads before the reset
        assertTrue(Owner.shows(locks, other));
        sheet.findViewById(R.id.reset).performClick();
        Owner.awaitDialog("Reset " + lock.name + " successfully", 30000);
        assertFalse(lock.isActivated());
        // The row can outlive the reset dialog briefly, so the test waits up to 10 seconds for it
        // to go.
        assertTrue(Host.runUntil(() -> Owner.row(locks, lock.name) == null, 10000));
        synchronized (world) {
            assertNull(world.find(lock.name, false));
        }
    }

    @Test
    public void deletesALockDeactivatedElsewhere() {
        owner.device(lock.name, false);
        lock.start();
        HomeActivity home = Owner.home();
        ViewGroup locks = home.findViewById(R.id.locksList);
        // The row is found by its status text, and the check makes sure that row also carries this
        // lock's name before it is clicked.
        Owner.awaitRow(locks, "Invalid - Reactivate", home.getLocksFragment().getView().findViewById(R.id.refresh),
                r -> Host.visibleText(r).contains(lock.name)).performClick();
        assertEquals("The Lock has been Deactivated, please delete and Reactivate", Owner.dialogMessage());
        Owner.clickInDialog("DELETE");
        assertTrue(Host.runUntil(() -> Owner.row(locks, lock.name) == null, 10000));
        synchronized (world) {
            assertNull(world.find(lock.name, false));
        }
    }

    /** Activates the lock from Setup and waits until the Locks tab shows it in range (Unlock shown): its row. */
    private View activatedLockRow(HomeActivity home) {
        Owner.activate(home, lock);
        Owner.tab(home, R.id.home_menu_a);
        View tab = home.getLocksFragment().getView();
        // The row is looked up again after the wait. awaitRow gives up after 30 seconds of
        // refreshing every two seconds.
        return Owner.awaitRow(tab.findViewById(R.id.locksList), lock.name, tab.findViewById(R.id.refresh),
                row -> row.findViewById(R.id.unlockBtn).isShown());
    }
}
