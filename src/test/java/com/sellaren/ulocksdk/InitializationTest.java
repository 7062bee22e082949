/*
 * Tests ULockAPI.createInstance against the StubServer from Host. A success stores an instance
 * that loadULockAPIInstance finds again, while an expired token, an empty app id or an unreachable
 * address give failure codes and store nothing. Two further tests check that offline locks are
 * read again after a failed load and that error stats reach the server. Every instance created is
 * kept in loaded, so the @After method releases it.
 */
package com.sellaren.ulocksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sellaren.ulocksdk.device.ActivatedLock;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.server.StubServer;
import stubs.server.World;
import unnamed.AlwaysAvailable;
import unnamed.BleScanMonitor;
import unnamed.BleServiceManager;
import unnamed.LocalFileStore;
import unnamed.OfflineLockManager;
import unnamed.SessionManager;

/** Issue 4: ULockAPI.createInstance against the stub lock web service, the instance file and its checks. */
@RunWith(RobolectricTestRunner.class)
public class InitializationTest {
    private final StubServer server = Host.server();
    private final List<ULockAPI> loaded = new ArrayList<>();

    @After
    public void releaseInstances() {
        for (ULockAPI api : loaded) api.release();
    }

    /**
     * Asserts that the call is accepted, waits up to 30 s for the callback and records any
     * instance for release; a failed result carries a null instance and is not recorded.
     */
    private ULockAPIResult createInstance(String appId) throws Exception {
        AtomicReference<ULockAPIResult> result = new AtomicReference<>();
        assertTrue(ULockAPI.createInstance(appId, result::set, false));
        assertTrue(Host.runUntil(() -> result.get() != null, 30000));
        if (result.get().getResult() != null) loaded.add((ULockAPI) result.get().getResult());
        return result.get();
    }

    @Test
    public void createsAnInstanceAndLoadsItAgainFromTheStoredFile() throws Exception {
        ULockAPIResult result = createInstance("app-1");
        assertEquals(ULockAPI.INITIALIZE_RESULT_SUCCEED, result.getCode());
        assertTrue(result.getResult() instanceof ULockAPI);

        // The secret key the service gave opens the key strings the cloud hands out.
        World.Device lock = new World.Device();
        lock.name = "KAS-0001";
        lock.lockId = "0a01020304050607";
        lock.ownerKey = "00112233445566778899aabbccddeeff";
        // The world is read under its own lock, as every test here does.
        synchronized (server.world) {
            assertNotNull(ActivatedLock.createInstance(lock.name, server.world.keyString(lock, 1, null)));
        }

        // Only the same app id with the same flag loads the stored instance; another id or the
        // other flag gives null.
        ULockAPI again = ULockAPI.loadULockAPIInstance("app-1", false);
        assertNotNull(again);
        loaded.add(again);
        assertNull(ULockAPI.loadULockAPIInstance("app-2", false));
        assertNull(ULockAPI.loadULockAPIInstance("app-1", true));
    }

    @Test
    public void refusesAStoredInstanceWhoseTokenExpired() throws Exception {
        long lifetime = server.world.accessTokenSeconds;
        // A zero token lifetime makes the new token expired; the finally block restores the
        // lifetime because the server outlives the test.
        server.world.accessTokenSeconds = 0;
        ULockAPIResult result;
        try {
            result = createInstance("app-1");
        } finally {
            server.world.accessTokenSeconds = lifetime;
        }
        assertEquals(ULockAPI.INITIALIZE_RESULT_FAILED, result.getCode());
        assertNull(result.getResult());
        assertNull(ULockAPI.loadULockAPIInstance("app-1", false));
    }

    @Test
    public void aRefusedTokenFailsAndNoServerIsNetworkNotReady() throws Exception {
        ULockAPIResult refused = createInstance(""); // the service wants an app id
        assertEquals(ULockAPI.INITIALIZE_RESULT_FAILED, refused.getCode());
        assertNull(refused.getResult());

        String url = System.getProperty("ulock.api.url");
        int port;
        // Binding port 0 picks a free port, and the try block closes it at once, so nothing should
        // be listening there when createInstance connects.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("ulock.api.url", "http://127.0.0.1:" + port + "/ilocks/api/apps/v1");
        ULockAPIResult down;
        try {
            down = createInstance("app-1");
        } finally {
            // The URL property is restored even if the call throws, so later tests reach the
            // server again.
            System.setProperty("ulock.api.url", url);
        }
        assertEquals(ULockAPI.INITIALIZE_RESULT_NETWORK_NOT_READY, down.getCode());
        assertNull(ULockAPI.loadULockAPIInstance("app-1", false));
    }

    @Test
    public void loadsTheOfflineLocksAgainAfterAFailedLoad() {
        AlwaysAvailable.initialize(); // as createInstance does first
        OfflineLockManager manager = OfflineLockManager.getInstance();
        // This first load finds no file. The offline lock saved next must still be accepted by
        // tryAddOfflineLock, so the manager has to read the file again rather than keep the failed
        // result. removeOfflineLock undoes the addition at the end.
        manager.loadLocalLocks(); // no file yet
        assertTrue(LocalFileStore.saveOfflineLock(BleServiceManager.getInstance().application, SessionManager.getInstance().userName,
                "{\"offLineCountArray\":[{\"lockName\":\"LK-OFF\",\"offlineCount\":1,\"lockVerifyCode\":\"c\"}]}"));
        assertTrue(manager.tryAddOfflineLock("LK-OFF"));
        manager.removeOfflineLock("LK-OFF");
    }

    @Test
    public void errorStatsReachTheServiceInTheBackground() throws Exception {
        assertEquals(ULockAPI.INITIALIZE_RESULT_SUCCEED, createInstance("app-1").getCode());
        long start = System.currentTimeMillis();
        // Four reported connection errors are made here. The wait then looks for a record with
        // error code 3, received no earlier than the test began and carrying the count remark, and
        // allows 30 s for the background loop to post it.
        for (int i = 0; i < 4; i++) BleScanMonitor.getInstance().reportConnectionError(); // every 4th is reported
        assertTrue(Host.runUntil(() -> {
            synchronized (server.world) {
                for (JsonObject record : server.world.records)
                    if (record.get("error_code").getAsInt() == 3 && record.get("received").getAsLong() >= start
                            && record.get("remark").getAsString().startsWith("Connection Error Count: ")) return true;
                return false;
            }
        }, 30000));
    }
}
