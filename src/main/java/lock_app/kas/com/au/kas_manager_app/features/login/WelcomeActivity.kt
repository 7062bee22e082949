/*
 * Decides where the app goes when it starts, using a deep link, a stored auth token and a stored
 * user id. onCreate first passes the launch intent to onNewIntent. A VIEW link saves its last path
 * segment under the "userId" preference and jumps to MobileKeysActivity. Otherwise, when
 * AuthDataStore holds a token, checkRuntimePerms asks for permissions, and its listener opens
 * MobileKeysActivity or HomeActivity. Without a token, a saved "userId" opens MobileKeysActivity
 * directly. The login button re-reads the token at click time and opens HomeActivity or
 * LoginActivity.
 */
package lock_app.kas.com.au.kas_manager_app.features.login

import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity
import lock_app.kas.com.au.kas_manager_app.features.home.MobileKeysActivity
import lock_app.kas.com.au.kas_manager_app.network.AuthDataStore

@Suppress("DEPRECATION")
class WelcomeActivity : AppCompatActivity() {

    /**
     * Handles both the launch intent, passed in by onCreate, and intents delivered later to a
     * running instance, so both routes follow the same deep-link path.
     */
    override fun onNewIntent(intent: Intent) {
        val action: String? = intent.action
        val dataString: String? = intent.dataString
        // Only a VIEW intent that carries a data string is treated as a deep link; any other
        // intent falls through with no effect.
        if (Intent.ACTION_VIEW == action && dataString != null) {
            // The last path segment of the deep link is stored as the user id
            val userId = dataString.substring(dataString.lastIndexOf("/") + 1)
            val preferences =
                PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
            val editor = preferences.edit()
            // Saved so that a later launch with no link still finds the user id in onCreate and
            // checkRuntimePerms. For example, ".../guest/ab12" stores "ab12". A link ending in "/"
            // stores "", which those checks treat as no user.
            editor.putString("userId",userId)
            editor.apply()
            var intent = Intent(this, MobileKeysActivity::class.java)
            intent.putExtra("userId", userId)
            startActivity(intent)
            // Finishing here sets isFinishing, which onCreate checks right after this call so it
            // does no more routing.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        // Runs the deep-link check before any token or Bluetooth work, so a link always takes
        // priority.
        onNewIntent(intent)
        // A deep link has opened the guest key screen and finished this one: it is not opened twice.
        if (isFinishing) return
        // Null on a phone without Bluetooth.
        var bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        // enable() is requested only when an adapter exists and is switched off.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled) {
                bluetoothAdapter.enable()
        }
        val preference = PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
        val email = preference.getString("email", null)
        println("xxxxa.email.." + email)
        val prefs = PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)

        var token: String? = prefs.getString("auth", null)
        token = AuthDataStore.getToken()
        // A token counts as present only when it is non-empty and not the literal text "null". The
        // permission result then chooses the next screen.
        if (!token.isNullOrEmpty() && "null" != token.toString()) {
            checkRuntimePerms()

        } else {
            // With no token, a user id saved by an earlier deep link opens the keys screen
            // straight away. The "" default keeps the user on this screen.
            val preferences =
                PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
           val  userId =preferences.getString("userId","")
            if (userId != ""){
                val intent = Intent(this@WelcomeActivity, MobileKeysActivity::class.java)
                intent.putExtra("userId", userId)
                this@WelcomeActivity.startActivity(intent)
                finish()
            }

        }

        val buttonIntro = findViewById<Button>(R.id.btnLogin)
        // The token is read again on each tap, because it may have changed since onCreate, for
        // example after a login.
        buttonIntro.setOnClickListener {

            token = AuthDataStore.getToken()
            if (!token.isNullOrEmpty() && "null" != token.toString()) {
                val intent = Intent(this@WelcomeActivity, HomeActivity::class.java)
                this@WelcomeActivity.startActivity(intent)
            } else {

                val intent = Intent(this@WelcomeActivity, LoginActivity::class.java)
                this@WelcomeActivity.startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Asks for phone-state, storage and location permissions together. The listener below reacts
     * once the user has answered, and all of the routing happens inside it.
     */
    private fun checkRuntimePerms() {
        // Check for runtime permissions
        Dexter.withActivity(this)
            .withPermissions(android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION).withListener(object: MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // Moves on only when every permission is granted. A saved user id leads to the
                    // keys screen and finishes this one. Otherwise HomeActivity opens on top of
                    // this screen without finishing it.
                    if (report.areAllPermissionsGranted()) {

                        val preferences =
                            PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
                        val userId = preferences.getString("userId", "")
                        if (userId != "") {
                            val intent = Intent(this@WelcomeActivity, MobileKeysActivity::class.java)
                            intent.putExtra("userId", userId)
                            this@WelcomeActivity.startActivity(intent)
                            finish()
                        } else {
                            val intent = Intent(this@WelcomeActivity, HomeActivity::class.java)
                            this@WelcomeActivity.startActivity(intent)
                        }
                    }
                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied) {
                        // show alert dialog navigating to Settings
                        showSettingsDialog()
                        Toast.makeText(
                            this@WelcomeActivity,
                            "Please give all permissions from settings in order to use the KAS app ",
                            Toast.LENGTH_SHORT
                        ).show()
                        showSettingsDialog()
                    }
                    // Runs after the branches above whatever their outcome, and reacts to any
                    // denied permission.
                    val list = report.deniedPermissionResponses
                    if (list.isEmpty() == false) {
                        Toast.makeText(
                            this@WelcomeActivity,
                            "Please give all permissions",
                            Toast.LENGTH_SHORT
                        ).show()
                        showSettingsDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continues straight to the system prompt without showing a rationale of its
                    // own.
                    token.continuePermissionRequest();
                }
            }).onSameThread().check();
    }




    /**
     * Opens this app's page in system settings, addressed by a "package:" URI built from the
     * package name, where the user can grant permissions by hand.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", getPackageName(), null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }

    /**
     * Both buttons close the dialog. Only the positive one leaves for settings. Cancel shows a
     * toast and leaves the user on this screen with no navigation.
     */
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("KAS app needs permissions. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.cancel()
                openSettings()
            })
        builder.setNegativeButton("Cancel",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.cancel()
                Toast.makeText(
                    this@WelcomeActivity,
                    "insufficient permissions",
                    Toast.LENGTH_SHORT
                ).show()

            })
        builder.show()
    }





}
