/*
 * Immutable guest user record; unlike PermanentUser, it does not implement BaseModel.
 */
package lock_app.kas.com.au.kas_manager_app.model

data class GuestUser(
    val can_share: Boolean,
    val _id: String,
    val user_id: String,
    val user_email: String,
    val user_name: String,
    val date: String,
)
