/*
 * Bare RecyclerView holder that only wraps a view, adding no binding.
 */
package app.chat.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class PlainViewHolder(view: View) : RecyclerView.ViewHolder(view) {

}
