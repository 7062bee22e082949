package lock_app.kas.com.au.kas_manager_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity;
import lock_app.kas.com.au.kas_manager_app.features.pin.PinGenerate;
import stubs.host.Host;
import stubs.server.World;

/** Issue 8: the owner's jobs on a lock and a gateway that run on the cloud alone, from the Home tabs. */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {
    private final World world = Host.server().world;
    private final Owner owner = Owner.register("Olivia Owner").signIn();

    @After
    public void tearDown() {
        Owner.tearDown();
    }

    @Test
    public void unlocksALockRemotely() {
        String lock = owner.lock();
        View locks = openSheet(lock);
        locks.findViewById(R.id.remote_unlock).performClick();
        assertTrue(Host.runUntil(() -> Owner.dialog().contains("Unlocked successfully"), 10000));
        synchronized (world) {
            // A remote unlock records key_type -1, unlike 0 for an unlock over BLE.
            assertEquals(-1, world.devices.get(lock).unlockEvents.get(0).get("key_type").getAsInt());
        }
    }

    @Test
    public void renamesALock() {
        String lock = owner.lock();
        rename(openSheet(lock), R.id.edit_lock_name, lock, "Front door");
    }

    @Test
    public void syncsTheTimestampAndGeneratesAPin() {
        String lock = owner.lock();
        // Epoch seconds a day back; for example, 200000 becomes 200000 - 86400 = 113600.
        long yesterday = System.currentTimeMillis() / 1000 - 86400;
        // The stale timestamp is set on the cloud before Home starts, so the PIN screen first
        // shows it as the last sync.
        Owner.call("PUT", "/api/crypto/" + lock + "/timestamp", "new_timestamp=" + yesterday, owner.token);
        HomeActivity home = Owner.home();
        View locks = openSheet(home, lock);
        locks.findViewById(R.id.auto_gen_code).performClick();
        // Idling the main looper lets the fragment transaction commit before the container is
        // looked up.
        ShadowLooper.idleMainLooper();
        PinGenerate pin = (PinGenerate) home.getSupportFragmentManager().findFragmentById(R.id.frmLocksFragment);
        View screen = pin.getView();
        assertTrue(Owner.shows(screen, "Synced: " + minute(yesterday)));
        screen.findViewById(R.id.setClock).performClick();
        // setClock writes the new stamp into syncStamp, so a non-empty field means the sync
        // finished.
        assertTrue(Host.runUntil(() -> ((TextView) screen.findViewById(R.id.syncStamp)).length() > 0, 10000));
        long stamp = Long.parseLong(((TextView) screen.findViewById(R.id.syncStamp)).getText().toString());
        assertTrue(Owner.shows(screen, "Synced: " + minute(stamp)));
        ((TextView) screen.findViewById(R.id.txtName)).setText("Cleaner");
        screen.findViewById(R.id.btnGeneratePin).performClick();
        assertTrue(Host.runUntil(() -> Owner.dialog().startsWith("PIN code"), 10000));
        // This is the hours from the synced stamp to the PIN's start, plus the zone's raw offset
        // in whole hours. With a start date of 10,800,000 ms, a stamp of 3,600 and UTC+10: (10,800
        // - 3,600) / 3,600 = 2, plus 36,000,000 / 3,600,000 = 10, giving 12. getRawOffset leaves
        // out daylight saving.
        int start = (int) ((pin.viewModel.getStartDate().getValue() / 1000 - stamp) / 3600) + TimeZone.getDefault().getRawOffset() / 3600000;
        synchronized (world) {
            World.Device d = world.devices.get(lock);
            assertEquals(stamp, d.timestamp);
            // Owner.dialog joins the visible texts with newlines, so the PIN the World computes
            // for the device must sit between the title and the Ok button.
            assertEquals("PIN code\n" + world.pin(d, 2, start, 1) + "\nOk", Owner.dialog());
        }
        Owner.clickInDialog("Ok");
        // Because the reset removes the lock from the cloud, the next generate gets the cloud's
        // refusal.
        Owner.call("POST", "/api/locks/reset", "l_factory_name=" + lock, owner.token); // the lock is deleted elsewhere meanwhile
        screen.findViewById(R.id.btnGeneratePin).performClick();
        assertTrue(Host.runUntil(() -> Owner.dialog().contains("No such lock: " + lock), 10000));
    }

    @Test
    public void renamesAGatewayAndShowsTheCloudsRefusalOfAnEmptyName() {
        String gateway = owner.gateway();
        HomeActivity home = Owner.home();
        home.findViewById(R.id.home_menu_b).performClick();
        View gateways = home.getGatewayFragment().getView();
        assertTrue(Owner.shows(gateways, gateway));
        Owner.click(gateways, gateway);
        assertTrue(Owner.shows(gateways, "Select an option for :  " + gateway));
        gateways.findViewById(R.id.edit_name).performClick();
        // Ok with nothing typed sends an empty title, and the app shows the cloud's JSON error as
        // it came back.
        Owner.clickInDialog("Ok");
        assertTrue(Host.runUntil(() -> Owner.dialog().contains("Error  : {\"message\":\"A title is required\"}"), 10000));
        Owner.clickInDialog("Ok");
        rename(gateways, R.id.edit_name, gateway, "Lobby gateway");
    }

    /** Renames the device whose options sheet the tab shows through its edit button: the tab and the cloud show the title. */
    private void rename(View tab, int edit, String device, String title) {
        tab.findViewById(edit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edited_name)).setText(title);
        Owner.clickInDialog("Ok");
        assertTrue(Owner.shows(tab, title));
        synchronized (world) {
            assertEquals(title, world.devices.get(device).title);
        }
    }

    private static String minute(long epochSeconds) {
        // The stamp is formatted to the minute in the default zone and locale, the way the
        // screen's "Synced:" line shows it; seconds are dropped.
        return new SimpleDateFormat("dd MMM, yyyy HH:mm").format(new Date(epochSeconds * 1000));
    }

    private View openSheet(String lock) {
        // Each call launches Home again from the launcher.
        return openSheet(Owner.home(), lock);
    }

    /** The Locks tab with the options sheet of this lock open. */
    private static View openSheet(HomeActivity home, String lock) {
        View locks = home.getLocksFragment().getView();
        assertTrue(Owner.shows(locks, lock));
        Owner.click(locks, lock);
        assertTrue(Owner.shows(locks, "Select an option for :  " + lock));
        return locks;
    }
}
