/*
 * Runs key-list requests against the server API on coroutines and reports the outcomes through
 * LiveData fields for an observer. Each method launches a coroutine, awaits the matching kasApi
 * call, and then posts either the fetched list, a success alert or an error string. postValue is
 * used because the coroutine may finish off the main thread. kasApi must be set before any call.
 */
package lock_app.kas.com.au.kas_manager_app.features.keylist

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.experimental.launch
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.features.base.BaseViewModel
import lock_app.kas.com.au.kas_manager_app.model.KALockUsers
import lock_app.kas.com.au.kas_manager_app.model.PermanentUser
import lock_app.kas.com.au.kas_manager_app.model.UserAlertMessage
import lock_app.kas.com.au.kas_manager_app.network.KasApi
import retrofit2.HttpException

class KeyListViewModel : BaseViewModel() {

    var kasApi: KasApi? = null

    var factname: String = ""

    var selectedUser: MutableLiveData<Any> = MutableLiveData()

    val error: MutableLiveData<String> = MutableLiveData()
    val keyListResponse: MutableLiveData<KALockUsers> = MutableLiveData()
    val serverMessage: MutableLiveData<UserAlertMessage> = MutableLiveData()


    fun GetKeys(factoryName: String) {
        launch {
            try {
                // If kasApi or the awaited result is null, the !! throws, so the catch posts an
                // error instead of a list.
                keyListResponse.postValue(kasApi?.getLockKeyList(factoryName)?.await()!!)
            } catch (e: Exception) {
                // A null exception message still posts, as the text "null".
                error.postValue(e.message.toString())
                println("xxxx...." + e.toString())
            }
        }
    }

    fun removePermenentUserKey(receiverName: String, receiverEmail: String, factoryName: String) {
        launch {
            try {
                // The awaited result is discarded, so the success alert below is posted only if
                // the call completes without throwing.
                kasApi?.removePermenentUserKey(receiverName, receiverEmail, factoryName)?.await()!!
                serverMessage.postValue(UserAlertMessage("Delete Manager Key Successful", "The key has been removed from " + receiverEmail))
            } catch (e: HttpException) {
                // This catch comes before the general Exception catch so that it is reached; for
                // example, it posts "404 " followed by the body text.
                error.postValue("" + e.response().code() + " " + e.response().errorBody()?.string().toString())
                println("xxxx...." + e.response().errorBody())
            } catch (e: Exception) {
                error.postValue(e.message.toString())
                println("xxxx...." + e.toString())
            }
        }
    }


    fun promoteManagerToAdmin(usr: PermanentUser, factoryName: String) {
        launch {
            try {
                // Only the user's user_id is sent, not the whole PermanentUser.
                kasApi?.promoteManagerToAdmin(usr.user_id, factoryName)?.await()!!
                serverMessage.postValue(UserAlertMessage("Promotion Successful", "You have transfered the admin rights to the selected user."))
            } catch (e: HttpException) {
                error.postValue("" + e.response().code() + " " + e.response().errorBody()?.string().toString())
                println("xxxx...." + e.response().errorBody())
            } catch (e: Exception) {
                error.postValue(e.message.toString())
                println("xxxx...." + e.toString())
            }
        }
    }


    fun removeGuestKeyUser(receiverEmail: String, factoryName: String) {
        launch {
            try {
                kasApi?.removeGuestKeyUser(receiverEmail, factoryName)?.await()!!
                serverMessage.postValue(UserAlertMessage("Delete Guest Key Successful", "The key has been removed from " + receiverEmail))
            } catch (e: HttpException) {
                error.postValue("" + e.response().code() + " " + e.response().errorBody()?.string().toString())
                println("xxxx...." + e.response().errorBody())
            } catch (e: Exception) {
                error.postValue(e.message.toString())
                println("xxxx...." + e.toString())
            }
        }
    }


    /**
     * Both overrides are empty, because results travel through the LiveData fields above instead.
     */
    override fun bindOnSuccess(responseObject: BaseModel?) {
    }

    override fun bindOnSuccess(list: List<BaseModel>) {
    }
}
