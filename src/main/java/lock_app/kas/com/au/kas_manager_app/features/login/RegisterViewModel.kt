/*
 * Runs the registration request in a coroutine and turns its outcome into LiveData. isSuccess gets
 * true when a response body arrives, and error gets a message for HTTP failures or any other
 * exception. The activity must set kasApi before calling register, since each call goes through a
 * safe call on it.
 */
package lock_app.kas.com.au.kas_manager_app.features.login

import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.experimental.launch

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.features.base.BaseViewModel
import lock_app.kas.com.au.kas_manager_app.model.RegisterResponse
import lock_app.kas.com.au.kas_manager_app.network.KasApi

import retrofit2.HttpException

class RegisterViewModel : BaseViewModel() {
    var kasApi: KasApi? = null
    val error = MutableLiveData<String>()
    val isSuccess = MutableLiveData<Boolean>()

    override fun bindOnSuccess(list: List<BaseModel>) {

    }

    override fun bindOnSuccess(responseObject: BaseModel?) {
        if (responseObject is RegisterResponse) {
            isSuccess.postValue(true)
        }

    }

    fun register(email:String,password:String,property:String,name:String){

        var response: RegisterResponse? = null
        // This launch is the experimental top-level builder, so the body runs off the main thread,
        // which is why results use postValue instead of setValue.
        launch {
            try {
                // Copies the API result field by field into a new RegisterResponse; a null client
                // or a null body leaves response null.
                kasApi?.register(email, password, name, property)?.await()?.let {
                    response = RegisterResponse(
                        _id = it._id,
                        name = it.name,
                        email = it.email,
                        property_name = it.property_name
                    )
                }

                // Called even when no response arrived; bindOnSuccess ignores null
                bindOnSuccess(response)
            } catch (e: HttpException) {
                val jsonError: String =  e.response().errorBody()!!.charStream().readText()

                // For example a 409 with body {"msg":"taken"} is posted as "Something went wrong.
                // Code: 409 {"msg":"taken"}".
                error.postValue("Something went wrong. Code: ${e.code()} $jsonError")
            } catch (e: Exception) {
                println("exc...." + e.toString())
                // Any other exception ends here; if its message is null, the string "null" is
                // posted.
                error.postValue(e.message.toString())
            }


        }
    }


    inner class MyErrorMessage{
        var code: Int = 0
        var message: String? = null
    }
}
