/*
 * Callback the gateway list uses to report which row was tapped.
 */
package lock_app.kas.com.au.kas_manager_app.features.gateway

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

interface GatewayClickInterface {
    fun onItemClick(key: BaseModel)
}
