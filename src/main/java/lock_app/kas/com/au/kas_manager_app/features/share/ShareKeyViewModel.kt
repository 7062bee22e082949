/*
 * Holds a key-sharing form in LiveData fields, checks it and sends it to the server as either a
 * permanent or a guest key. The share method runs validateModel first, then launches a coroutine
 * that calls the endpoint matching keyType. Failures go to error and success notices to
 * serverMessage, for an observer to show. kasApi and factname are set from outside and read when
 * share runs.
 */
package lock_app.kas.com.au.kas_manager_app.features.share

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.experimental.launch
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.features.base.BaseViewModel
import lock_app.kas.com.au.kas_manager_app.model.UserAlertMessage
import lock_app.kas.com.au.kas_manager_app.network.KasApi
import retrofit2.HttpException

class ShareKeyViewModel : BaseViewModel() {

    var kasApi: KasApi? = null

    /**
     * Picks the share path: 1 sends a permanent key with notes, and any other value sends a guest
     * key with dates.
     */
    var keyType = MutableLiveData<Int>()

    var receiverName = MutableLiveData<String>()
    var receiverEmail = MutableLiveData<String>()
    var startDate = MutableLiveData<String>()
    var endDate = MutableLiveData<String>()

    var keyNotes = MutableLiveData<String>()

    /**
     * Receives both validation messages and request failures; postValue lets the coroutines write
     * it off the main thread.
     */
    val error = MutableLiveData<String>()
    /**
     * Set only after a request's await returns without throwing.
     */
    val serverMessage = MutableLiveData<UserAlertMessage>()

    /**
     * Passed as the first argument of both share requests.
     */
    var factname = ""

    override fun bindOnSuccess(responseObject: BaseModel?) {
    }

    override fun bindOnSuccess(list: List<BaseModel>) {
    }

    /**
     * Checks the fields in a fixed order and stops at the first gap, so an empty name and an empty
     * email report only the name.
     */
    private fun validateModel(): Boolean {

        if (receiverName.value.isNullOrEmpty()) {
            error.postValue("Please enter receiver's name")
            return false
        }

        if (receiverEmail.value.isNullOrEmpty()) {
            error.postValue("Please enter receiver email")
            return false
        }

        // keyType must already hold a value before sharing. Type 1 needs share notes, and every
        // other type, shared as a guest key, needs both dates instead.
        if (keyType.value!! == 1) {
            if (keyNotes.value.isNullOrEmpty()) {
                error.postValue("Please enter share notes")
                return false
            }

        }else{
            if (startDate.value.isNullOrEmpty()) {
                error.postValue("Please enter start date")
                return false
            }
            if (endDate.value.isNullOrEmpty()) {
                error.postValue("Please enter end date")
                return false
            }
        }

        return true
    }

    fun share() {

        if (!validateModel()) {
            return
        }

        // Validation has passed by this point, so the !! reads below are on fields it required for
        // this key type.
        keyType.value.let {
            if (it == 1) {
                launch {
                    try {
                        kasApi?.sharePermanentKey(factname, receiverName.value!!, receiverEmail.value!!, keyNotes.value!!)?.await()
                        serverMessage.postValue(UserAlertMessage("Share Key Successful", "The target user has received the key and has been notified."))
                    } catch (exception: HttpException) {
                        val errorBody = exception.response().errorBody()
                        // Posts the HTTP status code, a space, then the body text, e.g. "404 "
                        // followed by the server's body.
                        error.postValue(exception.response().code().toString() + " " + errorBody?.string())
                        System.out.println("xxxx...." + exception.response().errorBody().toString())
                    } catch (globe: Exception) {
                        // A null exception message becomes the text "null" through toString.
                        error.postValue(globe.message.toString())
                        System.out.println("xxxx...." + globe.toString())
                    }
                }

            }else{
                launch {
                    try {
                        // Notes are optional for guest keys, so an unset value is sent as an empty
                        // string.
                        kasApi?.shareGuestKey(factname,receiverName.value!!, receiverEmail.value!!, keyNotes.value.orEmpty(), startDate.value!!, endDate.value!!)?.await()
                        serverMessage.postValue(UserAlertMessage("Share Guest Key Successful", "The target user has received the key and has been notified."))
                    } catch (exception: HttpException) {
                        val errorBody = exception.response().errorBody()
                        error.postValue(exception.response().code().toString() + " " + errorBody?.string())
                        System.out.println("xxxx...." + exception.response().errorBody().toString())
                    } catch (globe: Exception) {
                        error.postValue(globe.message.toString())
                        System.out.println("xxxx...." + globe.toString())
                    }
                }
            }
        }
    }
}
