/*
 * Requests gateways, renames a gateway or reports a gateway reset through kasApi, running each
 * request in a coroutine and publishing the awaited result to LiveData fields that observers read.
 * Errors go to handleException.
 */
package lock_app.kas.com.au.kas_manager_app.features.gateway

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.experimental.launch
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.features.base.BaseViewModel
import lock_app.kas.com.au.kas_manager_app.model.EditGatewayResponse
import lock_app.kas.com.au.kas_manager_app.model.Gateway
import lock_app.kas.com.au.kas_manager_app.model.ReportResetGWResponse
import lock_app.kas.com.au.kas_manager_app.network.KasApi

class GatewayViewModel: BaseViewModel() {

    /**
     * While this is null, the safe calls below skip the request and nothing is posted.
     */
    var kasApi: KasApi? = null

    val gatewayResponseList = MutableLiveData<List<Gateway>>()
    val editResponse = MutableLiveData<EditGatewayResponse>()
    val reportResetGWResponse = MutableLiveData<ReportResetGWResponse>()
    val error = MutableLiveData<String>()

    override fun bindOnSuccess(list: List<BaseModel>) {
        // postValue is used because the coroutine may run off the main thread.
        gatewayResponseList.postValue(list as List<Gateway>?)
    }

    override fun bindOnSuccess(responseObject: BaseModel?) {
        // Reset reports are recognised by type; any other single response, including null, is
        // posted as an edit result.
        if (responseObject is ReportResetGWResponse) {
            reportResetGWResponse.postValue(responseObject)
        } else {
            editResponse.postValue(responseObject as EditGatewayResponse?)
        }
    }

    fun getGateways() {
        launch {
            try {
                // A null result skips bindOnSuccess, so no LiveData changes.
                kasApi?.getGateways()?.await()?.let { bindOnSuccess(it) }
            } catch (e: Exception) {
                handleException(e)
            }
        }
    }

    fun editGateway(id: String, newName: String) {
        launch {
            try {
                kasApi?.editGateway(id, newName)?.await()?.let{ bindOnSuccess(it) }
            } catch (e: Exception) {
                handleException(e)
            }
        }
    }

    fun reportResetGW(g_factory_name: String) {
        launch {
            try {
                kasApi?.reportResetGW(g_factory_name)?.await()?.let{ bindOnSuccess(it) }
            } catch (e: Exception) {
                handleException(e)
            }
        }
    }
}
