/*
 * Shows a row of tappable header entries, each with an icon and a text, and reports the tapped
 * entry's tag through HeaderCallback. setHeaderItems replaces the whole list and redraws every
 * row. The first row gets a fixed start margin, and the others keep the margin defined in their
 * layout.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.backup.dpToPx
import app.homescreen.NewChatHeaderItem
import com.ccp.comm.R
import java.util.ArrayList

class HeaderAdapter(private val callback: HeaderCallback) :
    RecyclerView.Adapter<HeaderAdapter.HeaderViewHolder>() {
    private var headerItems: List<NewChatHeaderItem> = ArrayList()

    override fun getItemCount(): Int = headerItems.size

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        val item = headerItems[position]

        holder.icon.setImageResource(item.headerIconRes)
        holder.text.setText(item.headerText)
        holder.root.setOnClickListener { callback.onHeaderSelected(item.headerTag) }


        // Holders are reused across positions, so the margin is set on every bind. Without the
        // else branch, a holder that once showed row 0 would carry the 15dp margin to later rows.
        if (position == 0) {
            holder.root.layoutParams = (holder.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = dpToPx(15)
            }
        } else {
            holder.root.layoutParams = (holder.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = holder.defaultMarginStart
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        return HeaderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_new_chat_header, parent, false)
        )
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = itemView.findViewById(R.id.iv_headerIcon)
        val text: TextView = itemView.findViewById(R.id.tv_headerText)
        val root: ConstraintLayout = itemView.findViewById(R.id.cv_root)
        /**
         * Taken once, right after inflation, from the layout's own params, before bind changes
         * them, so it holds the layout's original start margin.
         */
        val defaultMarginStart: Int = (root.layoutParams as ViewGroup.MarginLayoutParams).marginStart
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and redraws all rows with no
     * diff.
     */
    fun setHeaderItems(headerItems: List<NewChatHeaderItem>) {
        this.headerItems = headerItems
        notifyDataSetChanged()
    }

    interface HeaderCallback {
        fun onHeaderSelected(tag: Int)
    }
}
