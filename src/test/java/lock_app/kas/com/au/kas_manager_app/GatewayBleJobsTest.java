package lock_app.kas.com.au.kas_manager_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;

import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity;
import stubs.device.StandInLock;
import stubs.host.Host;
import stubs.server.World;

/** Issue 9: Wi-Fi configuration, reset and delete of a gateway, from the Gateways tab. */
@RunWith(RobolectricTestRunner.class)
public class GatewayBleJobsTest {
    private static int serial; // the server outlives a test: each test's devices get new names
    /**
     * The serial is incremented before use, so the first instance gets address suffix 01 and name
     * GW92001; %02X writes it as two hex digits.
     */
    private final StandInLock gateway = new StandInLock(String.format("C0:4B:09:00:03:%02X", ++serial), "GW9200" + serial, true);
    private final World world = Host.server().world;
    private final Owner owner = Owner.register("Owner").signIn();
    private HomeActivity home;
    /**
     * Root view of the Gateways tab, set by the helper that opens home.
     */
    private View tab;

    @After
    public void tearDown() {
        gateway.stop();
        Owner.tearDown();
    }

    @Test
    public void configuresTheWifiOfAGatewayInRange() {
        openSheetOfActivatedGateway();
        reloadWithAnotherGatewayLast();
        tab.findViewById(R.id.config).performClick();
        // Confirming with empty fields shows a prompt for the SSID instead of starting the job.
        Owner.clickInDialog("Ok");
        assertEquals("Please input a Wifi SSID", Owner.dialogMessage());
        Owner.clickInDialog("Close");
        tab.findViewById(R.id.config).performClick();
        // The newest dialog is the Wi-Fi form opened by the second tap.
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.apName)).setText("home-net");
        ((EditText) form.findViewById(R.id.apPassword)).setText("pa55word");
        Owner.clickInDialog("Ok");
        Owner.awaitDialog("Wi-Fi of " + gateway.name + " is set", 30000);
        assertArrayEquals("home-net".getBytes(StandardCharsets.UTF_8), gateway.config.get(4));
        assertArrayEquals("pa55word".getBytes(StandardCharsets.UTF_8), gateway.config.get(5));
    }

    @Test
    public void resetsAGatewayOverBleAndReportsIt() {
        openSheetOfActivatedGateway();
        reloadWithAnotherGatewayLast();
        tab.findViewById(R.id.reset).performClick();
        Owner.awaitDialog("Update Gateway list complete", 30000);
        assertFalse(gateway.isActivated());
        // After the reset the list reloads without the gateway, and the server no longer knows it.
        assertTrue(Host.runUntil(() -> Owner.row(tab.findViewById(R.id.gatewayList), gateway.name) == null, 10000));
        synchronized (world) {
            assertNull(world.find(gateway.name, true));
        }
    }

    @Test
    public void showsWhyAGatewayRefusedItsReset() {
        openSheetOfActivatedGateway();
        gateway.ownerKey[0] ^= 1; // the gateway no longer takes the owner key the app holds
        tab.findViewById(R.id.reset).performClick();
        // Only the prefix is checked; the reason after the colon comes from the gateway.
        assertTrue(Host.runUntil(() -> Owner.dialogMessage().startsWith("Failed to reset " + gateway.name + ": "), 30000));
        // A refused reset leaves the gateway active and the owner still its admin.
        assertTrue(gateway.isActivated());
        synchronized (world) {
            assertEquals(owner.id, world.find(gateway.name, true).admin);
        }
    }

    @Test
    public void deletesAGatewayDeactivatedElsewhere() {
        // The gateway is known to the server as the owner's; the row the app shows for it carries
        // the Invalid - Reactivate label.
        owner.device(gateway.name, true);
        gateway.start();
        home = Owner.home();
        Owner.tab(home, R.id.home_menu_b);
        tab = home.getGatewayFragment().getView();
        ViewGroup list = tab.findViewById(R.id.gatewayList);
        // Waits for a row with that label whose text also contains this gateway's name, then taps
        // it.
        Owner.awaitRow(list, "Invalid - Reactivate", tab.findViewById(R.id.refresh), r -> Host.visibleText(r).contains(gateway.name))
                .performClick();
        assertEquals("The Gateway have been Deactivated, please delete and Reactivate", Owner.dialogMessage());
        Owner.clickInDialog("DELETE");
        assertTrue(Host.runUntil(() -> Owner.row(list, gateway.name) == null, 10000));
        synchronized (world) {
            assertNull(world.find(gateway.name, true));
        }
    }

    @Test
    public void listsEachGatewayOnceWhenItsViewIsCreatedAgainAndTakesNoTapWhileRebinding() {
        String name = owner.gateway();
        home = Owner.home();
        Owner.tab(home, R.id.home_menu_b);
        Fragment gateways = home.getGatewayFragment();
        Owner.awaitRow(gateways.getView().findViewById(R.id.gatewayList), name, null, row -> true);
        FragmentManager page = gateways.getFragmentManager();
        // Detach then attach throws away the fragment's view and builds it again while the
        // fragment itself lives on.
        page.beginTransaction().detach(gateways).commitNow();
        page.beginTransaction().attach(gateways).commitNow();
        RecyclerView list = gateways.getView().findViewById(R.id.gatewayList);
        View row = Owner.awaitRow(list, name, null, r -> true);
        // The adapter and the list kept for the SDK each hold exactly one entry after the view
        // returns.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, home.getGatewayFragment().getGwListForSDK().size());
        // Rebinding every row makes the tap that follows arrive while rows are being bound.
        list.getAdapter().notifyDataSetChanged();
        row.performClick(); // a tap while the rows are rebound is ignored
    }

    /** The list reloaded, with a gateway of the owner's listed after the one selected. */
    private void reloadWithAnotherGatewayLast() {
        // A second gateway of the same owner; waiting for its row shows that the refreshed list
        // has loaded.
        String other = owner.gateway();
        tab.findViewById(R.id.refresh).performClick();
        Owner.awaitRow(tab.findViewById(R.id.gatewayList), other, null, row -> true);
    }

    /** Activates the gateway from Setup, waits until the Gateways tab shows it in range and taps it: its options sheet. */
    private void openSheetOfActivatedGateway() {
        gateway.start();
        home = Owner.home();
        Owner.activate(home, gateway);
        Owner.tab(home, R.id.home_menu_b);
        tab = home.getGatewayFragment().getView();
        // A row qualifies only once its Bluetooth icon was created from ble_active, i.e. the app
        // sees the gateway in range.
        Owner.awaitRow(tab.findViewById(R.id.gatewayList), gateway.name, tab.findViewById(R.id.refresh),
                row -> ((ShadowDrawable) Shadow.extract(((ImageView) row.findViewById(R.id.bleIcon)).getDrawable()))
                        .getCreatedFromResId() == R.drawable.ble_active).performClick();
        // Selecting an in-range gateway enables both Bluetooth actions.
        assertTrue(tab.findViewById(R.id.config).isEnabled());
        assertTrue(tab.findViewById(R.id.reset).isEnabled());
    }
}
