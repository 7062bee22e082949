/*
 * Models one guest key entry. The annotated fields map snake_case JSON keys onto the timezone,
 * factory, lock title, start and end times, key string and message. keyStatus and the two flags
 * carry no serialized name.
 */
package lock_app.kas.com.au.kas_manager_app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

public class GetGuestKeySingleResponse : BaseModel {
    var keyStatus: Int? = null
    @SerializedName("l_timezone_name")
    @Expose
    var lTimezoneName: String? = null
    @SerializedName("l_factory_name")
    @Expose
    var lFactoryName: String? = null
    @SerializedName("l_lock_title")
    @Expose
    var l_lock_title: String? = null
    @SerializedName("l_start_time")
    @Expose
    var l_start_time: String? = null
    @SerializedName("l_end_time")
    @Expose
    var l_end_time: String? = null
    @SerializedName("l_guest_key_string")
    @Expose
    var l_guest_key_string: String? = null
    @SerializedName("message")
    @Expose
    var message: String? = null

    /**
     * Both flags start as false on every new instance.
     */
    var shouldBeActive: Boolean = false
    var shouldBeDeleted: Boolean = false

    /**
     * The printed form leaves out keyStatus, shouldBeActive and shouldBeDeleted.
     */
    override fun toString(): String {
        return "GetGuestKeySingleResponse(lTimezoneName=$lTimezoneName, lFactoryName=$lFactoryName, l_lock_title=$l_lock_title, l_start_time=$l_start_time, l_end_time=$l_end_time, l_guest_key_string=$l_guest_key_string, message=$message)"
    }
}
