package lock_app.kas.com.au.kas_manager_app.features.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import retrofit2.HttpException

/**
 * Base for screen view models; failures reach the UI through showError.
 */
abstract class BaseViewModel : ViewModel() {

    /**
     * postValue allows errors to be posted from background threads; if several arrive before the
     * main thread runs, only the last is delivered.
     */
    val showError: MutableLiveData<Throwable> = MutableLiveData()

	abstract fun bindOnSuccess(responseObject: BaseModel?)
	abstract fun bindOnSuccess(list: List<BaseModel>)
	open fun bindOnError(error: Throwable) {
		showError.postValue(error)
	}

	/**
	 * Whitespace-only strings count as non-empty.
	 */
	fun isNullOrEmpty(str: String?): Boolean {
		if (str == null || str.isEmpty() == true) {
			return true
		} else {
			return false
		}
	}

	/**
	 * The function will be use to handle error
	 * @param e
	 */
	fun handleException(e: Throwable) {
		/**
		 * If the exception is an HTTP exception we will handle details from here
		 */
		if (e is retrofit2.HttpException) {
			val errorDetails: String? = e.response().errorBody()?.string() ?: e.message()

			errorDetails?.let {
				showError.postValue(Throwable(errorDetails))
			}


            showError.postValue(Throwable(errorDetails))
		} else {
			/* else we will post the exception's own message */
			showError.postValue(Throwable(e?.message))
		}
        println("xxxx...."+e.toString())
	}

}
