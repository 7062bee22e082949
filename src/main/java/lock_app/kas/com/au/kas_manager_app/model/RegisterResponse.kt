/*
 * Immutable record of an id, name, email and property name, compared by value.
 */
package lock_app.kas.com.au.kas_manager_app.model

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

data class RegisterResponse(

	val _id : String,
	val name : String,
	val email : String,
	val property_name : String
): BaseModel
