package app.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pads each row by horizontal pixels on both sides and leaves bottom pixels below the last row, so
 * the end of the list can scroll clear of a floating button.
 */
class ItemSpacingDecoration(private val horizontal: Int, private val bottom: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = horizontal
        outRect.right = horizontal
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) outRect.bottom = bottom
    }
}
