/*
 * Immutable permanent user record with the same six fields as GuestUser, but it also implements
 * BaseModel.
 */
package lock_app.kas.com.au.kas_manager_app.model

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

data class PermanentUser(
    val can_share: Boolean,
    val _id: String,
    val user_id: String,
    val user_email: String,
    val user_name: String,
    val date: String,
) : BaseModel
