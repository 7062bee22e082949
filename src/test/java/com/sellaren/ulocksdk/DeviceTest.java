/*
 * Robolectric tests of finding and activating StandInLock locks and gateways through ULockAPI,
 * checked against the devices themselves and the server world from Host. The static helpers form
 * the chain the other tests start from. start creates the SDK and waits until each device shows up
 * unactivated, and activation runs one activation and returns its {result type, device}.
 * activateAndFind asserts that each activation succeeded, then register hands all the keys to the
 * SDK and waits until each is found. Every wait goes through Host.runUntil with a timeout in
 * milliseconds, and tearDown stops both devices and releases the API.
 */
package com.sellaren.ulocksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Parcel;

import com.sellaren.ulocksdk.core.uart.UartLockScanService;
import com.sellaren.ulocksdk.core.uart.UartLockTaskService;
import com.sellaren.ulocksdk.device.ActivatedDevice;
import com.sellaren.ulocksdk.device.ActivatedLock;
import com.sellaren.ulocksdk.device.Gateway;
import com.sellaren.ulocksdk.device.UnactivatedDevice;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import stubs.device.StandInLock;
import stubs.host.Host;
import unnamed.AdvertisementData;
import unnamed.DeviceManager;
import unnamed.ScannedDevice;

/**
 * Issue 5: finding and activating locks and gateways over BLE (stand-in devices), the SDK's handlers of
 * what its scan finds and its resume; the helpers the other SDK and device tests start from.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private static int serial; // the server outlives a test: each test's devices get new names
    /**
     * serial goes up twice per test instance, so one test's lock and gateway get consecutive
     * suffixes, e.g. 1 and 2, giving LK00001 and GW00002 with addresses ending 01 and 02; the last
     * argument marks the gateway.
     */
    private final StandInLock lock = new StandInLock(String.format("C0:4C:00:00:00:%02X", ++serial), "LK0000" + serial, false);
    private final StandInLock gateway = new StandInLock(String.format("C0:4C:00:00:00:%02X", ++serial), "GW0000" + serial, true);
    private ULockAPI api;

    @After
    public void tearDown() {
        lock.stop();
        gateway.stop();
        // api stays null when start failed before returning, and release is then skipped.
        if (api != null) api.release();
    }

    @Test
    public void refusesActivationWithWrongCodeOrBadPublicKey() throws ULockAPIException {
        lock.activationCode = "123456";
        gateway.badPublicKey = true;
        api = start(lock, gateway);
        for (StandInLock device : Arrays.asList(lock, gateway)) {
            Object[] result = activation(api, device);
            // A non-zero result type, no activated device, the device still unactivated and no
            // server record for its name and kind together mark the refusal.
            assertNotEquals(0, result[0]);
            assertNull(result[1]);
            assertFalse(device.isActivated());
            assertNull(Host.server().world.find(device.name, device.gateway));
        }
    }

    @Test
    public void tellsItsHandlerOfAnUnactivatedDeviceFound() throws ULockAPIException {
        api = start();
        AtomicReference<UnactivatedDevice> heard = new AtomicReference<>();
        assertTrue(api.setUnactivatedDeviceFoundEventHandler(d -> {
            // Filtering by name ignores other devices the scan hears; the lock starts only after
            // the handler is set, so the event must come from a new sighting.
            if (d.getName().equals(lock.name)) heard.set(d);
        }));
        lock.start();
        assertTrue(Host.runUntil(() -> heard.get() != null, 20000));
    }

    @Test
    public void tellsItsHandlerOfARegisteredLockAdvertisingAnotherBroadcastId() throws ULockAPIException {
        api = start(lock);
        ActivatedDevice registered = activateAndFind(api, lock).get(0);
        AtomicReference<ActivatedDevice> heard = new AtomicReference<>();
        assertTrue(api.setAbnormalDeviceFoundEventHandler(heard::set));
        // Flipping the low bit of byte 7 makes the advertised broadcast id differ from the
        // registered key's, and the handler must get the very object that was registered.
        lock.broadcastId[7] ^= 1; // reset and activated again on another phone
        assertTrue(Host.runUntil(() -> heard.get() != null, 20000));
        assertSame(registered, heard.get());
    }

    @Test
    public void resumeRestartsTheServicesAfterTheyStopped() throws ULockAPIException {
        api = start();
        // With both services stopped, the lock must still be found and activated once resume has
        // run.
        Host.stopServices(UartLockScanService.class, UartLockTaskService.class);
        ULockAPI.resume(RuntimeEnvironment.getApplication());
        lock.start();
        assertTrue(Host.runUntil(() -> unactivatedNames(api).contains(lock.name), 20000));
        assertEquals(0, activation(api, lock)[0]);
    }

    @Test
    public void stopsItsScanAfterARecordItCannotReadAndWhenItsServiceStops() throws ULockAPIException {
        api = start(lock);
        lock.stop(); // out of range: nothing is heard after the record below
        Host.runUntil(() -> true, 0);
        ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        ScanCallback first = new ArrayList<>(scanner.getScanCallbacks()).get(0);
        // The first registered callback is fed a result for the gateway's address with a null scan
        // record, RSSI -60 and timestamp 0.
        first.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult( // no scan record
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(gateway.address), null, -60, 0));
        UartLockScanService.mustRestartScan();
        // After mustRestartScan, a new callback must replace the first; stopping the service must
        // then leave none registered.
        assertTrue(Host.runUntil(() -> !scanner.getScanCallbacks().isEmpty() && !scanner.getScanCallbacks().contains(first), 20000));
        Host.stopServices(UartLockScanService.class);
        assertTrue(Host.runUntil(() -> scanner.getScanCallbacks().isEmpty(), 5000));
    }

    @Test
    public void leavesTheScanResultsACallerWalksAsTheyWere() throws ULockAPIException {
        api = start(lock, gateway);
        DeviceManager devices = DeviceManager.getInstance();
        List<String> names = new ArrayList<>();
        for (ScannedDevice found : devices.getActiveScanResults()) {
            // The inner call stands for another thread; if it altered the collection the loop
            // walks, the iterator could throw ConcurrentModificationException or skip names.
            devices.getActiveScanResults(); // another thread asks meanwhile
            names.add(found.getNameText());
        }
        assertTrue(names.containsAll(Arrays.asList(lock.name, gateway.name)));
    }

    @Test
    public void readsBackAParcelledAdvertisement() {
        AdvertisementData sent = new AdvertisementData();
        // One advertisement structure: a length byte of 2, then a type byte and one value byte.
        sent.parse(new byte[]{2, 0x01, 0x06});
        sent.address = lock.address;
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(sent, 0);
        // Rewinding to 0 makes the read start at the parcelled object rather than after it.
        parcel.setDataPosition(0);
        AdvertisementData read = parcel.readParcelable(AdvertisementData.class.getClassLoader());
        assertEquals(lock.address, read.address);
    }

    /** Initialises the SDK the app's way, switches the devices on and waits until it finds them unactivated. */
    public static ULockAPI start(StandInLock... devices) throws ULockAPIException {
        AtomicReference<ULockAPIResult> init = new AtomicReference<>();
        ULockAPI.createInstance("YOUR_ULOCK_APP_KEY", init::set, false);
        // The callback's result is cast to ULockAPI, so the test fails here unless initialisation
        // produced an instance.
        assertTrue(Host.runUntil(() -> init.get() != null, 20000));
        ULockAPI api = (ULockAPI) init.get().getResult();
        assertNotNull(api);
        List<String> names = new ArrayList<>();
        for (StandInLock device : devices) names.add(device.start().name);
        // With no devices this wait passes at once, since containsAll of an empty list is true.
        assertTrue(Host.runUntil(() -> unactivatedNames(api).containsAll(names), 20000));
        return api;
    }

    /** Activates each device, registers them all and waits until the SDK finds each as activated. */
    static List<ActivatedDevice> activateAndFind(ULockAPI api, StandInLock... devices) {
        List<ActivatedDevice> activated = new ArrayList<>();
        // Devices are activated one after another and registered together; the returned list keeps
        // their order, so index 0 is the first device passed.
        for (StandInLock device : devices) {
            Object[] result = activation(api, device);
            assertEquals(0, result[0]);
            assertTrue(device.isActivated());
            activated.add((ActivatedDevice) result[1]);
        }
        register(api, activated);
        return activated;
    }

    /** Registers the keys with the SDK (in place of those before) and waits until it finds each device. */
    static void register(ULockAPI api, List<? extends ActivatedDevice> keys) {
        // Found devices go into a ConcurrentHashMap keyed by name, since the handler and the
        // polling loop may run on different threads; locks and gateways both count.
        Map<String, Object> found = new ConcurrentHashMap<>();
        assertTrue(api.registerDevices(keys, new DeviceFoundEventHandler() {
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
            for (ActivatedDevice key : keys) if (!found.containsKey(key.getName())) return false;
            return true;
        }, 20000));
    }

    /** Activates through the SDK; the result is {result type, activated device}. */
    public static Object[] activation(ULockAPI api, StandInLock device) {
        UnactivatedDevice found = null;
        // The last unactivated device with the device's name is the one used.
        for (UnactivatedDevice d : api.getUnactivatedDevices()) if (d.getName().equals(device.name)) found = d;
        AtomicReference<Object[]> result = new AtomicReference<>();
        // Only the listener's type and activated device are kept, and activation gets up to 60 s.
        assertTrue(api.activateDevice(found, (type, code, message, activated, unactivated) -> result.set(new Object[]{type, activated})));
        assertTrue(Host.runUntil(() -> result.get() != null, 60000));
        return result.get();
    }

    private static List<String> unactivatedNames(ULockAPI api) {
        List<String> names = new ArrayList<>();
        // Names of the devices the SDK lists as unactivated at this moment.
        for (UnactivatedDevice d : api.getUnactivatedDevices()) names.add(d.getName());
        return names;
    }
}
