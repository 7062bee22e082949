package lock_app.kas.com.au.kas_manager_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.sellaren.ulocksdk.DeviceTest;
import com.sellaren.ulocksdk.ULockAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import lock_app.kas.com.au.kas_manager_app.features.home.MobileKeysActivity;
import lock_app.kas.com.au.kas_manager_app.features.login.WelcomeActivity;
import stubs.device.StandInLock;
import stubs.host.Host;
import stubs.server.World;

/** Issue 9: a guest opens the link the cloud mailed them, sees the keys shared to them and unlocks with the valid one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp") // a phone that shows three keys without scrolling
public class GuestKeysTest {
    private static int serial; // the server outlives a test: each test's devices get new names
    private final StandInLock lock = new StandInLock(String.format("C0:4B:09:00:04:%02X", ++serial), "SS9300" + serial, false);
    private final World world = Host.server().world;

    @After
    public void tearDown() {
        lock.stop();
        Owner.tearDown();
    }

    @Test
    public void guestLinkShowsReadyWaitingAndExpiredKeysAndUnlocksWithTheReadyOne() throws Exception {
        Owner owner = Owner.register("Owner");
        activatedOnTheOwnersPhone(owner);
        owner.device("SS9301" + serial, false);
        owner.device("SS9302" + serial, false);
        long now = System.currentTimeMillis(), hour = 3600000;
        String guest = "guest." + world.newId(4) + "@example.com";
        share(owner, lock.name, guest, now - hour, now + 24 * hour);
        share(owner, "SS9301" + serial, guest, now + 24 * hour, now + 48 * hour);
        share(owner, "SS9302" + serial, guest, now - 48 * hour, now - 24 * hour);
        String link = link(guest);
        String guestId = link.substring(link.lastIndexOf('/') + 1);

        MobileKeysActivity keys = openLink(link, false);
        ViewGroup list = keys.findViewById(R.id.keys_list);
        View ready = Owner.awaitRow(list, lock.name, null, row -> row.findViewById(R.id.unlockBtn).isShown());
        assertTrue(Host.visibleText(ready).contains("Ready to use."));
        assertTrue(Host.visibleText(Owner.row(list, "SS9301" + serial)).contains("Waiting for Check in time."));
        assertTrue(Host.visibleText(Owner.row(list, "SS9302" + serial)).contains("Key expired"));
        ready.findViewById(R.id.unlockBtn).performClick();
        Owner.awaitDialog("Unlocked successfully", 30000);
        assertEquals(2, lock.log.get(0)[4]); // the lock was opened with its guest key
        JsonObject event = Owner.unlockEvent(lock.name);
        assertEquals(guestId, event.get("user_id").getAsString());
        assertEquals(3, event.get("key_type").getAsInt());
    }

    @Test
    public void logsTheGuestOutWhenTheKeysAreGone() {
        MobileKeysActivity keys = openLink("kaslock://guest/" + world.newId(12), false); // keys removed, user gone
        assertTrue(Host.runUntil(() -> Host.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Sorry this keys are no longer available. You will be logged out"), 20000));
        Owner.clickInDialog("Ok");
        assertTrue(keys.isFinishing());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(keys).getString("userId", null));
        assertEquals(WelcomeActivity.class.getName(), Shadow.<ShadowApplication>extract(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadsTheKeysOnceTheGuestClosesTheBluetoothPrompt() {
        Owner owner = Owner.register("Owner");
        String door = owner.lock();
        String guest = "guest." + world.newId(4) + "@example.com";
        long now = System.currentTimeMillis();
        share(owner, door, guest, now - 3600000, now + 86400000);
        MobileKeysActivity keys = openLink(link(guest), true);
        assertEquals("please turn on your Bluetooth, once Bluetooth is turned on tap on the close button below", Owner.dialogMessage());
        Owner.clickInDialog("Close");
        Owner.awaitRow(keys.findViewById(R.id.keys_list), door, null, row -> Host.visibleText(row).contains("Ready to use."));
    }

    /** The link in the last mail the cloud sent, to this guest. */
    private String link(String guest) {
        synchronized (world) {
            String[] mail = world.outbox.get(world.outbox.size() - 1);
            assertEquals(guest, mail[0]);
            return mail[2].substring(mail[2].indexOf("kaslock://"));
        }
    }

    /**
     * The VIEW intent a mail app sends for the link, resolved through the app's manifest, then the guest key screen it opens;
     * Bluetooth may still be off by then (the welcome screen's enable() takes a moment on a phone).
     */
    private MobileKeysActivity openLink(String link, boolean bluetoothStillOff) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull(target);
        assertEquals(WelcomeActivity.class.getName(), target.activityInfo.name);
        Host.start(view.setClassName(target.activityInfo.packageName, target.activityInfo.name));
        ShadowApplication app = Shadow.extract(RuntimeEnvironment.getApplication());
        Intent next = app.getNextStartedActivity();
        assertEquals(MobileKeysActivity.class.getName(), next.getComponent().getClassName());
        assertNull("the link opens one guest key screen", app.getNextStartedActivity());
        if (bluetoothStillOff) BluetoothAdapter.getDefaultAdapter().disable();
        return (MobileKeysActivity) Host.start(next);
    }

    /**
     * What the owner's phone did: the SDK activated the stand-in and registered it; the owner reported
     * it to the cloud.
     */
    private void activatedOnTheOwnersPhone(Owner owner) throws Exception {
        ULockAPI api = DeviceTest.start(lock);
        assertEquals(0, DeviceTest.activation(api, lock)[0]);
        api.release();
        synchronized (world) {
            world.find(lock.name, false).admin = owner.id;
        }
    }

    /** The owner shares a guest key from start to end through the cloud, which mails the guest a link. */
    private void share(Owner owner, String lock, String guest, long start, long end) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmm");
        f.setTimeZone(world.timeZone);
        owner.shareGuestKey(lock, "Guest", guest, f.format(new Date(start)), f.format(new Date(end)));
    }
}
