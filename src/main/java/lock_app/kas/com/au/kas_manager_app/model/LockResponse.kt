/*
 * Groups one lock's admin, permanent and guest keys under upper-case JSON keys; each list is
 * nullable and defaults to null.
 */
package lock_app.kas.com.au.kas_manager_app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

public class LockResponse : BaseModel {

    override fun toString(): String {
        return "LockResponse(adminkeys=$adminkeys, permanentkeys=$permanentkeys, guestkeys=$guestkeys)"
    }

    @SerializedName("ADMIN_KEYS")
    @Expose
    public var adminkeys: List<ADMINKEY>? = null

    @SerializedName("PERMANENT_KEYS")
    @Expose
    public var permanentkeys: List<PERMANENTKEY>? = null

    /**
     * The element type is Any, so callers must cast or inspect each guest key themselves.
     */
    @SerializedName("GUEST_KEYS")
    @Expose
    public var guestkeys: List<Any>? = null

}
