/*
 * Caches a row's image and text views so binding skips repeated lookups; construction fails if
 * either id is missing or is another view type.
 */
package app.colorpanel

import android.view.View
import com.ccp.comm.R
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ImageTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var image : ImageView = itemView.findViewById<View>(R.id.item_image) as ImageView
    @JvmField
    var text : TextView = itemView.findViewById<View>(R.id.item_text) as TextView
}
