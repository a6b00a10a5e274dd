/*
 * A Glide callback that writes a loaded user picture, or the placeholder when loading fails, into
 * the chip of the SelectedUserAdapter holder that started the request.
 */
package app.ui.adapter

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.ccp.comm.R
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

class UserPictureLoadListener(val holder: SelectedUserAdapter.UserChipViewHolder, val adapter: SelectedUserAdapter) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        holder.chip.chipIcon= resource
        // Returning false lets Glide still deliver the resource to its target as well.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        holder.chip.chipIcon = ContextCompat.getDrawable(adapter.context, R.drawable.customer_placeholder)
        // Returning false keeps Glide's own failure handling for the target in place.
        return false
    }


}
