/*
 * Pairs an alert title with its message text; both stay reassignable.
 */
package lock_app.kas.com.au.kas_manager_app.model

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

class UserAlertMessage(var AlertTitle  : String,var AlertMessage  : String): BaseModel {

}
