/*
 * An immutable pair of a user's name and email that can stand wherever a BaseModel is expected.
 */
package lock_app.kas.com.au.kas_manager_app.model

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

data class AdminUser(val user_name: String, val user_email: String) : BaseModel
