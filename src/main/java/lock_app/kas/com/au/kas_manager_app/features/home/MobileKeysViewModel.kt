/*
 * Fetches a user's guest mobile keys through KasApi in a coroutine and publishes them to
 * mobileKeysResponse. It also reports mobile unlock events, where failures are only printed.
 * kasApi has to be assigned before either call does any network work.
 */
package lock_app.kas.com.au.kas_manager_app.features.home

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.experimental.launch
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.features.base.BaseViewModel
import lock_app.kas.com.au.kas_manager_app.model.GetGuestKeySingleResponse
import lock_app.kas.com.au.kas_manager_app.network.KasApi
import retrofit2.HttpException

class MobileKeysViewModel : BaseViewModel() {

    /**
     * While this stays null, getGuestMobileKeys posts nothing and reportMobileUnlockEvent only
     * prints an error.
     */
    var kasApi: KasApi? = null

    val mobileKeysResponse = MutableLiveData<List<GetGuestKeySingleResponse>>()


    /**
     * Empty, because the key fetch delivers its result through the list overload.
     */
    override fun bindOnSuccess(responseObject: BaseModel?) {

    }

    override fun bindOnSuccess(list: List<BaseModel>) {
        System.out.println("xxxx. in MobileKeysViewModel s..." + list)
        // postValue is used because launch runs this coroutine off the main thread.
        mobileKeysResponse.postValue(list as List<GetGuestKeySingleResponse>)
    }

    fun getGuestMobileKeys(userId : String) {
        launch {
            try {
                val listDeferred = kasApi?.getGuestMobileKeys(userId)
                val list = listDeferred?.await()
                if(list != null)
                    // If the API is absent or returns null, the LiveData keeps its old value.
                    bindOnSuccess(list)
            } catch (e: Exception) {
                handleException(e)
            }
        }
    }

    fun reportMobileUnlockEvent(factoryName: String, userIdWhoUnlocked :String, keyType :Int) {
        launch {
            try{
                // A missing API or response is treated as a failure
                kasApi?.addMobileUnlockEvent(factoryName,userIdWhoUnlocked,keyType)?.await()!!
            } catch (
                    e: HttpException) {
                // An HTTP error status prints its error body. Other exceptions, including the
                // NullPointerException from the !! above, fall through to the next branch.
                System.out.println("xxxx...." + e.response().errorBody())
            } catch (e: Exception) {
                System.out.println("xxxx...." + e.toString())
            }
        }
    }

}
