/*
 * Collects an email address, passes it to the injected view model's reset call and reports the
 * outcome in a dialog. onCreate first hands the injected API client to the view model, then wires
 * the submit button to show the progress bar and start the request. Two LiveData observers end
 * each request, one for an error message and one for success, and each hides the progress bar
 * before building its dialog.
 */
package lock_app.kas.com.au.kas_manager_app.features.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputEditText

import javax.inject.Inject

import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.base.BaseActivity
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.network.KasApi

class PasswordResetActivity : BaseActivity() {

    override fun inject(injector: InstanceComponent) {
        injector.inject(this)
    }

    @Inject
    lateinit var mKasApi: KasApi


    @Inject
    lateinit var viewModel: ForgotViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_reset)

        // The view model holds its API client as a property of its own, so it is copied across
        // here before any click can reach reset.
        viewModel.kasApi = mKasApi




        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            // The bar stays visible until one of the observers below fires, since nothing else in
            // this screen hides it.
            findViewById<ProgressBar>(R.id.bar).visibility = View.VISIBLE
            val email: String = findViewById<TextInputEditText>(R.id.editTextEmailReset).text.toString()

            viewModel.reset(email)

        }


        // A null value is skipped by it?.let, so the bar stays visible; the message text is read
        // from viewModel.error.value rather than from the lambda argument.
        viewModel.error.observe(this, Observer {
            it?.let {
                findViewById<ProgressBar>(R.id.bar).visibility = View.GONE
                val myBuilder = AlertDialog.Builder(this)
                myBuilder.setTitle("Error")
                myBuilder.setMessage("Error  : ${viewModel.error.value.toString()}")?.setPositiveButton(
                    "Ok"
                ) { dialog, _ ->
                    dialog.dismiss()
                }

                val myDialog = myBuilder.create()
                myDialog?.show()

            }
        })

        // Success only shows a dialog, and the activity stays open.
        viewModel.isSuccess.observe(this, Observer {
            it?.let {
                findViewById<ProgressBar>(R.id.bar).visibility = View.GONE
                val myBuilder = AlertDialog.Builder(this)
                myBuilder.setTitle("Reset Email sent")
                myBuilder.setMessage("Check your inbox and click the link provided to reset your password")?.setPositiveButton(
                    "Ok"
                ) { dialog, _ ->
                    dialog.dismiss()
                }

                val myDialog = myBuilder.create()
                myDialog?.show()
            }
        })

    }
}
