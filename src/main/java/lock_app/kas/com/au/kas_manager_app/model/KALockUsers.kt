/*
 * Groups a lock's admin, permanent and guest users under upper-case JSON keys.
 */
package lock_app.kas.com.au.kas_manager_app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

class KALockUsers : BaseModel {
    @SerializedName("ADMIN_USER")
    @Expose
    lateinit var ADMIN_USER: AdminUser
    @SerializedName("PERMANENT_USERS")
    @Expose
    lateinit var PERMANENT_USERS: List<PermanentUser>
    @SerializedName("GUEST_USERS")
    @Expose
    lateinit var GUEST_USERS: List<GuestUser>
}
