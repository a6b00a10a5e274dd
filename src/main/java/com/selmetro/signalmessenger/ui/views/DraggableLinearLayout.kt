/*
 * Moves a LinearLayout vertically with the user's drag, damping the offset logarithmically and
 * optionally shrinking the view, and reports progress to a DragCallback. dispatchTouchEvent
 * filters events by pointer count, turns each move into an integer delta and feeds it to
 * applyDragDelta. applyDragDelta adds the delta to dragDistance, locks the direction on the first
 * non-zero delta, and updates translation and scale. On release, finishDrag reports onDragReleased
 * once the distance has reached maxDragDistance, and otherwise animates the view back and clears
 * the state. Every event is still passed on to LinearLayout, so children keep receiving touches.
 */
package com.selmetro.signalmessenger.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.ccp.comm.R
import kotlin.math.abs
import kotlin.math.log10

/**
 * A LinearLayout that follows vertical drags with a damped translation and optional scaling,
 * reporting the drag progress to a [DragCallback].
 */
class DraggableLinearLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    companion object {
        const val TAG = "DraggableLinearLayout"
    }
    // Current drag distance (positive = up, negative = down)
    private var dragDistance = 0f

    // Drag distance at which releasing reports onDragReleased
    private var maxDragDistance = Float.MAX_VALUE

    // When above zero, onSizeChanged replaces maxDragDistance with the view height times this
    // ratio.
    private var heightRatio: Float = -1f

    // Scale reached when progress is 1; a value of exactly 1 turns scaling off (see scaleEnabled).
    private var minScale: Float = 1.0f

    // Multiplier applied to the damped offset in applyDragDelta.
    private var dragFactor = 0.8f

    // When false, only scaleY changes and scaleX is left alone.
    private var scaleHorizontally = true

    // Whether view is currently being dragged
    private var isDragging = false

    // Direction locks: at most one is true at a time. The first delta of a stretch sets one, and
    // it is cleared when the drag returns past its start or the view springs back.
    private var isStretchedUp = false

    private var isStretchedDown = false

    // Y of the last applied move, not of the initial touch; dispatchTouchEvent shifts it by each
    // applied delta.
    private var downY = 0f

    private var dragCallback: DragCallback? = null

    private var isDraggable: Boolean = true

    // Pointer count a gesture must have to be handled; -1 accepts any count.
    private var dragPointerCount = 1

    private var scaleEnabled = false

    init {
        val a =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.DraggableLinearLayout,
                0,
                0,
            )

        // Attributes are read by styleable index; the dimension defaults to 3 px when absent.
        maxDragDistance = a.getDimensionPixelSize(1, 3).toFloat()
        minScale = a.getFloat(3, minScale)
        dragFactor = a.getFloat(2, dragFactor)
        scaleHorizontally = a.getBoolean(4, true)
        val index = a.getInt(0, 0)

        // An enum ordinal from XML that is out of range falls back to single-pointer dragging.
        val values: Array<out DragPointerType> = DragPointerType.values()
        setDragPointerType(
            if (index < 0 || index > values.lastIndex) {
                DragPointerType.POINTER_SINGLE
            } else {
                values[index]
            },
        )
        scaleEnabled = minScale != 1.0f
        a.recycle()
    }

    private fun applyDragDelta(scroll: Int) {
        if (scroll == 0) return
        var scale = 0f
        var translationY = 0f
        var progress = 0f
        var dragProgress = 0f // 0..1

        dragDistance += scroll

        // The first delta picks the direction and the scaling pivot. A downward stretch scales
        // around the bottom edge and an upward one around the top.
        if (scroll < 0 && !isStretchedUp && !isStretchedDown) {
            isStretchedDown = true
            if (scaleEnabled) {
                pivotY = height.toFloat()
            }
        } else if (scroll > 0 && !isStretchedDown && !isStretchedUp) {
            isStretchedUp = true
            if (scaleEnabled) {
                pivotY = 0f
            }
        }

        // Logarithmic damping, for example with maxDragDistance 300 and dragDistance 300: progress
        // = log10(2) ≈ 0.301, translationY ≈ 0.301 × 300 × 0.8 ≈ 72 px, and with minScale 0.9 the
        // scale is 1 − 0.1 × 0.301 ≈ 0.97.
        progress = log10(abs(dragDistance) / maxDragDistance + 1f)

        translationY = progress * maxDragDistance * dragFactor

        // A positive distance means an upward drag, so the view moves up with a negative
        // translation.
        if (isStretchedUp) {
            translationY *= -1
        }

        this.translationY = translationY

        if (scaleEnabled) {
            scale = 1f - (1f - minScale) * progress
            if (scaleHorizontally) {
                this.scaleX = scale
            }

            this.scaleY = scale
        }

        // Crossing back over the start resets everything and drops the overshoot. For example, an
        // upward dragDistance of 10 plus a delta of −25 ends at 0, not −15.
        if ((isStretchedDown && dragDistance >= 0) || (isStretchedUp && dragDistance <= 0)) {
            dragDistance = 0f
            isStretchedDown = false
            isStretchedUp = false

            translationY = 0f
            this.translationY = translationY
            if (scaleHorizontally) {
                this.scaleX = 1f
            }
            this.scaleY = 1f
            progress = 0f
        }

        // Linear and clamped to 1 once the distance reaches maxDragDistance, unlike the
        // logarithmic progress.
        dragProgress = 1f.coerceAtMost(abs(dragDistance) / maxDragDistance)
        dragCallback?.onDragProgress(progress, translationY, dragProgress, dragDistance)
    }

    private fun finishDrag() {
        // Past the threshold the view stays where it is and nothing is cleared here; only the
        // callback is told.
        if (abs(dragDistance) >= maxDragDistance) {
            dragCallback?.onDragReleased()
        } else {
            // Below the threshold the view springs back in 200 ms and zero progress is reported.
            val animation =
                animate()
                    .translationY(0f)
                    .scaleY(1.0f)
                    .setDuration(200)
                    .setInterpolator(androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                    .setListener(null)
            if (scaleHorizontally) {
                animation.scaleX(1.0f)
            }
            animation.start()
            dragDistance = 0f
            isStretchedUp = false
            isStretchedDown = false
            dragCallback?.onDragProgress(0f, 0f, 0f, 0f)
            isDragging = false
        }
    }

    /** Resets translation, scale and the dragging state. */
    fun resetDrag() {
        translationY = 0f
        scaleY = 1.0f
        if (scaleHorizontally) {
            // translationX takes the just-zeroed translationY, and scaleX takes the just-reset
            // scaleY.
            translationX = translationY
            scaleX = scaleY
        }
        isDragging = false
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // For POINTER_DOUBLE, the first ACTION_DOWN has one pointer and is skipped, so the drag
        // starts at ACTION_POINTER_DOWN.
        if (!isDraggable || dragPointerCount != -1 && event.pointerCount != dragPointerCount) {
            return super.dispatchTouchEvent(event)
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                downY = event.y
                isDragging = true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) return super.dispatchTouchEvent(event)

                val dragY = event.y
                // Measured from the last applied position. It is positive when the finger has moved
                // up.
                val delta = (downY - dragY).toInt()
                // Only the whole pixels applied are removed, so fractions carry over. With downY
                // 100 and y 97.6, delta is 2 and downY becomes 98, leaving 0.4 for the next move.
                downY -= delta

                applyDragDelta(delta)
            }

            // In a multi-pointer drag, ACTION_UP has one pointer and is filtered out above, so the
            // release comes from ACTION_POINTER_UP instead.
            MotionEvent.ACTION_UP -> finishDrag()

            // A cancelled gesture is no release: the view springs back whatever the distance.
            MotionEvent.ACTION_CANCEL -> {
                dragDistance = 0f
                finishDrag()
            }

            // This event still counts the lifting pointer, so it passes the pointer filter.
            MotionEvent.ACTION_POINTER_UP -> if (dragPointerCount > 1) finishDrag()
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        if (heightRatio > 0f) maxDragDistance = height * heightRatio
    }

    // -1 is the value dispatchTouchEvent treats as any pointer count.
    fun setDragPointerType(dragPointerType: DragPointerType) {
        dragPointerCount =
            when (dragPointerType) {
                DragPointerType.POINTER_ANY -> -1
                DragPointerType.POINTER_DOUBLE -> 2
                DragPointerType.POINTER_SINGLE -> 1
                DragPointerType.POINTER_TRIPLE -> 3
            }
    }

    // Turning dragging off also snaps the view back.
    fun setIsDraggable(isDraggable: Boolean) {
        this.isDraggable = isDraggable
        if (!isDraggable) {
            resetDrag()
        }
    }

    fun setOnDragCallBack(callback: DragCallback) {
        dragCallback = callback
    }

    /**
     * Callback interface for drag interactions
     */
    interface DragCallback {
        fun onDragProgress(progress: Float, dragDy: Float, dragProgress: Float, delta: Float)

        fun onDragReleased()
    }

    /** Number of pointers a drag has to use; POINTER_ANY accepts any count */
    enum class DragPointerType {
        POINTER_SINGLE,
        POINTER_DOUBLE,
        POINTER_TRIPLE,
        POINTER_ANY,
    }
}
