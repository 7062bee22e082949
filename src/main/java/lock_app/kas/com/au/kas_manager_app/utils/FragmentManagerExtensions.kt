/*
 * Opens a fragment transaction, runs the caller's block on it, then commits it.
 */
package lock_app.kas.com.au.kas_manager_app.utils

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

inline fun FragmentManager.transaction(init: FragmentTransaction.() -> Unit) {
  beginTransaction().apply {
    init()
  }.commit()
}
