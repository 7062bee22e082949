/*
 * A bottom sheet callback whose slide and state-change hooks are both empty, so attaching it
 * changes no behaviour.
 */
package lock_app.kas.com.au.kas_manager_app.features.locks

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetSlideCallback : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }
}
