/*
 * Wraps an AlertDialog built from the view_custom_dialog layout, which shows a heading, a message
 * and a progress spinner. Each constructor inflates the layout, keeps the three views, adds one
 * positive button and creates the dialog. It then fills in placeholder text and leaves the spinner
 * showing. All views exist once construction ends, so callers can set text, toggle the spinner and
 * call showAlert or dismissAlert in any order. Pressing the button sets an observed flag, which
 * passes the change to the setPositiveButtonClicked callback.
 */
package lock_app.kas.com.au.kas_manager_app.model

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import kotlin.properties.Delegates

import lock_app.kas.com.au.kas_manager_app.R

class CustomDialogMsg {

    /**
     * This callback receives the (old, new) values of the flag below. Set it before the button is
     * pressed, because while it is null the press is dropped.
     */
    var setPositiveButtonClicked: ((Boolean,Boolean) -> Unit)?=null
        set(value) {
            field = value
        }

    /**
     * Delegates.observable runs its handler on every assignment, even when the value is unchanged.
     * So the first press on an instance sends (false, true), and each later press sends (true,
     * true).
     */
    private var setPositiveButtonClickedVar: Boolean  by Delegates.observable(false) { property, old, new ->
        setPositiveButtonClicked?.invoke(old,new)
    }

    private var alert: AlertDialog? = null
    private var headingView: TextView? = null
    private var messageView: TextView? = null
    private var progressBar: ProgressBar? = null

    constructor(context: Context) {
        val builder = AlertDialog.Builder(context)
        // Get the layout inflater
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_custom_dialog, null)

        alert?.let { alertSt ->
            alertSt.window?.let { alertStWin ->
                alertStWin.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            }
        }

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view)
        headingView = view.findViewById(R.id.dialog_heading) as TextView
        messageView = view.findViewById(R.id.dialog_msg) as TextView
        progressBar = view.findViewById(R.id.progressBarDialog) as ProgressBar

        // The handler sets the flag before dismissing, so the callback runs while the dialog is
        // still open.
        builder.setTitle("")?.setPositiveButton("Close", DialogInterface.OnClickListener { dialog, which ->
            setPositiveButtonClickedVar=true
            dialog.dismiss()

        })

        alert = builder.create()
        // These placeholders stay until setHeadingText and setMessageText are called, and the
        // spinner starts visible.
        headingView?.setVisibility(View.VISIBLE)
        headingView?.setText("HEADING NOT SET")
        messageView?.setText("CONTENT NOT SET")
        progressBar?.setVisibility(View.VISIBLE)
    }

    /**
     * This constructor matches the other one except that the positive button shows
     * setPositiveButtonText instead of Close.
     */
    constructor(context: Context,setPositiveButtonText: String) {
        val builder = AlertDialog.Builder(context)
        // Get the layout inflater
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_custom_dialog, null)

        alert?.let { alertSt ->
            alertSt.window?.let { alertStWin ->
                alertStWin.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            }
        }

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view)
        headingView = view.findViewById(R.id.dialog_heading) as TextView
        messageView = view.findViewById(R.id.dialog_msg) as TextView
        progressBar = view.findViewById(R.id.progressBarDialog) as ProgressBar

        builder.setTitle("")?.setPositiveButton(setPositiveButtonText, DialogInterface.OnClickListener { dialog, which ->
            setPositiveButtonClickedVar=true
            dialog.dismiss()

        })

        alert = builder.create()
        headingView?.setVisibility(View.VISIBLE)
        headingView?.setText("HEADING NOT SET")
        messageView?.setText("CONTENT NOT SET")
        progressBar?.setVisibility(View.VISIBLE)

    }


    fun showAlert() {
        alert?.show()
    }

    fun dismissAlert() {
        alert?.dismiss()
    }

    fun setHeadingText(headingText: String) {
        headingView?.setText(headingText)
    }

    fun setMessageText(msgText: String) {
        messageView?.setText(msgText)
    }

    fun showSpinner(show: Boolean) {
        if (show) {
            progressBar?.setVisibility(View.VISIBLE)
        } else {
            // INVISIBLE hides the spinner but keeps its space in the layout, so the dialog does
            // not change size.
            progressBar?.setVisibility(View.INVISIBLE)

        }
    }
}
