/*
 * Carries an acknowledgement code, a UFStatus and a message, each with a non-null default.
 */
package lock_app.kas.com.au.kas_manager_app.model

import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel

class UnlockInstructionResult : BaseModel {
    var ack: Int = 0
    var info  : UFStatus = UFStatus()
    var message = ""
}
