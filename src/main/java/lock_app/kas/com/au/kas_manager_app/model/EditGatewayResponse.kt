/*
 * Receives the gateway record returned after an edit, with Gson filling each field from the JSON
 * key named in its annotation.
 */
package lock_app.kas.com.au.kas_manager_app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

class EditGatewayResponse : BaseModel {
    /**
     * __v and date are kept as plain strings, and any key missing from the response leaves its
     * field null.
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
    @SerializedName("g_admin_key_string")
    @Expose
    var g_admin_key_string: String? = null
    @SerializedName("g_factory_name")
    @Expose
    var g_factory_name: String? = null
    @SerializedName("g_gateway_title")
    @Expose
    var g_gateway_title: String? = null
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
