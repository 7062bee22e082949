/*
 * Sends the login request and keeps the returned user details. login launches a coroutine that
 * awaits the API call. It copies the user's id, name, email and property name into a new
 * LoginResponse and into default shared preferences under matching keys. It then passes that
 * object to bindOnSuccess, which posts true to isLoginSuccess. Any exception posts its message to
 * error instead.
 */
package lock_app.kas.com.au.kas_manager_app.features.login

import android.preference.PreferenceManager
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.experimental.launch
import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.features.base.BaseViewModel
import lock_app.kas.com.au.kas_manager_app.model.LoginResponse
import lock_app.kas.com.au.kas_manager_app.network.KasApi

class LoginViewModel : BaseViewModel() {

    var kasApi: KasApi? = null
    val isLoginSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val error: MutableLiveData<String> = MutableLiveData()

    override fun bindOnSuccess(list: List<BaseModel>) {

    }

    override fun bindOnSuccess(responseObject: BaseModel?) {
        // A null response, or a null kasApi, leaves resp null, so this check fails and neither
        // LiveData receives a value.
        if (responseObject is LoginResponse) {
            isLoginSuccess.postValue(true)
        }
    }

    fun login(username: String, password: String) {
        var resp: LoginResponse? = null
        launch {
            try {
                val response = kasApi?.login(username, password)?.await()
                response?.let { login ->
                    resp = LoginResponse(
                        login._id,
                        login.name,
                        login.email,
                        login.property_name
                    )
                    // keep the logged-in user's details for later screens
                    val shared = PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
                    val editor = shared.edit()
                    editor?.putString("id", login._id)
                    editor?.putString("name", login.name)
                    editor?.putString("email", login.email)
                    editor?.putString("property_name", login.property_name)
                    // apply makes the values readable from these preferences at once and writes
                    // them to disk in the background.
                    editor?.apply()
                }
                bindOnSuccess(resp)
            } catch (ex: Exception) {
                println("exc...." + ex.toString())
                // A null exception message becomes the text "null" here.
                error.postValue(ex.message.toString())
            }
        }
    }
}
