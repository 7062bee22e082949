/*
 * A ViewPager whose swiping can be switched off at runtime. Both touch hooks pass events to
 * ViewPager only while the flag is set. Otherwise they return false, so the pager neither takes
 * nor intercepts gestures.
 */
package lock_app.kas.com.au.kas_manager_app.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    // While false, touch events are ignored so the pages cannot be swiped
    private var swipeEnabled = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled) super.onTouchEvent(event) else false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Returning false here lets child views still get their touches while swiping is off.
        return if (swipeEnabled) super.onInterceptTouchEvent(event) else false
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }
}
