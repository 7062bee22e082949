/*
 * Shows the user's account screen: it inflates a data-bound layout, fills in the email, name and
 * property name from default shared preferences, and wires up the logout, console and
 * reset-password actions. When the view is created, it first gives the injected KasApi to the
 * injected AccountViewModel. Only then does it ask the view model to register the stored device
 * push token, so that order must hold.
 */
package lock_app.kas.com.au.kas_manager_app.features.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import javax.inject.Inject
import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.databinding.FragmentAccountBinding
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.features.base.KasBaseFragment
import lock_app.kas.com.au.kas_manager_app.features.login.WelcomeActivity
import lock_app.kas.com.au.kas_manager_app.network.AuthDataStore
import lock_app.kas.com.au.kas_manager_app.network.KasApi

/*
Account view
 */
class AccountFragment : KasBaseFragment() {
    @Inject
    lateinit var viewModel: AccountViewModel
    @Inject
    lateinit var mKasApi: KasApi

    override fun inject(injector: InstanceComponent) {
        injector.inject(this)
    }

    private lateinit var binding: FragmentAccountBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        //View
        binding = DataBindingUtil.inflate<ViewDataBinding>(
                inflater,
                R.layout.fragment_account,
                container,
                false
        ) as FragmentAccountBinding
        binding.viewModel = viewModel
        //ViewModel
        viewModel.kasApi = mKasApi

        // Runs after kasApi is assigned above; if kasApi were still null, the view model's call
        // would throw inside its coroutine and the failure would only be printed.
        sendDevicePushTokenOnLoad()
        //Shared Prefernece
        val sp = PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
        // A missing key yields the "no val" default, which then passes the null check below and is
        // displayed as text.
        val email = sp.getString("email", "no val")
        val name = sp.getString("name", "no val")
        val propertyName = sp.getString("property_name", "no val")
        if (email != null) binding.emailTv.text = email
        if (name != null) binding.nameTv.text = name
        if (propertyName != null) binding.propNameTv.text = propertyName

        binding.btnLogout.setOnClickListener {
            // Stores the literal string "null" as the token, opens WelcomeActivity and finishes
            // the host activity so back navigation does not return here.
            AuthDataStore.putToken("null")
            val intent = Intent(activity, WelcomeActivity::class.java)
            startActivity(intent)
            activity?.finish()
        }
        binding.btnConsole.setOnClickListener {
            goToUrl("https://console.example/")
        }
        binding.passwordTv.setOnClickListener {
            // The builder is null when the fragment has no activity; every later call is then
            // skipped and no dialog appears.
            val builder = activity?.let { it1 -> AlertDialog.Builder(it1) }

            builder?.setTitle("Reset Password?")
            builder?.setMessage("Logout to reset your password. When you log out, click 'Forgot password' option.All account data is retained. ")
                    ?.setPositiveButton("Ok") { dialog, id ->
                        dialog.dismiss()
                    }


            // Create the AlertDialog object and show it
            val dialog: AlertDialog?
            dialog = builder?.create()
            dialog?.show()
        }

        return binding.root

    }

    private fun sendDevicePushTokenOnLoad() {
        val sp = PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
        // Both reads default to null, so a missing id or push token skips the request below.
        val id = sp.getString("id", null)
        val devicePushToken = sp.getString("device_push_token", null)


        if (id != null && devicePushToken != null) {
            viewModel.sendDevicePushNotificationToken(id, devicePushToken)

        }


    }

    /**
     * Open a web page of a specified URL
     *
     * @param url URL to open
     */
    private fun goToUrl(url: String) {
        // Whichever app handles ACTION_VIEW for the parsed URI opens it; startActivity throws if
        // no app can.
        val uriUrl = Uri.parse(url)
        val launchBrowser = Intent(Intent.ACTION_VIEW, uriUrl)
        startActivity(launchBrowser)
    }
}
