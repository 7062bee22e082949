/*
 * Holds one admin key record that Gson reads from JSON, plus two local boolean flags, on top of
 * what BaseModelKey supplies.
 */
package lock_app.kas.com.au.kas_manager_app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lock_app.kas.com.au.kas_manager_app.features.locks.BaseModelKey

class ADMINKEY : BaseModelKey() {
    @SerializedName("_id")
    @Expose
    var id: String? = null
    @SerializedName("l_lock_title")
    @Expose
    var lLockTitle: String? = null
    @SerializedName("l_admin_key_string")
    @Expose
    var lAdminKeyString: String? = null
    /**
     * These two flags have no Gson annotations, unlike the mapped fields above.
     */
    var shouldBeActive: Boolean = false
    var shouldBeDeleted: Boolean = false

    override fun toString(): String {
        // lFactoryName is not declared here and comes from BaseModelKey.
        return "ADMINKEY(id=$id, lFactoryName=$lFactoryName, lAdminKeyString=$lAdminKeyString, lLockTitle=$lLockTitle)"
    }

}
