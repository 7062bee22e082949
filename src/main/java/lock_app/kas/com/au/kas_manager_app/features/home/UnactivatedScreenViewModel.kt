/*
 * Reports a newly activated lock or gateway to KasApi by factory name in a coroutine. The typed
 * response is routed through bindOnSuccess into the LiveData that matches its type. Both calls
 * post exception messages to the single error LiveData, so that value alone does not show which
 * report failed. kasApi must be set before either report does anything.
 */
package lock_app.kas.com.au.kas_manager_app.features.home

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.experimental.launch
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.features.base.BaseViewModel
import lock_app.kas.com.au.kas_manager_app.model.ReportActivatedGWResponse
import lock_app.kas.com.au.kas_manager_app.model.ReportActivatedLockResponse
import lock_app.kas.com.au.kas_manager_app.network.KasApi

class UnactivatedScreenViewModel : BaseViewModel() {

    /**
     * While null, both reports finish silently, posting neither a result nor an error.
     */
    var kasApi: KasApi? = null
    /**
     * Holds e.message.toString(), so an exception with a null message posts the text "null".
     */
    val error = MutableLiveData<String>()
    val reportActivatedLockResponse = MutableLiveData<ReportActivatedLockResponse>()
    val reportActivatedGWResponse = MutableLiveData<ReportActivatedGWResponse>()



    override fun bindOnSuccess(responseObject: BaseModel?) {
        // Dispatches by runtime type; a BaseModel of any other type is dropped.
        if (responseObject is ReportActivatedLockResponse) {

            reportActivatedLockResponse.postValue(responseObject)
        } else if (responseObject is ReportActivatedGWResponse) {
            reportActivatedGWResponse.postValue(responseObject)

        }
    }

    /**
     * Empty, because both endpoints here deliver single objects.
     */
    override fun bindOnSuccess(list: List<BaseModel>) {

    }


    fun reportActivatedLock(l_factory_name : String) {
        launch {
            try {
                val responseDeferred = kasApi?.reportActivatedLock(l_factory_name)
                val response = responseDeferred?.await()
                // A null response, for example when kasApi is unset, posts nothing.
                if (response != null)
                    bindOnSuccess(response)
            } catch (e: Exception) {
                // postValue is used because the coroutine runs off the main thread.
                error.postValue(e.message.toString())
                System.out.println("xxxx...xck..." + e.toString())
            }
        }
    }

    fun reportActivatedGW(g_factory_name : String) {
        launch {
            try {
                val responseDeferred = kasApi?.reportActivatedGW(g_factory_name)
                val response = responseDeferred?.await()
                if (response != null)
                    // Same path as the lock report; a ReportActivatedGWResponse reaches
                    // reportActivatedGWResponse through the else-if branch.
                    bindOnSuccess(response)
            } catch (e: Exception) {
                error.postValue(e.message.toString())
                System.out.println("xxxx...xck..gw..." + e.toString())
            }
        }
    }

}
