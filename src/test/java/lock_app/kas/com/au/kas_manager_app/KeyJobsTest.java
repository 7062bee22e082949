/*
 * Robolectric tests of a lock's key management, reached from the options sheet of the Locks tab,
 * against the stub server; each test registers an owner, a manager and a guest, signs the owner in
 * and gives them a lock. keyList shares a manager key and a guest key, opens Home and the lock's
 * Share keys screen, and waits until all three emails are listed; act then selects a key, taps an
 * action and confirms its two dialogs. The tests promote a manager, remove keys and share new ones
 * through the share form, checking both the dialogs and the server's devices and users under the
 * world's lock.
 */
package lock_app.kas.com.au.kas_manager_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity;
import stubs.host.Host;
import stubs.server.World;

/** Issue 8: a lock's keys (list, promote, remove, share) from the Locks tab's "Share keys", against the stub cloud. */
@RunWith(RobolectricTestRunner.class)
public class KeyJobsTest {
    private final World world = Host.server().world;
    private final Owner owner = Owner.register("Olivia Owner").signIn();
    private final Owner manager = Owner.register("Mia Manager");
    private final Owner guest = Owner.register("Gus Guest");
    /**
     * Initializers run top to bottom, so the owner has signed in and all three users exist before
     * the lock is made.
     */
    private final String lock = owner.lock();
    private HomeActivity home;

    @After
    public void tearDown() {
        Owner.tearDown();
    }

    /** The key list of the lock, opened from its options sheet; it lists the admin, the manager and the guest. */
    private View keyList() {
        owner.shareManagerKey(lock, manager);
        // The guest key's window, written as yyMMddHHmm, covers the present, so the guest is
        // listed as holding a valid key.
        owner.shareGuestKey(lock, guest.name, guest.email, "2001010000", "4412312359");
        home = Owner.home();
        View locks = home.getLocksFragment().getView();
        assertTrue(Owner.shows(locks, lock));
        Owner.click(locks, lock);
        locks.findViewById(R.id.share_keys).performClick();
        ShadowLooper.idleMainLooper();
        // The key list takes the place of the locks screen in frmLocksFragment, so its view is
        // looked up there once the looper has run the transaction.
        View keys = home.getSupportFragmentManager().findFragmentById(R.id.frmLocksFragment).getView();
        // Keys load asynchronously; poll for up to 10 seconds.
        assertTrue(Host.runUntil(() -> Host.visibleText(keys).containsAll(Arrays.asList(owner.email, manager.email, guest.email)), 10000));
        return keys;
    }

    /** Taps a key's cell, then the action, then confirms twice. */
    private static void act(View keys, String email, int action, String confirm) {
        Owner.click(keys, email);
        keys.findViewById(action).performClick();
        // Two confirmations in a row, both behind a button with the same label.
        Owner.clickInDialog(confirm);
        Owner.clickInDialog(confirm);
    }

    @Test
    public void listsTheKeysAndPromotesAManagerToAdmin() {
        View keys = keyList();
        Owner.click(keys, owner.email);
        // Tapping the admin's own key shows an information dialog instead of the options.
        assertTrue(Owner.dialog().startsWith("This is the lock admin."));
        Owner.clickInDialog("Ok");
        // A guest's cell greys Promote out; a manager's shows it again, readable.
        Owner.click(keys, guest.email);
        Button promote = keys.findViewById(R.id.cmdPromoteManagerToAdmin);
        assertFalse(promote.isEnabled());
        keys.findViewById(R.id.cmdCancelManagerOptions).performClick();
        act(keys, manager.email, R.id.cmdPromoteManagerToAdmin, "Promote");
        // The same Promote button, now shown for a manager, is enabled, and its text color's alpha
        // byte (shifted right by 24) is not zero, so the text is not fully transparent.
        assertTrue(promote.isEnabled());
        assertNotEquals(0, promote.getCurrentTextColor() >>> 24);
        assertTrue(Host.runUntil(() -> Owner.dialog().startsWith("Promotion Successful"), 10000));
        synchronized (world) {
            // After promotion the manager is admin and the former admin stays on as a manager.
            assertEquals(manager.id, world.devices.get(lock).admin);
            assertTrue(world.devices.get(lock).managers.containsKey(owner.id));
        }
    }

    @Test
    public void removesAManagerKeyAndAGuestKey() {
        View first = keyList();
        act(first, manager.email, R.id.cmdRemoveManagerKey, "Remove");
        assertTrue(Host.runUntil(() -> Owner.dialog().startsWith("Delete Manager Key Successful"), 10000));
        Owner.clickInDialog("Ok");
        assertTrue(Host.runUntil(() -> !Host.visibleText(first).contains(manager.email), 10000));
        // To the share screen and back: the list's view is made again, its messages are not.
        first.findViewById(R.id.addShare).performClick();
        ShadowLooper.idleMainLooper();
        // The share screen's back button returns to a newly built key list.
        home.getSupportFragmentManager().findFragmentById(R.id.frmLocksFragment).getView().findViewById(R.id.back).performClick();
        ShadowLooper.idleMainLooper();
        View keys = home.getSupportFragmentManager().findFragmentById(R.id.frmLocksFragment).getView();
        assertTrue(Owner.shows(keys, guest.email));
        // No dialog is showing, so the earlier success message has not come back with the rebuilt
        // view.
        assertEquals("", Owner.dialog());
        act(keys, guest.email, R.id.cmdRemoveManagerKey, "Remove");
        assertTrue(Host.runUntil(() -> Owner.dialog().startsWith("Delete Guest Key Successful"), 10000));
        // Exactly one dialog is showing, so the success message appears only once.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        Owner.clickInDialog("Ok");
        assertTrue(Host.runUntil(() -> !Host.visibleText(keys).contains(guest.email), 10000));
        synchronized (world) {
            assertTrue(world.devices.get(lock).managers.isEmpty());
            assertTrue(world.devices.get(lock).guests.isEmpty());
        }
    }

    @Test
    public void sharesAManagerKeyAndAGuestKeyAndRefusesAnEmptyName() {
        View keys = keyList();
        keys.findViewById(R.id.addShare).performClick();
        ShadowLooper.idleMainLooper();
        View share = home.getSupportFragmentManager().findFragmentById(R.id.frmLocksFragment).getView();
        Owner receiver = Owner.register("Nina New");
        ((TextView) share.findViewById(R.id.txtEmail)).setText(receiver.email);
        ((TextView) share.findViewById(R.id.txtNote)).setText("Welcome aboard");
        share.findViewById(R.id.btnShare).performClick();
        // Without a name the share is refused with a prompt.
        assertTrue(Host.runUntil(() -> Owner.dialog().contains("Please enter receiver's name"), 10000));
        Owner.clickInDialog("Ok");

        ((TextView) share.findViewById(R.id.txtName)).setText(receiver.name);
        share.findViewById(R.id.btnShare).performClick();
        assertTrue(Host.runUntil(() -> Owner.dialog().startsWith("Share Key Successful"), 10000));
        Owner.clickInDialog("Ok");
        // Choosing the guest type reveals the time fields.
        share.findViewById(R.id.keyTypeGuest).performClick();
        assertTrue(share.findViewById(R.id.guestKeyParameters).isShown());
        // A start time changed in the picker, then dismissed with back, is neither shown nor sent.
        share.findViewById(R.id.txtStartDate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = picker.findViewById(R.id.customTimeView);
        // Moves the hour two ahead, wrapping at 24 so 23 becomes 1, so the value in the picker
        // differs from the field.
        time.setHour((time.getHour() + 2) % 24);
        // Back dismisses the picker, and the changed hour must not reach the field.
        picker.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The start the field shows after dismissal, compared below with what the server stored.
        String start = ((TextView) share.findViewById(R.id.txtStartDate)).getText().toString();
        ((TextView) share.findViewById(R.id.txtEmail)).setText(guest.email + ".two");
        share.findViewById(R.id.btnShare).performClick();
        assertTrue(Host.runUntil(() -> Owner.dialog().startsWith("Share Guest Key Successful"), 10000));
        synchronized (world) {
            World.Device d = world.devices.get(lock);
            assertTrue(d.managers.containsKey(receiver.id));
            World.Share g = d.guests.get(d.guests.size() - 1);
            assertEquals(guest.email + ".two", world.users.get(g.userId).email);
            // The default window starts no later than now and ends more than 23 hours ahead.
            assertTrue(g.startMs <= System.currentTimeMillis() && g.endMs > System.currentTimeMillis() + 23 * 3600000L);
            // The stored start, formatted like the field, equals the text the field showed.
            assertEquals(start, new SimpleDateFormat("dd MMM, yyyy HH:mm").format(new Date(g.startMs)));
        }
    }
}
