/*
 * Maps a JSON object describing a lock record and its user details into nullable properties named
 * after the JSON keys.
 */
package lock_app.kas.com.au.kas_manager_app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

class ReportActivatedLockResponse : BaseModel {
    /**
     * Every property defaults to null, so any key absent from the response leaves that property
     * null, and readers must check before use.
     */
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
     * Lists typed as Any accept elements of any JSON shape; Gson turns objects inside them into
     * maps and numbers into Double values.
     */
    @SerializedName("l_guest_key_users")
    @Expose
    var l_guest_key_users: List<Any>? = null

    @SerializedName("l_mac")
    @Expose
    var l_mac: String? = null

    @SerializedName("l_passwords")
    @Expose
    var l_passwords: List<Any>? = null

    @SerializedName("l_permanent_key_string")
    @Expose
    var l_permanent_key_string: String? = null

    @SerializedName("l_permanent_key_users")
    @Expose
    var l_permanent_key_users: List<Any>? = null

    @SerializedName("l_rfid")
    @Expose
    var l_rfid: List<Any>? = null

    @SerializedName("l_status")
    @Expose
    var l_status: List<Any>? = null

    /**
     * The timestamp is kept as raw text; no date parsing happens here.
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
