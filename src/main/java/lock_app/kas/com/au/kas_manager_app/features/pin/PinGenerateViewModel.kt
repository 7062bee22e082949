/*
 * Holds a pin-generation screen's state as LiveData and calls KasApi in background coroutines.
 * GetSyncDate stores the server timestamp in syncDate, which saveData needs along with startDate
 * and duration before it asks the server for a pin. Failures in every call are posted as text to
 * error, with HTTP failures posting the response's error body. Results reach observers through
 * syncDate, timeStampResult and generatedPin rather than through return values.
 */
package lock_app.kas.com.au.kas_manager_app.features.pin

import androidx.lifecycle.MutableLiveData
import java.util.TimeZone
import kotlinx.coroutines.experimental.launch
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.features.base.BaseViewModel
import lock_app.kas.com.au.kas_manager_app.network.KasApi
import retrofit2.HttpException

class PinGenerateViewModel() : BaseViewModel() {

    /**
     * If this stays null, each request yields a null result and the following !! throws inside the
     * try, so the failure is posted to error.
     */
    var kasApi: KasApi? = null


    val error = MutableLiveData<String>()

    val syncDate = MutableLiveData<Long>()
    val startDate = MutableLiveData<Long>()
    val endDate = MutableLiveData<Long>()
    val duration = MutableLiveData<Int>()
    val durationInMs = MutableLiveData<Long>()
    val pinCodeDurationUnit = MutableLiveData<Long>()
    val timeStampResult = MutableLiveData<String?>()
    var userName =""
    var factname = ""
    var durationMode = 2
    val generatedPin = MutableLiveData<String>()

    fun GetSyncDate(factoryName: String) {
        launch {
            try {
                val serverTimestampDeferred = kasApi?.getServerTimeStamp(factoryName)
                var result =
                    serverTimestampDeferred?.await()
                var longval: Long = 0
                longval = result!!.toLong()
                syncDate.postValue(longval)

            } catch (e: HttpException) {
                error.postValue(e.response()?.errorBody()?.string())
            } catch (e: Exception) {
                error.postValue(e.message.toString())
                System.out.println("xxxx...." + e.toString())
            }
        }
    }
/**
 * A name shorter than two characters posts a message to error and stops saveData from sending
 * anything.
 */
private fun validateModel():Boolean{
    if (userName.length < 2) {
        error.postValue("Invalid username, please enter valid Name")
        return false
    }
    return true
}
    fun updateTimestamp(timeStamp: Int, factoryName: String){
        launch {
            try {
                val deferredActivity = kasApi?.setServerTimeStamp(factoryName, timeStamp)
                val response = deferredActivity?.await()
                timeStampResult.postValue(response!!.l_time_stamp)
            } catch (e: HttpException) {
                error.postValue(e.response()?.errorBody()?.string())
            } catch (e: Exception) {
                error.postValue(e.message.toString())
                System.out.println("xxxx...." + e.toString())
            }
        }
    }
    fun saveData() :Boolean {
        if (validateModel()) {
            // Hours between the server sync time and the chosen start date
            val tmestamp = ((startDate.value!! / 1000).toInt() - syncDate.value!!.toInt()) / 3600;
            val tz = TimeZone.getDefault()
            // The raw offset ignores daylight saving, so UTC+10 gives 36,000,000 ms and 10 hours
            // is added to the offset sent.
            val utcTimeZone = tz.getRawOffset() / 1000 / 3600;
            // Copied so the coroutine uses the value from the moment of the call.
            val factname = this.factname;
            launch {
                try {
                    val resultDeferred =  kasApi?.generatePin(factname,durationMode,tmestamp+utcTimeZone,duration.value!!.toInt())
                    val deffrd = resultDeferred!!.await()
                    generatedPin.postValue(deffrd)
                } catch (e: HttpException) {
                    error.postValue(e.response()?.errorBody()?.string())
                } catch (e: Exception) {
                    error.postValue(e.message.toString())
                    System.out.println("xxxx...." + e.toString())
                }
            }
        }
        // The pin arrives later through generatedPin, and this return value does not report it.
        return false
    }
    override fun bindOnSuccess(responseObject: BaseModel?) {

    }

    override fun bindOnSuccess(list: List<BaseModel>) {

    }

}
