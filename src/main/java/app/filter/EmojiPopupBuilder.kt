/*
 * createPopup sizes square cells from EmojiGridSpec in dp scaled by screen density, fills a
 * RecyclerView grid from the repository's recent list and wraps it in a PopupWindow, which it
 * returns unshown.
 */
package app.filter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.Emoji

/**
 * The emoji picker that the reaction popup opens: a grid of the recent emojis, one tap picks one
 * and closes the picker.
 */
object EmojiPopupBuilder {
    fun createPopup(
        recent: ConversationRepository,
        context: Context,
        width: Int,
        heightDp: Int,
        spec: EmojiGridSpec,
        onSelected: (Emoji?) -> Unit
    ): PopupWindow {
        val metrics = context.resources.displayMetrics
        // A cell spans the emoji plus the spacing on each side, e.g. size 32 and spacing 4 at
        // density 2.0 give (32 + 8) * 2 = 80 px.
        val cellPx = ((spec.emojiSizeDp + 2 * spec.spacingDp) * metrics.density).toInt()
        // Columns come from the screen width by integer division, e.g. 1080 / 80 = 13, and one
        // column is kept when a cell is wider than the screen.
        val columns = maxOf(1, metrics.widthPixels / cellPx)
        val grid = RecyclerView(context)
        grid.layoutManager = GridLayoutManager(context, columns)
        grid.setBackgroundColor(0xFFFFFFFF.toInt())
        val popup = PopupWindow(grid, width, (heightDp * metrics.density).toInt())
        val emojis = recent.getRecentEmojis()
        grid.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = emojis.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val cell = TextView(parent.context)
                cell.gravity = Gravity.CENTER
                cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, spec.emojiSizeDp * 0.75f)
                cell.layoutParams = ViewGroup.LayoutParams(cellPx, cellPx)
                return object : RecyclerView.ViewHolder(cell) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val emoji = emojis[position]
                (holder.itemView as TextView).text = emoji.title
                holder.itemView.setOnClickListener {
                    // Dismissal comes before the callback, so onSelected runs with the picker
                    // already closed.
                    popup.dismiss()
                    onSelected(emoji)
                }
            }
        }
        return popup
    }
}
