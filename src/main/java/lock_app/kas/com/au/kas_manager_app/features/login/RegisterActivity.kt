/*
 * Registration screen that reads email, password, property name and full name and passes them to
 * RegisterViewModel.register. It then reacts to the two LiveData fields that the view model posts
 * from its coroutine. As in the reset screen, the injected KasApi is copied into the view model
 * first. Errors hide the progress bar and show a dialog, while success hides it and moves on to
 * LoginActivity.
 */
package lock_app.kas.com.au.kas_manager_app.features.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputEditText

import javax.inject.Inject

import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.base.BaseActivity
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.network.KasApi

class RegisterActivity : BaseActivity() {

    override fun inject(injector: InstanceComponent) {
        injector.inject(this)
    }


    @Inject
    lateinit var mKasApi: KasApi


    @Inject
    lateinit var viewModel: RegisterViewModel



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        // Without this assignment kasApi stays null, register posts neither error nor success, and
        // the progress bar shown on click is never hidden.
        viewModel.kasApi = mKasApi



        findViewById<Button>(R.id.btnRegister).setOnClickListener {

            findViewById<ProgressBar>(R.id.prog).visibility = View.VISIBLE

            val email: String = findViewById<TextInputEditText>(R.id.editTextEmail).text.toString()
            val password: String = findViewById<TextInputEditText>(R.id.editTextPassword).text.toString()
            val propertyName: String = findViewById<TextInputEditText>(R.id.editTextPropertyName).text.toString()
            val userName: String = findViewById<TextInputEditText>(R.id.editTextFullName).text.toString()

            // No check on the fields is made here, so empty input still starts a request.
            viewModel.register(email,password,propertyName,userName)

        }


        viewModel.error.observe(this, Observer {
            it?.let {
                findViewById<ProgressBar>(R.id.prog).visibility = View.GONE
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

        // isSuccess is only ever posted as true, and only after a RegisterResponse was built, so
        // any non-null value means the request returned a body.
        viewModel.isSuccess.observe(this, Observer {
            it?.let {
                findViewById<ProgressBar>(R.id.prog).visibility = View.GONE
                Toast.makeText(this,"Congratulations",Toast.LENGTH_SHORT).show()
                val login = Intent(this,LoginActivity::class.java)
                startActivity(login)
                // finish removes this screen from the back stack, so Back from LoginActivity does
                // not reopen the filled-in form.
                finish()
            }
        })





    }
}
