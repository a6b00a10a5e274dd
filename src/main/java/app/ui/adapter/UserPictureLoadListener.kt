package app.ui.adapter

import android.graphics.drawable.Drawable
import app.ui.style.DrawableUtils
import com.ccp.comm.R
import i9.h_2
import j9.p_2
import q8.a_2
import s8.q_2

/**
 * Puts the loaded picture, or the placeholder on failure, straight into the holder's chip.
 */
class UserPictureLoadListener(val holder: SelectedUserAdapter.UserChipViewHolder, val adapter: SelectedUserAdapter) : h_2<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any, target: p_2<Drawable>?, dataSource: a_2, isFirstResource: Boolean): Boolean {
        holder.chip.chipIcon= resource
        return false
    }

    override fun onLoadFailed(e: q_2?, model: Any?, target: p_2<Drawable>, isFirstResource: Boolean): Boolean {
        // On failure the placeholder replaces any icon left from an earlier bind.
        holder.chip.chipIcon = DrawableUtils.getDrawable(adapter.context, R.drawable.customer_placeholder)
        return false
    }


}
