/*
 * Runs the block's edits on a new editor, then saves them.
 */
package lock_app.kas.com.au.kas_manager_app.utils

import android.content.SharedPreferences

inline fun SharedPreferences.edit(init: SharedPreferences.Editor.() -> Unit) {
  edit().apply {
    init()
    commit()
    apply()
  }
}
