/*
 * Maps a JSON object describing a gateway record, with its user details and latest scan time, into
 * nullable text properties.
 */
package lock_app.kas.com.au.kas_manager_app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

class ReportResetGWResponse : BaseModel {
    /**
     * Every property is a String defaulting to null, so each key missing from the JSON leaves its
     * property null.
     */
    @SerializedName("__v")
    @Expose
    var __v: String? = null

    /**
     * The annotation value, not the property name, decides which JSON key fills each field.
     */
    @SerializedName("_id")
    @Expose
    var _id: String? = null

    @SerializedName("date")
    @Expose
    var date: String? = null

    @SerializedName("g_admin_key_string")
    @Expose
    var g_admin_key_string: String? = null

    @SerializedName("g_factory_name")
    @Expose
    var g_factory_name: String? = null

    @SerializedName("l_latest_scan_time")
    @Expose
    var l_latest_scan_time: String? = null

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
