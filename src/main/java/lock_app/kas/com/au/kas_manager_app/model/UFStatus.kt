/*
 * Holds two integer status codes and a description, all read-only from outside.
 */
package lock_app.kas.com.au.kas_manager_app.model

class UFStatus {
    var int_details_status: Int = 0
        private set
    var int_status: Int = 0
        private set
    val s_details_desc: String = ""

}
