package com.sellaren.ulocksdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sellaren.ulocksdk.device.ActivatedDevice;
import com.sellaren.ulocksdk.device.ActivatedLock;
import com.sellaren.ulocksdk.device.Gateway;
import com.sellaren.ulocksdk.device.UnactivatedDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.StandInLock;
import stubs.host.Host;
import stubs.server.World;

/** Issue 5: finding, activating, configuring and resetting locks and gateways over BLE (stand-in devices). */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private static int serial; // the server outlives a test: each test's devices get new names
    private final StandInLock lock = new StandInLock(String.format("C0:4C:00:00:00:%02X", ++serial), "LK0000" + serial, false);
    private final StandInLock gateway = new StandInLock(String.format("C0:4C:00:00:00:%02X", ++serial), "GW0000" + serial, true);
    private ULockAPI api;

    @After
    public void tearDown() {
        lock.stop();
        gateway.stop();
        if (api != null) api.release();
    }

    @Test
    public void activatesLockAndGatewayAndFindsThemActivated() throws ULockAPIException {
        start(lock, gateway);
        List<ActivatedDevice> activated = activateAndFind(lock, gateway);
        assertTrue(activated.get(0) instanceof ActivatedLock);
        assertTrue(activated.get(1) instanceof Gateway);
        World.Device onServer = Host.server().world.find(lock.name, false);
        assertEquals(hex(lock.broadcastId), onServer.lockId);
        assertEquals(hex(lock.ownerKey), onServer.ownerKey);
        assertEquals(hex(gateway.ownerKey), Host.server().world.find(gateway.name, true).ownerKey);
    }

    @Test
    public void configuresGatewayWifi() throws ULockAPIException {
        start(gateway);
        Gateway g = (Gateway) activateAndFind(gateway).get(0);
        AtomicReference<Integer> result = new AtomicReference<>();
        assertTrue(api.configGatewayNetwork(g, "home-net", "pa55word", (task, code, token, gw) -> result.set(task)));
        assertTrue(Host.runUntil(() -> result.get() != null, 30000));
        assertEquals(0, (int) result.get());
        assertArrayEquals("home-net".getBytes(StandardCharsets.UTF_8), gateway.config.get(4));
        assertArrayEquals("pa55word".getBytes(StandardCharsets.UTF_8), gateway.config.get(5));
    }

    @Test
    public void resetsLockAndGatewayAndDeletesThemOnTheServer() throws ULockAPIException {
        start(lock, gateway);
        List<ActivatedDevice> activated = activateAndFind(lock, gateway);
        for (StandInLock device : Arrays.asList(lock, gateway)) {
            AtomicReference<Integer> result = new AtomicReference<>();
            assertTrue(api.resetDevice(activated.get(device == lock ? 0 : 1), (task, code, token, unactivated, a) -> result.set(task)));
            assertTrue(Host.runUntil(() -> result.get() != null, 30000));
            assertEquals(0, (int) result.get());
            assertFalse(device.isActivated());
            assertFalse(Host.server().world.find(device.name, device.gateway).registered);
        }
        assertTrue(Host.runUntil(() -> unactivatedNames().containsAll(Arrays.asList(lock.name, gateway.name)), 20000));
    }

    @Test
    public void refusesActivationWithWrongCodeOrBadPublicKey() throws ULockAPIException {
        lock.activationCode = "123456";
        gateway.badPublicKey = true;
        start(lock, gateway);
        for (StandInLock device : Arrays.asList(lock, gateway)) {
            AtomicReference<Object[]> result = activation(device);
            assertNotEquals(0, result.get()[0]);
            assertNull(result.get()[1]);
            assertFalse(device.isActivated());
            assertNull(Host.server().world.find(device.name, device.gateway));
        }
    }

    /** Initialises the SDK the app's way, switches the devices on and waits until it finds them unactivated. */
    private void start(StandInLock... devices) throws ULockAPIException {
        AtomicReference<ULockAPIResult> init = new AtomicReference<>();
        ULockAPI.createInstance("YOUR_ULOCK_APP_KEY", init::set, false);
        assertTrue(Host.runUntil(() -> init.get() != null, 20000));
        api = (ULockAPI) init.get().getResult();
        assertNotNull(api);
        List<String> names = new ArrayList<>();
        for (StandInLock device : devices) names.add(device.start().name);
        assertTrue(Host.runUntil(() -> unactivatedNames().containsAll(names), 20000));
    }

    /** Activates each device, registers them all and waits until the SDK finds each as activated. */
    private List<ActivatedDevice> activateAndFind(StandInLock... devices) {
        List<ActivatedDevice> activated = new ArrayList<>();
        for (StandInLock device : devices) {
            AtomicReference<Object[]> result = activation(device);
            assertEquals(0, result.get()[0]);
            assertTrue(device.isActivated());
            activated.add((ActivatedDevice) result.get()[1]);
        }
        Map<String, Object> found = new ConcurrentHashMap<>();
        assertTrue(api.registerDevices(activated, new DeviceFoundEventHandler() {
            @Override
            public void onGatewayFound(Gateway gw) {
                found.put(gw.getName(), gw);
            }

            @Override
            public void onLockFound(ActivatedLock activatedLock) {
                found.put(activatedLock.getName(), activatedLock);
            }
        }));
        assertTrue(Host.runUntil(() -> {
            for (StandInLock device : devices) if (!found.containsKey(device.name)) return false;
            return true;
        }, 20000));
        return activated;
    }

    /** Activates through the SDK; the result is {result type, activated device}. */
    private AtomicReference<Object[]> activation(StandInLock device) {
        UnactivatedDevice found = null;
        for (UnactivatedDevice d : api.getUnactivatedDevices()) if (d.getName().equals(device.name)) found = d;
        AtomicReference<Object[]> result = new AtomicReference<>();
        assertTrue(api.activateDevice(found, (type, code, message, activated, unactivated) -> result.set(new Object[]{type, activated})));
        assertTrue(Host.runUntil(() -> result.get() != null, 60000));
        return result;
    }

    private List<String> unactivatedNames() {
        List<String> names = new ArrayList<>();
        for (UnactivatedDevice d : api.getUnactivatedDevices()) names.add(d.getName());
        return names;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
