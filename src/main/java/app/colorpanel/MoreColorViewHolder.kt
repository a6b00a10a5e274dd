/*
 * Keeps a reference to the row's color_panel_more view, looked up once at creation.
 */
package app.colorpanel

import android.view.View
import com.ccp.comm.R
import androidx.recyclerview.widget.RecyclerView

class MoreColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var morePanelView: View = itemView.findViewById(R.id.color_panel_more)
}
