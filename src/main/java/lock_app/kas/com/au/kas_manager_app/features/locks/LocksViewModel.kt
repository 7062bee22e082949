/*
 * Loads, renames, remotely unlocks and reports resets of locks by launching a coroutine per call
 * that asks KasApi and awaits the result. Each result goes through bindOnSuccess, which picks one
 * of four LiveData fields by the result's runtime type and posts it there, so it can be sent from
 * a background coroutine. Failures go to handleException from BaseViewModel, except mobile unlock
 * events, which are only printed.
 */
package lock_app.kas.com.au.kas_manager_app.features.locks

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.experimental.launch
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.features.base.BaseViewModel
import lock_app.kas.com.au.kas_manager_app.model.EditLockResponse
import lock_app.kas.com.au.kas_manager_app.model.LockResponse
import lock_app.kas.com.au.kas_manager_app.model.ReportResetLockResponse
import lock_app.kas.com.au.kas_manager_app.model.UnlockInstructionResult
import lock_app.kas.com.au.kas_manager_app.network.AuthDataStore
import lock_app.kas.com.au.kas_manager_app.network.KasApi
import retrofit2.HttpException

class LocksViewModel : BaseViewModel() {
    /**
     * List results are dropped here; nothing is posted for them.
     */
    override fun bindOnSuccess(list: List<BaseModel>) {
    }

    /**
     * Must be set before any call; while null, getLocks, editLock and reportResetLock finish
     * without posting anything.
     */
    var kasApi : KasApi? = null

    override fun bindOnSuccess(responseObject: BaseModel?) {
        // Routing is by runtime type, so any other type, and null, falls to the else branch.
        when (responseObject){
            is EditLockResponse -> editResponse.postValue(responseObject)
            is ReportResetLockResponse -> reportResetLockResponse.postValue(responseObject)
            is UnlockInstructionResult -> remoteUnlockResponse.postValue(responseObject)
            else -> {
                // The cast throws for anything that is not a LockResponse; the launch blocks catch
                // that and pass it to handleException.
                lockList.postValue(responseObject as LockResponse)
            }
        }
    }

    val lockList : MutableLiveData<LockResponse?> = MutableLiveData()
    val editResponse : MutableLiveData<EditLockResponse?> = MutableLiveData()
    val remoteUnlockResponse : MutableLiveData<UnlockInstructionResult?> = MutableLiveData()
    val reportResetLockResponse : MutableLiveData<ReportResetLockResponse?> = MutableLiveData()

    fun getLocks() {
        launch {
            try {
                val mResponse = kasApi?.getLocks()?.await()
                mResponse?.let {
                    bindOnSuccess(it)
                }
            } catch (e: Exception) {
                handleException(e)
            }
        }
    }

    fun editLock(id: String, newName: String) {
        launch {
            try {
                val mResponse = kasApi?.editLock(id, newName)?.await()
                mResponse?.let {
                    bindOnSuccess(it)
                }
            }catch (e : Exception){
                handleException(e)
            }
        }
    }

    fun remoteUnlock(l_factory_name : String){
        // The stored token is read at call time, on each unlock.
        remoteUnlockToServer(AuthDataStore.getToken().toString(), l_factory_name)
    }

    /**
     * Takes the token first but passes it to the API after the factory name.
     */
    private fun remoteUnlockToServer(l_token : String, l_factory_name : String) {
        launch {
            try {
                // A missing API or response is still passed on, so the cast in bindOnSuccess reports it
                val mResponse = kasApi?.remoteUnlock(l_factory_name, l_token)?.await()
                bindOnSuccess(mResponse)
            }catch (e : Exception){
                handleException(e)
            }
        }
    }

    fun reportResetLock(l_factory_name: String) {
        launch {
            try {
                val mResponse = kasApi?.reportResetLock(l_factory_name)?.await()
                mResponse?.let {
                    bindOnSuccess(it)
                    println("xxxx..after reset call..$it")
                }
            }catch (e : Exception){
                handleException(e)
            }
        }
    }

    fun reportMobileUnlockEvent(factoryName: String, userIdWhoUnlocked: String, keyType : Int) {
        launch {
            try{
                // The !! throws when kasApi or the awaited result is null, and the general catch
                // below only prints that.
                kasApi?.addMobileUnlockEvent(factoryName, userIdWhoUnlocked, keyType)?.await()!!
            } catch(e : HttpException){
                // For HTTP failures the error body is printed; nothing is posted or passed to
                // handleException.
                println("xxxx...." + e.response().errorBody())
            } catch (e: Exception){
                println("xxxx...." + e.toString())
            }
        }
    }
}
