/*
 * Base for key models: Gson maps lFactoryName to and from the JSON name l_factory_name.
 */
package lock_app.kas.com.au.kas_manager_app.features.locks

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

abstract class BaseModelKey {
    @Expose
    @SerializedName("l_factory_name")
    var lFactoryName: String? = null
}
