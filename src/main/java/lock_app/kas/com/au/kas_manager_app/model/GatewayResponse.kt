/*
 * Wraps a mutable list of Gateway objects that stays null until it is set. toString prints every
 * entry.
 */
package lock_app.kas.com.au.kas_manager_app.model

import com.google.gson.annotations.Expose

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

class GatewayResponse : BaseModel {
    @Expose
    var gatewayList: MutableList<Gateway>? = null
    override fun toString(): String {
        return "GatewayResponse(gatewayList=$gatewayList)"
    }

}
