/*
 * Tests the ULockAPI lock commands on StandInLock locks. start activates and registers them
 * through DeviceTest's helpers, and admin holds the first lock's key. key builds manager and guest
 * keys from the server world's key strings and registers them. Each command goes through submit,
 * which retries until the SDK accepts it, and then await, which waits for the listener to fill its
 * reference with {task result, code or bytes}. A task result of 0 is success and 1 is failure.
 */
package com.sellaren.ulocksdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellaren.ulocksdk.device.ActivatedDevice;
import com.sellaren.ulocksdk.device.ActivatedLock;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.StandInLock;
import stubs.host.Host;
import stubs.server.World;
import unnamed.PasswordParam;
import unnamed.SsidParam;

/** Issue 6: unlock and the other lock commands, on activated stand-in locks. */
@RunWith(RobolectricTestRunner.class)
public class LockCommandTest {
    private static int serial; // the server outlives a test: each test's locks get new names
    /**
     * Addresses here carry 01 in the fifth group and names use the prefix LK0001, so they never
     * match DeviceTest's devices on the shared server.
     */
    private final StandInLock lock = new StandInLock(String.format("C0:4C:00:00:01:%02X", ++serial), "LK0001" + serial, false);
    /** A second lock, for cases that need not wait for the SDK's pause between tasks on one lock. */
    private final StandInLock other = new StandInLock(String.format("C0:4C:00:00:01:%02X", ++serial), "LK0001" + serial, false);
    private ULockAPI api;
    private ActivatedLock admin;

    /**
     * Both locks are stopped even when a test used only one; api stays null if start failed.
     */
    @After
    public void tearDown() {
        lock.stop();
        other.stop();
        if (api != null) api.release();
    }

    @Test
    public void unlocksWithAdminManagerAndGuestKeysAndLocksWithAManagerKey() throws Exception {
        start(lock);
        assertArrayEquals(new Object[]{0, 0}, unlock(admin));
        ActivatedLock manager = key(2, 0, 0);
        assertArrayEquals(new Object[]{0, 0}, unlock(manager));
        AtomicReference<Object[]> locked = new AtomicReference<>();
        submit(() -> api.lock(manager, (task, code, token, l) -> locked.set(new Object[]{task, code})));
        assertArrayEquals(new Object[]{0, 0}, await(locked));
        long now = System.currentTimeMillis();
        // The guest key is valid from a minute ago until an hour ahead.
        assertArrayEquals(new Object[]{0, 0}, unlock(key(3, now - 60000, now + 3600000)));
        byte[] kinds = new byte[lock.log.size()];
        // Byte 4 of each lock log entry reads 0 for the admin's unlock, 1 for the manager's unlock
        // and lock, and 2 for the guest's unlock, in the order they ran.
        for (int i = 0; i < kinds.length; i++) kinds[i] = lock.log.get(i)[4];
        assertArrayEquals(new byte[]{0, 1, 1, 2}, kinds);
    }

    @Test
    public void refusesAGuestKeyOutsideItsTime() throws Exception {
        start(lock);
        long now = System.currentTimeMillis();
        // A window starting in an hour is refused with task result 1 and code 135, and the lock
        // logs nothing.
        Object[] result = unlock(key(3, now + 3600000, now + 7200000));
        assertEquals(1, result[0]);
        assertEquals(135, result[1]);
        assertTrue(lock.log.isEmpty());
    }

    @Test
    public void setsTimeAndLocalTime() throws Exception {
        start(lock);
        long timestamp = System.currentTimeMillis() - 86400000L;
        AtomicReference<Object[]> result = new AtomicReference<>();
        submit(() -> api.setupTimestamp(admin, timestamp, (task, code, token, l) -> result.set(new Object[]{task, code})));
        assertArrayEquals(new Object[]{0, 0}, await(result));
        // Compared in whole seconds with 5 s of slack, the lock's clock must match the timestamp
        // set a day back.
        assertEquals(timestamp / 1000, lock.clock() / 1000, 5);

        AtomicReference<Object[]> local = new AtomicReference<>();
        submit(() -> api.setupLocalTime(admin, "20261217123000", 4, (task, code, token, l) -> local.set(new Object[]{task, code})));
        assertArrayEquals(new Object[]{0, 0}, await(local));
        // The yyyyMMddHHmmss string must come out as the lock's localTime.
        assertEquals(LocalDateTime.of(2026, 12, 17, 12, 30, 0), lock.localTime);
    }

    @Test
    public void addsQueriesAndDeletesUsersAndReadsTheLog() throws Exception {
        // The users on one lock, a missing user and the log on the other, taking turns.
        ActivatedLock second = (ActivatedLock) start(lock, other).get(1);
        AtomicReference<Object[]> password = new AtomicReference<>(), fingerprint = new AtomicReference<>();
        submit(() -> api.configPassword(admin, "2468".getBytes(StandardCharsets.US_ASCII),
                (task, code, bytes, token, l) -> password.set(new Object[]{task, bytes})));
        // assertArrayEquals compares the nested byte arrays by content.
        assertArrayEquals(new Object[]{0, new byte[]{0, 1}}, await(password));
        AtomicReference<Object[]> missing = new AtomicReference<>();
        submit(() -> api.deleteUserId(second, 1, (task, code, bytes, token, l) -> missing.set(new Object[]{task, code})));
        // User 1 doesn't exist on the second lock, so the delete fails with task result 1 and code
        // 1.
        assertArrayEquals(new Object[]{1, 1}, await(missing));
        submit(() -> api.configFP(admin, (task, code, bytes, token, l) -> fingerprint.set(new Object[]{task, bytes})));
        assertArrayEquals(new Object[]{0, new byte[]{0, 2}}, await(fingerprint));
        // This unlock gives the second lock the single log entry that the query below reads back.
        assertArrayEquals(new Object[]{0, 0}, unlock(second));

        AtomicReference<Object[]> deleted = new AtomicReference<>(), users = new AtomicReference<>();
        submit(() -> api.deleteUserId(admin, 1, (task, code, bytes, token, l) -> deleted.set(new Object[]{task, bytes})));
        assertArrayEquals(new Object[]{0, new byte[]{0, 1}}, await(deleted));
        AtomicReference<Object[]> log = new AtomicReference<>();
        submit(() -> api.queryLockLog(second, 0, 10, (task, code, bytes, token, l) -> log.set(new Object[]{task, bytes})));
        byte[] entry = other.log.get(0);
        // The log reply is a 1, then the first four bytes of that entry, then 0.
        assertArrayEquals(new Object[]{0, new byte[]{1, entry[0], entry[1], entry[2], entry[3], 0}}, await(log));
        submit(() -> api.queryUserId(admin, 0, 10, (task, code, bytes, token, l) -> users.set(new Object[]{task, bytes})));
        assertArrayEquals(new Object[]{0, new byte[]{1, 0, 2, 2}}, await(users));
    }

    @Test
    public void setsLanguageExtendsConfigAndRenamesTheRoom() throws Exception {
        start(lock);
        // Extend config first: the SDK holds a task back until 10 s after an opening task (language is one) on the lock.
        AtomicReference<Object[]> config = new AtomicReference<>();
        submit(() -> api.extendConfig(admin, Arrays.asList(new SsidParam("lobby"), new PasswordParam("s3cret")),
                (task, code, token, l) -> config.set(new Object[]{task, code})));
        assertArrayEquals(new Object[]{0, 0}, await(config));
        // The SSID param's text ends up under entry 4 of the lock's config.
        assertArrayEquals("lobby".getBytes(StandardCharsets.UTF_8), lock.config.get(4));

        AtomicReference<Object[]> language = new AtomicReference<>();
        submit(() -> api.setupLanguage(admin, ULockAPI.SETUP_LANGUAGE_ENGLISH, (task, code, bytes, token, l) -> language.set(new Object[]{task, bytes})));
        assertArrayEquals(new Object[]{0, new byte[]{1}}, await(language));
        assertEquals(ULockAPI.SETUP_LANGUAGE_ENGLISH, lock.language);

        AtomicReference<Object[]> room = new AtomicReference<>();
        // The room rename runs after bindLockKeeperUser succeeds, and its result is checked in the
        // server's record for the lock.
        assertTrue(api.bindLockKeeperUser("keeper", "keeper-pass"));
        submit(() -> api.updateLockRoomName(admin, "Room 12", (task, code, name, l) -> room.set(new Object[]{task, code})));
        assertArrayEquals(new Object[]{0, 0}, await(room));
        assertEquals("Room 12", Host.server().world.find(lock.name, false).room);
    }

    /** Initialises the SDK, activates the stand-in locks through it and registers their admin keys: admin is the first's. */
    private List<ActivatedDevice> start(StandInLock... locks) throws ULockAPIException {
        // Sets api and admin as side effects; the returned keys follow the order of the locks
        // passed in.
        api = DeviceTest.start(locks);
        List<ActivatedDevice> admins = DeviceTest.activateAndFind(api, locks);
        admin = (ActivatedLock) admins.get(0);
        return admins;
    }

    /**
     * A manager (kind 2) or guest (kind 3, valid from start to end) key from the cloud's key string,
     * registered: the SDK holds one key per lock, each key string made for it replaces the one before.
     */
    private ActivatedLock key(int kind, long start, long end) {
        World world = Host.server().world;
        String keyString;
        // The device record and the key string are both taken under the world's lock.
        synchronized (world) {
            World.Device device = world.find(lock.name, false);
            World.Share guest = null;
            // Only a guest key gets a Share, with a new id, user "guest" and its window; the Share
            // is added to the lock's record before the key string is made from it.
            if (kind == 3) {
                guest = new World.Share();
                guest.id = world.newId(4);
                guest.userId = "guest";
                guest.startMs = start;
                guest.endMs = end;
                device.guests.add(guest);
            }
            keyString = world.keyString(device, kind, guest);
        }
        ActivatedLock key = (ActivatedLock) ActivatedLock.createInstance(lock.name, keyString);
        DeviceTest.register(api, Arrays.asList(key));
        return key;
    }

    /** Unlocks with the key through the SDK; the listener's {task result, code}. */
    private Object[] unlock(ActivatedLock key) {
        AtomicReference<Object[]> result = new AtomicReference<>();
        submit(() -> api.unlock(key, (task, code, token, l) -> result.set(new Object[]{task, code})));
        return await(result);
    }

    /** Makes the call until the SDK takes it (one command per lock every 3 s, none within 6 s of an unlock). */
    private static void submit(BooleanSupplier call) {
        // Host.runUntil repeats the call until it returns true, giving up after 10 s.
        assertTrue(Host.runUntil(call, 10000));
    }

    private static Object[] await(AtomicReference<Object[]> result) {
        // Listener results get up to 30 s.
        assertTrue(Host.runUntil(() -> result.get() != null, 30000));
        return result.get();
    }
}
