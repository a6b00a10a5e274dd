/*
 * Holds the row's img ImageView, found once when RecyclerView creates the holder.
 */
package app.colorpanel

import android.view.View
import com.ccp.comm.R
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var image : ImageView = itemView.findViewById(R.id.img)
}
