/*
 * Walks the signed-out screens from the launcher to the stub cloud: log in, register, reset a
 * password, and start on a phone without Bluetooth. Users are created through Owner.register but
 * never signed in on the phone. open moves between screens by clicking a view and taking the
 * activity that click started from Host.next, asserting its type. Results are checked in dialogs,
 * toasts, the default shared preferences, and the World, which is read inside a block synchronized
 * on it.
 */
package lock_app.kas.com.au.kas_manager_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity;
import lock_app.kas.com.au.kas_manager_app.features.login.LoginActivity;
import lock_app.kas.com.au.kas_manager_app.features.login.PasswordResetActivity;
import lock_app.kas.com.au.kas_manager_app.features.login.RegisterActivity;
import stubs.host.Host;
import stubs.server.World;

/** Issue 8: log in, register and reset the password, from the launcher through the screens against the stub cloud. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private final World world = Host.server().world;

    /** Clicks the view on the screen and returns the screen it opens, which must be of this type. */
    private static Activity open(Activity from, int view, Class<? extends Activity> screen) {
        from.findViewById(view).performClick();
        // Host.next hands over the activity that the click started.
        Activity next = Host.next();
        assertTrue(screen.isInstance(next));
        return next;
    }

    private static Activity loginScreen() {
        return open(Host.launch(), R.id.btnLogin, LoginActivity.class);
    }

    @Test
    public void refusesAWrongPasswordThenLogsInToHome() {
        Owner owner = Owner.register("Olivia Owner");
        Activity login = loginScreen();
        Owner.type(login, R.id.et_email, owner.email);
        // The "not-" prefix makes the password wrong, and the cloud answers 401.
        Owner.type(login, R.id.et_password, "not-" + owner.password);
        login.findViewById(R.id.btnLogIn).performClick();
        assertTrue(Host.runUntil(() -> Owner.dialog().contains("Incorrect credentials : HTTP 401"), 10000));
        // The error dialog is closed while the login screen stays open, so the same form is typed
        // into again.
        Owner.clickInDialog("Ok");

        Owner.type(login, R.id.et_password, owner.password);
        login.findViewById(R.id.btnLogIn).performClick();
        // A successful login finishes the login screen and starts Home.
        assertTrue(Host.runUntil(login::isFinishing, 10000));
        assertTrue(Host.next() instanceof HomeActivity);
        // The token stored under "auth" must be a live session in the World that maps to this
        // user's id.
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("auth", null);
        synchronized (world) {
            assertEquals(owner.id, world.sessions.get(token));
        }
        assertEquals(owner.id, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("id", null));
    }

    @Test
    public void refusesATakenEmailThenRegistersAndGoesBackToLogin() {
        Owner taken = Owner.register("Tom Taken");
        Activity register = open(loginScreen(), R.id.textViewRegister, RegisterActivity.class);
        Owner.type(register, R.id.editTextEmail, taken.email);
        Owner.type(register, R.id.editTextPassword, "s3cret");
        Owner.type(register, R.id.editTextPropertyName, "Harbour Flats");
        Owner.type(register, R.id.editTextFullName, "Rita Renter");
        register.findViewById(R.id.btnRegister).performClick();
        // The taken email gets a 409. The other fields keep their text, so only the email is typed
        // again below.
        assertTrue(Host.runUntil(() -> Owner.dialog().contains("Something went wrong. Code: 409"), 10000));
        Owner.clickInDialog("Ok");

        // newId makes the email new on a server that outlives each test.
        String email = "rita." + world.newId(3) + "@example.com";
        Owner.type(register, R.id.editTextEmail, email);
        register.findViewById(R.id.btnRegister).performClick();
        assertTrue(Host.runUntil(register::isFinishing, 10000));
        assertEquals("Congratulations", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.next() instanceof LoginActivity);
        synchronized (world) {
            World.User u = world.userByEmail(email);
            assertEquals("Rita Renter", u.name);
            assertEquals("Harbour Flats", u.propertyName);
            // The World keeps the password exactly as it was typed.
            assertEquals("s3cret", u.password);
        }
    }

    @Test
    public void sendsAPasswordReset() {
        Owner owner = Owner.register("Paul Forgetful");
        Activity reset = open(loginScreen(), R.id.textViewForgot, PasswordResetActivity.class);
        Owner.type(reset, R.id.editTextEmailReset, owner.email);
        reset.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Host.runUntil(() -> Owner.dialog().contains("Reset Email sent"), 10000));
        synchronized (world) {
            // The last mail in the outbox is the reset mail; element 0 is the recipient and
            // element 2 is the body.
            String[] mail = world.outbox.get(world.outbox.size() - 1);
            assertEquals(owner.email, mail[0]);
            // The body must carry the new password that the cloud now holds for the user.
            assertEquals("Your new password: " + world.userByEmail(owner.email).password, mail[2]);
        }
    }

    @Test
    public void startsOnAPhoneWithoutBluetooth() {
        // The test passes as long as the login screen opens while the shadow adapter reports no
        // Bluetooth.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        loginScreen();
    }
}
