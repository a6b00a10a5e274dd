/*
 * Binds one full-screen gallery page for a MediaWithThumb: a toolbar with the sender and a
 * relative date, a status badge, and a zoomable image. Each bind first checks whether the media
 * finished transferring and its local file exists. If so, the local file is loaded and a tap
 * toggles playback through the listener. If not, the remote thumbnail is loaded and a tap reports
 * the item and its position through onMediaSelected. Both paths flip the toolbar's visibility on
 * tap, and getDisplayUri uses the same test as bind, so the image source always matches the branch
 * taken.
 */
package app.chat.holders

import com.bumptech.glide.load.engine.DiskCacheStrategy

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.models.MediaWithThumb
import com.selmetro.signalmessenger.ui.activities.gallery.MediaWithThumbActivity
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus

import app.prefs.DateUtils
import app.ui.adapter.GalleryAdapter
import app.ui.binding.ItemGalleryImageViewBinding
import androidx.core.content.ContextCompat
import java.io.File
import java.util.Date

class MediaViewHolder(
    itemView: View,
    private val listener: GalleryAdapter.GalleryListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Pixel size requested from Glide, only for the local-file load.
     */
    private val thumbWidth = 3500
    private val thumbHeight = 3500

    fun bind(itemList: MediaWithThumb, binding: ItemGalleryImageViewBinding) {
        updateStatusIcon(itemList, binding)
        binding.backButton.setOnClickListener {
            // The cast requires the holder to live inside MediaWithThumbActivity, or a tap on the
            // back button throws ClassCastException.
            val context = itemView.context as MediaWithThumbActivity
            context.finish()
        }
        binding.titleText.text = itemList.senderName
        binding.subTitleText.text =  DateUtils.getRelativeDayWithTime(
            itemView.context,
            Date(itemList.modifiedAt),
            true
        )
        // The menu button view is passed along so the listener can anchor to it.
        binding.menuClick.setOnClickListener {
            listener.onMediaClicked(itemList, binding.menuClick)
        }
        // It's for making sure not to use invalid url
        if (itemList.contentAsyncStatus == FileAsyncStatus.Done && File(itemList.localUri).exists()) {
            // Rotation is allowed but restricted, and zoom is capped at 4x, on both branches.
            binding.imageViewGallery.controller.settings.setRotationEnabled(true)
            binding.imageViewGallery.controller.settings.setRestrictRotation(true)
            binding.imageViewGallery.controller.settings.setMaxZoom(4f)
            // When diskCacheStrategy is set twice, Glide keeps the later value, so AUTOMATIC is
            // the setting in effect here.
            Glide.with(itemView.context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(thumbWidth,thumbHeight)
                .load(getDisplayUri(itemList))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(binding.imageViewGallery)
            binding.imageViewGallery.visibility = View.VISIBLE
            binding.imageViewGallery.setOnClickListener {
                onToggleInfo(binding)
            }
        } else {
            binding.imageViewGallery.controller.settings.setRotationEnabled(true)
            binding.imageViewGallery.controller.settings.setRestrictRotation(true)
            binding.imageViewGallery.controller.settings.setMaxZoom(4f)
            Glide.with(itemView.context).asBitmap().load(getDisplayUri(itemList))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(binding.imageViewGallery)
            binding.imageViewGallery.visibility = View.VISIBLE
            binding.imageViewGallery.setOnClickListener {
                // This path toggles the toolbar directly instead of calling onToggleInfo, so no
                // playback callback is made.
                if(binding.toolbarView.visibility == View.VISIBLE)
                    binding.toolbarView.visibility = View.GONE
                else
                    binding.toolbarView.visibility = View.VISIBLE
                listener.onMediaSelected(itemList, position)
            }
        }
    }

    /**
     * Hides the toolbar and reports false, or shows it and reports true. The reported flag always
     * matches the new toolbar state.
     */
    private fun onToggleInfo(binding: ItemGalleryImageViewBinding) {
        if (binding.toolbarView.visibility == View.VISIBLE) {
            listener.onPlaybackToggled(false)
            binding.toolbarView.visibility = View.GONE
        } else {
            listener.onPlaybackToggled(true)
            binding.toolbarView.visibility = View.VISIBLE
        }
    }

    /**
     * Chooses the status badge. Pending shows upload. Cancelled shows download when there is no
     * local file path, and upload otherwise. Done with a missing file shows download. Every other
     * case hides the badge.
     */
    private fun updateStatusIcon(thumb: MediaWithThumb, binding: ItemGalleryImageViewBinding) {
        if (thumb.contentAsyncStatus == FileAsyncStatus.Pending) {
            binding.imageViewContentAsyncStatus.setImageDrawable(
            ContextCompat.getDrawable(itemView.context,R.drawable.ic_media_upload))
            binding.imageViewContentAsyncStatus.visibility = View.VISIBLE
        } else if (thumb.contentAsyncStatus == FileAsyncStatus.Cancelled) {
            binding.imageViewContentAsyncStatus.visibility = View.VISIBLE
            if (thumb.localUri.isEmpty()) {
                binding.imageViewContentAsyncStatus.setImageDrawable(
                    ContextCompat.getDrawable(itemView.context,R.drawable.ic_media_download))
            } else {
                binding.imageViewContentAsyncStatus.setImageDrawable(
                    ContextCompat.getDrawable(itemView.context,R.drawable.ic_media_upload))
            }
        } else if (thumb.contentAsyncStatus == FileAsyncStatus.Done && !File(thumb.localUri).exists()) {
            binding.imageViewContentAsyncStatus.visibility = View.VISIBLE
            binding.imageViewContentAsyncStatus.setImageDrawable(
                ContextCompat.getDrawable(itemView.context,R.drawable.ic_media_download))
        } else {
            binding.imageViewContentAsyncStatus.visibility = View.GONE
        }
    }

    /**
     * Prefers the local path only when the transfer is Done and the file exists on disk. In every
     * other case it falls back to thumbUrl.
     */
    private fun getDisplayUri(thumb: MediaWithThumb): String {
        return if (thumb.contentAsyncStatus == FileAsyncStatus.Done && File(thumb.localUri).exists()) {
            thumb.localUri
        } else {
            thumb.thumbUrl
        }
    }

}
