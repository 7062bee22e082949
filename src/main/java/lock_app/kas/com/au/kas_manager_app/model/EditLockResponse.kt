/*
 * Receives the lock record returned after an edit, with Gson filling each field from the JSON key
 * named in its annotation. Keys missing from the response leave their fields null.
 */
package lock_app.kas.com.au.kas_manager_app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

class EditLockResponse : BaseModel {
    @SerializedName("__v")
    @Expose
    var __v: String? = null
    @SerializedName("_id")
    @Expose
    var _id: String? = null
    @SerializedName("date")
    @Expose
    var date: String? = null
    @SerializedName("l_admin_key_string")
    @Expose
    var l_admin_key_string: String? = null
    @SerializedName("l_factory_name")
    @Expose
    var l_factory_name: String? = null
    /**
     * The element type is Any, so Gson produces generic values, such as maps for JSON objects,
     * instead of typed user objects.
     */
    @SerializedName("l_guest_key_users")
    @Expose
    var l_guest_key_users: List<Any>? = null
    @SerializedName("l_lock_title")
    @Expose
    var l_lock_title: String? = null
    @SerializedName("l_mac")
    @Expose
    var l_mac: String? = null
    @SerializedName("l_permanent_key_string")
    @Expose
    var l_permanent_key_string: String? = null
    @SerializedName("l_permanent_key_users")
    @Expose
    var l_permanent_key_users: List<Any>? = null
    /**
     * The timestamp is kept as a raw string, and nothing here parses it.
     */
    @SerializedName("l_time_stamp")
    @Expose
    var l_time_stamp: String? = null
    @SerializedName("user_email")
    @Expose
    var user_email: String? = null
    @SerializedName("user_id")
    @Expose
    var user_id: String? = null
    @SerializedName("user_name")
    @Expose
    var user_name: String? = null
}
