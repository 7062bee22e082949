/*
 * Holds a nullable list of guest key entries, which stays null until assigned and is shown by
 * toString.
 */
package lock_app.kas.com.au.kas_manager_app.model

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

public class GetGuestKeyResponse : BaseModel {

    override fun toString(): String {
        return "GetGuestKeyResponse(list=$list)"
    }
    var list: List<GetGuestKeySingleResponse>? = null
}
