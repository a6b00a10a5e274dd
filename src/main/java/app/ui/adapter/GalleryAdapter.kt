/*
 * Shows a gallery of images and videos in a RecyclerView and picks each row's type from the item's
 * contentType. mediaList and exoplayerList are read at the same position, so for video rows the
 * two lists have to line up index for index. When a row is attached, the listener gets
 * onMediaBound and onPlayerAttached, and a video row also prepares its player. When a video row is
 * detached, the player stored at its position is released. The listener is handed to every holder,
 * so the remaining callbacks come from the holders rather than from this adapter.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.holders.MediaViewHolder
import app.chat.holders.VideoViewHolder
import app.ui.binding.ItemGalleryImageViewBinding
import app.ui.binding.ItemGalleryVideoViewBinding
import com.google.android.exoplayer2.ui.PlayerView
import com.selmetro.signalmessenger.models.ExoplayerItem
import com.selmetro.signalmessenger.models.MediaWithThumb
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.google.android.exoplayer2.ExoPlayer

class GalleryAdapter(
    private var context: Context,
    var mediaList: List<MediaWithThumb>,
    var exoplayerList: List<ExoplayerItem>,
    val listener: GalleryListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each inflate overwrites these, so they hold the binding of the row created last. Bind and
     * attach bind the holder's own views instead.
     */
    lateinit var bindingImage: ItemGalleryImageViewBinding
    lateinit var bindingVideo: ItemGalleryVideoViewBinding


    /**
     * The row count follows mediaList only, and exoplayerList is indexed by the same positions.
     */
    override fun getItemCount(): Int {
        return mediaList.size
    }

    /**
     * Any contentType other than Image is shown as a video row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mediaList[position].contentType == ContentType.Image) VIEW_TYPE_IMAGE else VIEW_TYPE_VIDEO
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This uses the same test as getItemViewType, so each cast matches the holder type that
        // onCreateViewHolder built for this position.
        if (mediaList[position].contentType == ContentType.Image) {
            (holder as MediaViewHolder).bind(mediaList[position], ItemGalleryImageViewBinding.bind(holder.itemView))
        } else {
            (holder as VideoViewHolder).bind(
                mediaList[position],
                exoplayerList[position],
                ItemGalleryVideoViewBinding.bind(holder.itemView)
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // A view type of 2 builds an image holder and any other value builds a video holder, which
        // pairs with the two values that getItemViewType returns.
        return if (viewType == VIEW_TYPE_IMAGE) {
            bindingImage =
                ItemGalleryImageViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            MediaViewHolder(bindingImage.root, listener)
        } else {
            bindingVideo = ItemGalleryVideoViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            VideoViewHolder(bindingVideo.root, listener)
        }
    }

    /**
     * The position is read when the row is attached and indexes both mediaList and exoplayerList.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        listener.onMediaBound(mediaList[holder.position], holder.position)
        if (holder is VideoViewHolder) {
            holder.preparePlayer(
                mediaList[holder.position],
                exoplayerList[holder.position],
                ItemGalleryVideoViewBinding.bind(holder.itemView)
            )
            // Video rows pass no toolbar view; image rows pass the toolbar from their own binding.
            listener.onPlayerAttached(null, holder.blankView)
        } else if (holder is MediaViewHolder) {
            // The toolbar and blank views come from this row's own layout, so the listener
            // receives the views of the row that was just attached.
            val binding = ItemGalleryImageViewBinding.bind(holder.itemView)
            listener.onPlayerAttached(binding.toolbarView, binding.blankView)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is VideoViewHolder) {
            // The player is released only when the position is a valid index into exoplayerList.
            // For example, a position of -1 releases nothing.
            if (holder.position >= 0 && holder.position < exoplayerList.size)
                holder.releasePlayer(exoplayerList[holder.position])
        }
    }


    /**
     * The adapter itself calls only onMediaBound and onPlayerAttached; the holders receive the
     * same listener for the rest.
     */
    interface GalleryListener {
        fun onMediaClicked(media: MediaWithThumb, view: View)

        fun onMediaBound(media: MediaWithThumb, position:Int)

        fun onPlayerReady(exoplayer: ExoPlayer, playerView: PlayerView)

        fun onPlayerAttached(toolbarView: View?, blankView: View?)

        fun onMediaSelected(mediaWithThumb: MediaWithThumb, position:Int)

        fun onPopUpDismissed(view: View)

        fun onPlaybackToggled(isPlaying: Boolean)
    }

    companion object {

        /**
         * These are row view types and only need to differ from each other.
         */
        const val VIEW_TYPE_VIDEO = 1
        const val VIEW_TYPE_IMAGE = 2

        const val TAG = "GalleryAdapter"
    }

}
