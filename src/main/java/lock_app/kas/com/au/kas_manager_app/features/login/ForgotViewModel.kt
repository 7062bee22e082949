/*
 * Sends a password-reset request for an email through kasApi and reports the outcome on two
 * LiveData fields. reset launches a coroutine that awaits the call, then posts true to isSuccess
 * through bindOnSuccess. An HTTP failure posts the server's error body text to error, and any
 * other exception posts its message there.
 */
package lock_app.kas.com.au.kas_manager_app.features.login

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.experimental.launch
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.features.base.BaseViewModel
import lock_app.kas.com.au.kas_manager_app.model.LoginResponse
import lock_app.kas.com.au.kas_manager_app.network.KasApi
import retrofit2.HttpException

class ForgotViewModel : BaseViewModel() {

    var kasApi: KasApi? = null
    val error: MutableLiveData<String> = MutableLiveData()
    val isSuccess: MutableLiveData<Boolean> = MutableLiveData()

    override fun bindOnSuccess(list: List<BaseModel>) {

    }

    override fun bindOnSuccess(responseObject: BaseModel?) {
        isSuccess.postValue(true)
    }

    fun reset(email: String) {
        var resp: LoginResponse? = null
        launch {
            try {
                kasApi?.reset(email)?.await()
                bindOnSuccess(resp)
            } catch (ex: HttpException) {
                // The raw error body is passed on as text, and it is null when the response
                // carries none.
                val message = ex.response().errorBody()?.string()
                error.postValue(message)
            } catch (ex: Exception) {
                println("exc...." + ex.toString())
                error.postValue(ex.message.toString())
            }
        }
    }
}
