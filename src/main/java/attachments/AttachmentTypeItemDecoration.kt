package attachments

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cells of the attachment type grid: half the gap on each side of a cell, so neighbours are a full
 * gap apart.
 */
class AttachmentTypeItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = (GAP_DP * parent.resources.displayMetrics.density / 2).toInt()
        outRect.set(half, half, half, half)
    }

    private companion object {
        const val GAP_DP = 8f
    }
}
