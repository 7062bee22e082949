/*
 * Runs the login screen: on creation it requests runtime permissions, gives the injected API to
 * the injected LoginViewModel and wires up the controls. Tapping log in shows a progress bar and
 * sends the typed email and password to the view model, whose LiveData fields drive the rest. A
 * success value opens HomeActivity and closes this screen, while an error value hides the bar and
 * shows an alert. Denied permissions lead to a dialog that either opens this app's system settings
 * page or closes the activity.
 */
package lock_app.kas.com.au.kas_manager_app.features.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_login.*
import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.base.BaseActivity
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity
import lock_app.kas.com.au.kas_manager_app.network.KasApi

class LoginActivity : BaseActivity() {


    @Inject
    lateinit var mKasApi: KasApi
    @Inject
    lateinit var viewModel: LoginViewModel
    override fun inject(injector: InstanceComponent) {
        injector.inject(this)
    }

    //show settings dialog to be used if permissions are denied
    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this@LoginActivity)
        builder.setTitle("Need Permissions")
        builder.setMessage("Acme app needs permissions. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog, which ->
            dialog.cancel()
            openSettings()
        }
        // Cancel closes this screen after a toast, which leaves settings as the only way forward
        // from this dialog.
        builder.setNegativeButton("Cancel") { dialog, which ->
            dialog.cancel()
            Toast.makeText(this@LoginActivity, "insufficient permissions", Toast.LENGTH_SHORT)
                .show()
            this@LoginActivity.finish()
        }
        builder.show()

    }

    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A package URI naming this app makes the settings screen open on this app's own details
        // page.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }

    private fun checkRuntimePerms() {
        // Asks for all five permissions in one request; the listener below runs once the user has
        // answered the prompts.
        Dexter.withActivity(this)
            .withPermissions(
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {

                    }

                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied) {
                        // show alert dialog navigating to Settings
                        Toast.makeText(
                            this@LoginActivity,
                            "Please give all permissions from settings in order to use the Acme app ",
                            Toast.LENGTH_SHORT
                        ).show()

                        showSettingsDialog()
                    } else if (!report.getDeniedPermissionResponses()
                            .isEmpty()
                    ) {
                        Toast.makeText(
                            this@LoginActivity,
                            "Please give all permissions",
                            Toast.LENGTH_SHORT
                        ).show()
                        showSettingsDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Goes straight on to the system prompt without showing any rationale.
                    token.continuePermissionRequest()
                }
            }).onSameThread().check()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        checkRuntimePerms();
        // The view model's login skips the network call while kasApi is null, so this assignment
        // must stay before any tap can reach it.
        viewModel.kasApi = mKasApi
        btnLogIn.setOnClickListener {
            // Shown here and hidden only by the two observers below, so it stays visible if
            // neither LiveData changes.
            progressBar.visibility = View.VISIBLE
            val email = et_email.text.toString()
            val password = et_password.text.toString()
            viewModel.login(email, password)
        }

        viewModel.isLoginSuccess.observe(this, Observer {
            // Any non-null value counts as success, though the view model only ever posts true.
            if (it != null) {
                progressBar.visibility = View.GONE

                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent)
                // Finishing removes the login screen from the back stack, so pressing back from
                // home does not return here.
                finish()
            }

        })
        viewModel.error.observe(this, Observer {
            if (it != null) {
                progressBar.visibility = View.GONE
                // Every error is titled as incorrect credentials, even when the message comes from
                // a network or parsing exception.
                AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage("Incorrect credentials : ${viewModel.error.value}")
                    .setPositiveButton("Ok", { dialog, which ->
                        dialog.dismiss()
                    }).create()?.show()
            }
        })

        textViewRegister.setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        }
        textViewForgot.setOnClickListener {
            val intent = Intent(this, PasswordResetActivity::class.java)
            startActivity(intent)
        }
    }
}
