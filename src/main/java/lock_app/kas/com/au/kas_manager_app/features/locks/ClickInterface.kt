/*
 * Row callbacks for a tapped key, or an unlock request carrying that key's factory name.
 */
package lock_app.kas.com.au.kas_manager_app.features.locks

interface ClickInterface {

    fun onItemClick(key: BaseModelKey)

    fun unLockFromRow(lck: String)
}
