package lock_app.kas.com.au.kas_manager_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.sellaren.ulocksdk.ULockAPI;
import com.sellaren.ulocksdk.ULockAPIResult;
import com.sellaren.ulocksdk.device.UnactivatedDevice;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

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
        Screens.releaseSdk();
    }

    @Test
    public void guestLinkShowsReadyWaitingAndExpiredKeysAndUnlocksWithTheReadyOne() {
        String owner = Screens.session("Owner");
        World.User user;
        synchronized (world) {
            user = world.users.get(world.sessions.get(owner));
        }
        activatedOnTheOwnersPhone(user);
        Screens.ownedElsewhere(user, "SS9301" + serial, false);
        Screens.ownedElsewhere(user, "SS9302" + serial, false);
        long now = System.currentTimeMillis(), hour = 3600000;
        String guest = "guest." + world.newId(4) + "@example.com";
        share(owner, lock.name, guest, now - hour, now + 24 * hour);
        share(owner, "SS9301" + serial, guest, now + 24 * hour, now + 48 * hour);
        share(owner, "SS9302" + serial, guest, now - 48 * hour, now - 24 * hour);
        String link;
        synchronized (world) {
            String[] mail = world.outbox.get(world.outbox.size() - 1);
            assertEquals(guest, mail[0]);
            link = mail[2].substring(mail[2].indexOf("kaslock://"));
        }
        String guestId = link.substring(link.lastIndexOf('/') + 1);

        MobileKeysActivity keys = openLink(link);
        ViewGroup list = keys.findViewById(R.id.keys_list);
        View ready = Screens.awaitRow(list, lock.name, null, row -> row.findViewById(R.id.unlockBtn).isShown());
        assertTrue(Host.visibleText(ready).contains("Ready to use."));
        assertTrue(Host.visibleText(Screens.row(list, "SS9301" + serial)).contains("Waiting for Check in time."));
        assertTrue(Host.visibleText(Screens.row(list, "SS9302" + serial)).contains("Key expired"));
        ready.findViewById(R.id.unlockBtn).performClick();
        Screens.awaitDialog("Unlocked successfully", 30000);
        assertEquals(2, lock.log.get(0)[4]); // the lock was opened with its guest key
        assertTrue(Host.runUntil(() -> {
            synchronized (world) {
                return world.find(lock.name, false).unlockEvents.size() == 1;
            }
        }, 10000));
        synchronized (world) {
            JsonObject event = world.find(lock.name, false).unlockEvents.get(0);
            assertEquals(guestId, event.get("user_id").getAsString());
            assertEquals(3, event.get("key_type").getAsInt());
        }
    }

    @Test
    public void logsTheGuestOutWhenTheKeysAreGone() {
        MobileKeysActivity keys = openLink("kaslock://guest/" + world.newId(12)); // keys removed, user gone
        assertTrue(Host.runUntil(() -> Host.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Sorry this keys are no longer available. You will be logged out"), 20000));
        Screens.clickInDialog("Ok");
        assertTrue(keys.isFinishing());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(keys).getString("userId", null));
        assertEquals(WelcomeActivity.class.getName(), Shadow.<ShadowApplication>extract(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    /** The VIEW intent a mail app sends for the link, resolved through the app's manifest, then the guest key screen it opens. */
    private MobileKeysActivity openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull(target);
        assertEquals(WelcomeActivity.class.getName(), target.activityInfo.name);
        Host.start(view.setClassName(target.activityInfo.packageName, target.activityInfo.name));
        ShadowApplication app = Shadow.extract(RuntimeEnvironment.getApplication());
        Intent next = app.getNextStartedActivity();
        assertEquals(MobileKeysActivity.class.getName(), next.getComponent().getClassName());
        assertNull("the link opens one guest key screen", app.getNextStartedActivity());
        return (MobileKeysActivity) Host.start(next);
    }

    /**
     * What the owner's phone did: the SDK activated the stand-in and registered it; the owner reported
     * it to the cloud.
     */
    private void activatedOnTheOwnersPhone(World.User owner) {
        AtomicReference<ULockAPIResult> init = new AtomicReference<>();
        try {
            ULockAPI.createInstance("YOUR_ULOCK_APP_KEY", init::set, false);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue(Host.runUntil(() -> init.get() != null, 20000));
        ULockAPI api = (ULockAPI) init.get().getResult();
        lock.start();
        AtomicReference<UnactivatedDevice> found = new AtomicReference<>();
        assertTrue(Host.runUntil(() -> {
            for (UnactivatedDevice d : api.getUnactivatedDevices()) if (d.getName().equals(lock.name)) found.set(d);
            return found.get() != null;
        }, 20000));
        AtomicReference<Integer> activated = new AtomicReference<>();
        assertTrue(api.activateDevice(found.get(), (type, code, message, a, u) -> activated.set(type)));
        assertTrue(Host.runUntil(() -> activated.get() != null, 60000));
        assertEquals(0, (int) activated.get());
        api.release();
        synchronized (world) {
            world.find(lock.name, false).admin = owner.id;
        }
    }

    /** The owner shares a guest key from start to end through the cloud, which mails the guest a link. */
    private void share(String owner, String lock, String guest, long start, long end) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmm");
        f.setTimeZone(world.timeZone);
        String form = "receiver_name=Guest&receiver_email=" + guest + "&receiver_message=enjoy&l_start_time="
                + f.format(new Date(start)) + "&l_end_time=" + f.format(new Date(end));
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server().appBaseUrl() + "locks/guestKeys/" + lock).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("X-Auth-Token", owner);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, c.getResponseCode());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
