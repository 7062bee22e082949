/*
 * One gateway as Gson reads it from JSON, plus two boolean flags that default to false.
 */
package lock_app.kas.com.au.kas_manager_app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

class Gateway : BaseModel {
    @SerializedName("_id")
    @Expose
    var id: String? = null
    @SerializedName("g_factory_name")
    @Expose
    var gFactoryName: String? = null
    @SerializedName("g_admin_key_string")
    @Expose
    var gAdminKeyString: String? = null
    @SerializedName("g_gateway_title")
    @Expose
    var gGatewayTitle: String? = null
    /**
     * gLastOnline is filled from the l_latest_scan_time key, not from a g_ key like the fields
     * above.
     */
    @SerializedName("l_latest_scan_time")
    @Expose
    var gLastOnline: String? = null
    @Expose
    var shouldBeActive: Boolean = false
    var shouldBeDeleted: Boolean = false

    override fun toString(): String {
        return "Gateway(id=$id, gFactoryName=$gFactoryName, gAdminKeyString=$gAdminKeyString, gGatewayTitle=$gGatewayTitle)"
    }

}
