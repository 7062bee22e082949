// Stands in for Android and the outside world, which can't be had under Robolectric: the host's part,
// what they would do for the app, and no more. The stub server (cloud and lock web service) listens on
// this machine and the system properties point the code at it; the permissions a user grants are
// granted; Bluetooth is on with an adapter address; BleService is created and handed to bindService;
// the services the SDK starts are created.
// Used by the start and by the tests.
package stubs.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sellaren.ulocksdk.core.ble.BleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import lock_app.kas.com.au.kas_manager_app.network.MyFirebaseMessagingService;
import stubs.server.StubServer;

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
     * Called when the application terminates (Robolectric: at the end of each test). Destroys the
     * services created since prepare, as Android does when the app's process ends: their threads (task
     * executor, scan) stop and leave the next test's BLE tasks and scans alone.
     */
    public static void destroyServices() {
        for (ServiceController<? extends Service> controller : services.values()) controller.destroy();
        services.clear();
    }

    /** Stops these started services the way Android does when it reclaims them: destroyed, until started again. */
    public static void stopServices(Class<?>... types) {
        for (Class<?> type : types) services.remove(type).destroy();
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

    /** Starts the app the way a launcher does: the activity its package offers for MAIN/LAUNCHER. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and resumes the activity an explicit intent names, as Android does after startActivity. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates the activities of this app the app asked for since the last call (others, such as a
     * browser for a web link, are not on this host) and returns the last one still running, or null.
     */
    public static Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = Shadow.extract(app);
        Activity top = null;
        for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) continue;
            Activity activity = start(intent);
            ((ShadowLooper) Shadow.extract(Looper.getMainLooper())).idle();
            if (!activity.isFinishing()) top = activity;
        }
        return top;
    }

    /** The text of the TextViews (buttons included) shown under a view, in layout order. */
    public static List<String> visibleText(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(visibleText(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /**
     * What Firebase Cloud Messaging does when it issues the app a token: creates the app's messaging
     * service, hands it the token (onNewToken) and ends it.
     */
    public static void deliverPushToken(String token) {
        ServiceController<MyFirebaseMessagingService> service = Robolectric.buildService(MyFirebaseMessagingService.class).create();
        service.get().onNewToken(token);
        service.destroy();
    }

    /** Likewise for a message from a sender, with its data (onMessageReceived). */
    public static void deliverPushMessage(String from, Map<String, String> data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        for (Map.Entry<String, String> e : data.entrySet()) bundle.putString(e.getKey(), e.getValue());
        ServiceController<MyFirebaseMessagingService> service = Robolectric.buildService(MyFirebaseMessagingService.class).create();
        service.get().onMessageReceived(new RemoteMessage(bundle));
        service.destroy();
    }
}
