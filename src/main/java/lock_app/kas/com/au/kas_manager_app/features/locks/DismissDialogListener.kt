/*
 * A single shared dialog-button listener that closes the dialog whichever button index is pressed.
 */
package lock_app.kas.com.au.kas_manager_app.features.locks

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
