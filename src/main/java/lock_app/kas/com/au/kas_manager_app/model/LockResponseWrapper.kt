/*
 * Wraps a nullable list of LockResponse entries, which stays null until assigned.
 */
package lock_app.kas.com.au.kas_manager_app.model

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

public class LockResponseWrapper : BaseModel {
    public var list: List<LockResponse>? = null
}
