package stubs.host;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.sellaren.ulocksdk.core.ble.BleService;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.server.StubServer;

/**
 * The host's part under Robolectric: what Android and the outside world would do for the app, and no
 * more. The stub server (cloud and lock web service) listens on this machine and the system properties
 * point the code at it; the permissions a user grants are granted; Bluetooth is on with an adapter
 * address; BleService is created and handed to bindService; the services the SDK starts are created.
 * Used by the start and by the tests.
 */
public final class Host {
    public static final String ADAPTER_ADDRESS = "02:00:00:4B:41:53";
    private static StubServer server;
    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    private Host() {
    }

    /** The stub server, started once per process. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer().start().setSystemProperties();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Called before the application's own onCreate. */
    static void prepare(Application app) {
        server();
        services.clear();
        ShadowApplication shadow = Shadow.extract(app);
        shadow.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN);
        ((ShadowPackageManager) Shadow.extract(app.getPackageManager())).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setAddress(ADAPTER_ADDRESS);
        shadowAdapter.setEnabled(true);
        Intent bind = new Intent(app, BleService.class);
        ServiceController<BleService> ble = Robolectric.buildService(BleService.class, bind).create();
        services.put(BleService.class, ble);
        shadow.setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                ble.get().onBind(bind));
    }

    /** Creates (once) and starts each service the app asked for since the last call. */
    @SuppressWarnings("unchecked")
    public static void startRequestedServices() {
        ShadowApplication shadow = Shadow.extract(org.robolectric.RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> controller = services.get(type);
                if (controller == null) {
                    controller = Robolectric.buildService(type, intent).create();
                    services.put(type, controller);
                }
                controller.withIntent(intent).startCommand(0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Destroys the services created since prepare, as Android does when the app's process ends: their
     * threads (task executor, scan) stop and leave the next test's tasks and scans alone.
     */
    public static void destroyServices() {
        for (ServiceController<? extends Service> controller : services.values()) controller.destroy();
        services.clear();
    }

    /** Runs the main looper and the requested services until the condition holds; false on timeout. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ((ShadowLooper) Shadow.extract(Looper.getMainLooper())).idle();
            startRequestedServices();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > deadline) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
