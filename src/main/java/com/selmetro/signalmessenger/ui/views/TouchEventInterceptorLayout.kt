/*
 * A FrameLayout that, after dispatching each touch event to its children, asks itself and its
 * parents not to intercept the gesture, or allows interception again when turned off through the
 * setter.
 */
package com.selmetro.signalmessenger.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchEventInterceptorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private var shouldDisallowParentTouch = true

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val b: Boolean = super.dispatchTouchEvent(ev)
        // Sent after every event, because a ViewGroup clears this request at each ACTION_DOWN.
        requestDisallowInterceptTouchEvent(shouldDisallowParentTouch)
        return b
    }

    fun setShouldDisallowTouchEventOfParent(shouldDisallowTouchEventOfParent: Boolean) {
        shouldDisallowParentTouch = shouldDisallowTouchEventOfParent
    }
}
