/*
 * Wraps the list read from the JSON key ADMIN_KEYS; the list stays null when that key is absent.
 */
package lock_app.kas.com.au.kas_manager_app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

class RemoteUnlockResponse : BaseModel {
    @SerializedName("ADMIN_KEYS")
    @Expose
    var adminkeys: List<ADMINKEY>? = null
}
