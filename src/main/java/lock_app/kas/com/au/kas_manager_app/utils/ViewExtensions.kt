/*
 * Shorthands for looking up a typed view by id and for inflating a layout into a view group.
 */
package lock_app.kas.com.au.kas_manager_app.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun <T : View> View.findView(id: Int): T = findViewById(id)

fun ViewGroup.inflate(
    res: Int,
    attachToSelf: Boolean = true
): View = LayoutInflater.from(context).inflate(res, this, attachToSelf)!!
