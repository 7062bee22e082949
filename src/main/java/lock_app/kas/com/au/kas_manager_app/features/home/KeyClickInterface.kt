/*
 * Callback contract for key row clicks and unlocking a lock by name.
 */
package lock_app.kas.com.au.kas_manager_app.features.home

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

interface KeyClickInterface {
    fun onItemClick(key: BaseModel)
    fun unLockFromRow(lockName:String)
}
