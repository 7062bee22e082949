/*
 * Opens a dialog with a text field for renaming a lock. When Ok is pressed, it sends the
 * fragment's factName and the entered text to the view model's editLock, then closes the dialog.
 */
package lock_app.kas.com.au.kas_manager_app.features.locks

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import lock_app.kas.com.au.kas_manager_app.R

class EditLockClickListener(private val fragment: LocksFragment): View.OnClickListener {
    override fun onClick(view: View) {
        val builder: AlertDialog.Builder? =
                if (fragment.activity != null) AlertDialog.Builder(fragment.activity) else null
        val v = LayoutInflater.from(fragment.activity).inflate(R.layout.view_alert_lock_edit, null)
        builder?.setView(v)
        val text = v.findViewById<View>(R.id.edited_name) as EditText
        builder?.setTitle("")?.setPositiveButton("Ok",object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, i: Int) {
                // The field is read when Ok is tapped, not when the dialog opens, so the last
                // typed text is sent; empty input is passed on unchanged.
                fragment.viewModel.editLock(fragment.factName
                    ,text.text.toString())
                di?.dismiss()
            }
        })
        val dialog: AlertDialog? = builder?.create()
        dialog?.show()

    }

}
