/*
 * Immutable login result with the same four fields as KASUser.
 */
package lock_app.kas.com.au.kas_manager_app.model

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

data class LoginResponse(
    val _id: String,
    val name: String,
    val email: String,
    val property_name: String,
) : BaseModel
