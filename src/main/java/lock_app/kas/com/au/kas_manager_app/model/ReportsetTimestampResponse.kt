/*
 * Reads a factory name, an id and a timestamp from JSON into nullable strings.
 */
package lock_app.kas.com.au.kas_manager_app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

class ReportsetTimestampResponse : BaseModel {
    @SerializedName("l_factory_name")
    @Expose
    var l_factory_name: String? = null

    /**
     * The property is named l_id but is filled from the JSON key _id, so renaming it in Kotlin
     * does not affect parsing.
     */
    @SerializedName("_id")
    @Expose
    var l_id: String? = null

    @SerializedName("l_time_stamp")
    @Expose
    var l_time_stamp: String? = null

    override fun toString(): String {
        return "LockResponse(adminkeys=" + l_time_stamp + ", permanentkeys=" + l_factory_name + ", guestkeys=" + l_id + ")"
    }
}
