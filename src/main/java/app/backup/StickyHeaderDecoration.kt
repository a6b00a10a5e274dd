/*
 * Keeps a header pinned over the top of a RecyclerView. The constructor wraps the list in a
 * RelativeLayout and lays a FrameLayout container over it. On every draw pass, the callback
 * inflates and binds a new header for the first visible item, which is then measured. The child
 * under the header's bottom edge decides between pushing the current header upward, when that
 * child is sticky, or resizing the container and showing the header. headerView, headerPosition
 * and headerHeight carry state from one draw pass to the next.
 */
package app.backup

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The RecyclerView must already be attached to a ViewGroup parent and have layout params when this
 * is constructed.
 */
class StickyHeaderDecoration(recyclerView: RecyclerView, private val listener: StickyHeaderCallback) : RecyclerView.ItemDecoration() {
    private var headerView: View? = null
    private var headerHeight = 0
    private var headerPosition = 0
    private val headerContainer = FrameLayout(recyclerView.context)

    interface StickyHeaderCallback {

        fun isSticky(position: Int): Boolean

        fun getHeaderPosition(itemPosition: Int): Int

        fun getHeaderLayout(headerPosition: Int): Int

        fun bindHeader(headerView: View, headerPosition: Int)
    }

    init {
        val parent = RelativeLayout(recyclerView.context)
        val lp = recyclerView.layoutParams
        // The new RelativeLayout takes the list's index and layout params, so it sits in the same
        // place in the parent.
        val index = (recyclerView.parent as ViewGroup).indexOfChild(recyclerView)
        (recyclerView.parent as ViewGroup).addView(parent, index, lp)
        (recyclerView.parent as ViewGroup).removeView(recyclerView)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The container is added after the list, so
        // it draws on top of it.
        parent.addView(recyclerView, -1, -1)
        parent.addView(headerContainer, -1, -2)
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent)

        // Check empty list
        if (parent.adapter != null && parent.adapter!!.itemCount == 0) {
            // On an empty adapter, the pinned header is cleared. With no children, getChildAt(0)
            // is then null and drawing stops.
            headerContainer.removeAllViews()
        }

        // Get first visible view
        val topView = parent.getChildAt(0) ?: return

        // Get and show sticky header
        val topChildPosition = parent.getChildAdapterPosition(topView)
        if (topChildPosition == RecyclerView.NO_POSITION) return
        // A new header view is inflated and bound on every draw pass. It is not reused between
        // passes.
        val currentHeader = createHeader(topChildPosition, parent)
        measureHeader(parent, currentHeader)

        // Draw sticky header
        val childInContact = parent.findChildAtY(currentHeader.bottom) ?: return
        val nextPosition = parent.getChildAdapterPosition(childInContact)
        if (listener.isSticky(nextPosition)) {
            pushHeader(currentHeader, childInContact, topChildPosition, nextPosition)
        } else {
            updateContainerHeight(currentHeader, topChildPosition)
        }
    }

    private fun updateContainerHeight(currentHeader: View, topChildPosition: Int) {
        // The container gets the header's full height, which undoes any shrinking left over from a
        // push.
        headerContainer.layoutParams.height = headerHeight

        // Show header with new position
        showHeader(currentHeader, topChildPosition)
    }

    private fun measureHeader(parent: RecyclerView, currentHeader: View) {
        // The width is exact and the height unspecified, so the header fills the list width minus
        // padding and takes its own height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, currentHeader.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, currentHeader.layoutParams.height)
        currentHeader.measure(childWidth, childHeight)

        headerHeight = currentHeader.measuredHeight
        val left: Int
        val top: Int
        val right: Int
        val bottom: Int
        left = 0
        top = 0
        right = currentHeader.measuredWidth
        bottom = headerHeight
        currentHeader.layout(left, top, right, bottom)
    }

    /**
     * Finds the first child whose span covers y, with top inclusive and bottom exclusive, or null
     * if none does.
     */
    private fun RecyclerView.findChildAtY(y: Int) =
        (0 until childCount).map { getChildAt(it) }
            .find { it.bottom > y && it.top <= y }

    private fun createHeader(position: Int, parent: RecyclerView): View {
        val headerPosition = listener.getHeaderPosition(position)
        val layoutId = listener.getHeaderLayout(headerPosition)
        val header = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        listener.bindHeader(header, headerPosition)
        return header
    }

    /**
     * The offset is the next sticky item's top minus the header height. It is zero or negative,
     * because that item covers the header's bottom edge. For example, a top of 30 and a height of
     * 48 give -18, which shifts the shown header up 18 px and shrinks the container to 30.
     */
    private fun pushHeader(currentHeader: View, nextHeader: View, currentPosition: Int, nextPosition: Int) {
        // Calculate next header offset
        val offset = nextHeader.top - currentHeader.height

        // Avoid permanently display current header when scroll to top
        if (headerPosition == nextPosition && currentPosition != nextPosition) {
            showHeader(currentHeader, currentPosition)
        }

        // Update next header offset
        val lp = headerView?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.setMargins(0, offset, 0, 0)
        headerView?.layoutParams = lp

        // Update current header container height
        headerContainer.layoutParams.height = headerHeight + offset
    }

    private fun showHeader(currentHeader: View, currentPosition: Int) {
        // Change header
        headerView = currentHeader
        // This stores the top item's adapter position, not the value from getHeaderPosition.
        headerPosition = currentPosition

        // The container holds only one header at a time.
        headerContainer.removeAllViews()
        headerContainer.addView(currentHeader)
    }


}
