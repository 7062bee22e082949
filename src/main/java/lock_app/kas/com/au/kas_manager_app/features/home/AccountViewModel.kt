/*
 * Sends the device push token for a stored user id to the server in a background coroutine and
 * reports failures only by printing them. The KasApi is assigned from outside after construction,
 * and the success callbacks inherited from BaseViewModel do nothing.
 */
package lock_app.kas.com.au.kas_manager_app.features.home

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.experimental.launch
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.features.base.BaseViewModel
import lock_app.kas.com.au.kas_manager_app.network.KasApi
import retrofit2.HttpException

//accountviewmodel
class AccountViewModel : BaseViewModel() {
    var kasApi: KasApi? = null
    val error = MutableLiveData<String>()

    fun sendDevicePushNotificationToken(id: String, deviceToken: String) {
        launch {
            try {
                // A null kasApi or a null call result throws NullPointerException, which the
                // generic catch below prints like any other failure.
                kasApi?.registerPushNotificationToken(id, deviceToken)?.await()
                        ?: throw NullPointerException()


            } catch (e: HttpException) {
                // HTTP error statuses print the response's error body; the error LiveData is never
                // set here.
                println("xxxx...." + e.response().errorBody())
            } catch (e: Exception) {
                println("xxxx...." + e.toString())

            }
        }
    }

    /**
     * Left empty, so no result is bound to the view from this model.
     */
    override fun bindOnSuccess(responseObject: BaseModel?) {
    }

    override fun bindOnSuccess(list: List<BaseModel>) {
    }


}
