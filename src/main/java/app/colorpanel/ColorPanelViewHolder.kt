/*
 * Keeps a reference to the row's color_panel_view, looked up once when the holder is built.
 */
package app.colorpanel

import android.view.View
import com.ccp.comm.R
import androidx.recyclerview.widget.RecyclerView

class ColorPanelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var colorPanelView: View = itemView.findViewById(R.id.color_panel_view)
}
