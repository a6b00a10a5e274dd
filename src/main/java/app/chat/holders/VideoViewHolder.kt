/*
 * Binds one video message in a gallery pager. It fills a title bar with the sender and a relative
 * time, chooses between a thumbnail and a player view from the item's async status and file
 * presence, and builds an ExoPlayer for the item's local file. bind calls updateStatus to set
 * visibility, then either arms the play icon to call preparePlayer or prepares at once. The built
 * player is stored in the passed ExoplayerItem, and releasePlayer later pauses and releases it
 * from there. A nested Player.Listener changes the controller timeout, the play icon and the
 * screen-on flag as playback changes.
 */
package app.chat.holders

import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import app.prefs.DateUtils
import app.ui.adapter.GalleryAdapter
import app.ui.binding.ItemGalleryVideoViewBinding
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.selmetro.signalmessenger.models.ExoplayerItem
import com.selmetro.signalmessenger.models.MediaWithThumb
import com.selmetro.signalmessenger.ui.activities.gallery.MediaWithThumbActivity
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import java.io.File
import java.util.Date
class VideoViewHolder(
    itemView: View, private val listener: GalleryAdapter.GalleryListener
) : RecyclerView.ViewHolder(itemView) {
    val backButton: ImageView = itemView.findViewById(R.id.backButton)
    val titleBarText: AppCompatTextView = itemView.findViewById(R.id.titleBarText)
    val titleBarSubText: AppCompatTextView = itemView.findViewById(R.id.titleBarSubText)
    val menuClick: ImageView = itemView.findViewById(R.id.menuClick)
    val blankView: View = itemView.findViewById(R.id.blankViewForVideoController)
    /**
     * The item view's context must be a MediaWithThumbActivity, or building the holder throws
     * ClassCastException. The activity is used for requesting and abandoning audio focus.
     */
    val activity = (itemView.context as MediaWithThumbActivity)

    fun bind(
        itemList: MediaWithThumb, exoplayerItem: ExoplayerItem, binding: ItemGalleryVideoViewBinding
    ) {
        backButton.setOnClickListener {
            (itemView.context as MediaWithThumbActivity).finish()
        }
        titleBarText.text = itemList.senderName
        // Date(long) reads modifiedAt as epoch milliseconds.
        titleBarSubText.text =
            DateUtils.getRelativeDayWithTime(itemView.context, Date(itemList.modifiedAt), true)
        menuClick.setOnClickListener {
            // The menu view itself is passed with the item. The same view is later handed to
            // onPopUpDismissed when the controller hides.
            listener.onMediaClicked(itemList, menuClick)
        }
        updateStatus(itemList, binding)
        // A video is playable only when the status is Done and the local file exists. In that case
        // playback waits for a tap on the play icon. Otherwise the thumbnail loads and a player is
        // prepared at once, but preparePlayer leaves it paused with no controller.
        if (itemList.contentAsyncStatus == FileAsyncStatus.Done && File(itemList.localUri).exists()) {
            binding.imageViewContentAsyncStatus.visibility = View.GONE
            binding.imageViewVideoPlay.setOnClickListener {
                preparePlayer(itemList, exoplayerItem, binding)
                // preparePlayer has already asked for focus in its Done branch, so this tap asks a
                // second time.
                activity.requestAudioFocus()
            }
        } else {
            loadThumbnail(itemList, binding)
            preparePlayer(itemList, exoplayerItem, binding)

            // Taps on the player surface send the item and this holder's adapter position to
            // onMediaSelected.
            binding.videoViewGallery.setOnClickListener {
                listener.onMediaSelected(itemList, position)
            }
        }
    }

    // Shows the thumbnail and a status icon until the video file is available locally.
    private fun updateStatus(
        thumb: MediaWithThumb, binding: ItemGalleryVideoViewBinding
    ) {
        // Branch order decides the result: Pending and Cancelled are tested before Done. For
        // example, Done with a missing file gets the download icon and a visible thumbnail but no
        // player. That branch loads no thumbnail itself; bind's else branch does.
        when {
            thumb.contentAsyncStatus == FileAsyncStatus.Pending -> {
                binding.videoViewGallery.visibility = View.GONE
                binding.imageViewThumb.visibility = View.VISIBLE
                loadThumbnail(thumb, binding)
                binding.imageViewContentAsyncStatus.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context, R.drawable.ic_media_upload
                    )
                )
                binding.imageViewContentAsyncStatus.visibility = View.VISIBLE
                binding.imageViewVideoPlay.visibility = View.GONE
            }

            thumb.contentAsyncStatus == FileAsyncStatus.Cancelled -> {
                binding.imageViewContentAsyncStatus.visibility = View.VISIBLE
                binding.videoViewGallery.visibility = View.GONE
                binding.imageViewThumb.visibility = View.VISIBLE
                loadThumbnail(thumb, binding)
                // An empty localUri means nothing is on the device, so the download icon is shown.
                // A non-empty one shows the upload icon instead. The play icon is hidden in both
                // cases.
                if (thumb.localUri.isEmpty()) {
                    binding.imageViewContentAsyncStatus.setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_media_download
                        )
                    )
                    binding.imageViewVideoPlay.visibility = View.GONE
                } else {
                    binding.imageViewContentAsyncStatus.setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_media_upload
                        )
                    )
                    binding.imageViewVideoPlay.visibility = View.GONE
                }
            }

            thumb.contentAsyncStatus == FileAsyncStatus.Done && !File(thumb.localUri).exists() -> {
                binding.imageViewContentAsyncStatus.visibility = View.VISIBLE
                binding.videoViewGallery.visibility = View.GONE
                binding.imageViewThumb.visibility = View.VISIBLE
                binding.imageViewVideoPlay.visibility = View.GONE
                binding.imageViewContentAsyncStatus.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_media_download
                    )
                )
            }

            else -> {
                // Reached for Done with an existing file, or any status not matched above. The
                // player view is shown and the thumbnail and both icons are hidden.
                binding.imageViewContentAsyncStatus.visibility = View.GONE
                binding.imageViewVideoPlay.visibility = View.GONE
                binding.imageViewThumb.visibility = View.GONE
                binding.videoViewGallery.visibility = View.VISIBLE
            }
        }
    }

    private fun getDisplayUri(thumb: MediaWithThumb): String {
        // The local path wins only when it is non-empty and the file exists. For example, localUri
        // "" falls back to thumbUrl.
        return if (!thumb.localUri.isNullOrEmpty() && File(thumb.localUri).exists()) {
            thumb.localUri
        } else thumb.thumbUrl
    }

    private fun loadThumbnail(thumb: MediaWithThumb, binding: ItemGalleryVideoViewBinding) {

        binding.imageViewThumb.setOnClickListener {
            listener.onMediaSelected(thumb, position)
        }
        // The later AUTOMATIC disk cache setting replaces the earlier DATA one on the same
        // request. Each call also resets the thumbnail's click listener.
        Glide.with(itemView.context).asBitmap().diskCacheStrategy(DiskCacheStrategy.DATA).load(getDisplayUri(thumb))
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(binding.imageViewThumb)
    }

    /**
     * Playback is stopped before release. The released instance stays in exoplayerItem until
     * preparePlayer replaces it.
     */
    fun releasePlayer(exoplayerItem: ExoplayerItem) {
        exoplayerItem.exoplayer?.pause()
        exoplayerItem.exoplayer?.playWhenReady = false
        exoplayerItem.exoplayer?.release()
        activity.abandonAudioFocus()
    }

    fun preparePlayer(
        itemList: MediaWithThumb, exoplayerItem: ExoplayerItem, binding: ItemGalleryVideoViewBinding
    ) {
        // Each call builds a new player and overwrites exoplayerItem.exoplayer. Any earlier
        // instance must be released with releasePlayer before this.
        val simpleExoPlayer = SimpleExoPlayer.Builder(itemView.context).build()
        // Seeks to 1 ms before any media is set. The seek is repeated on the view's player after
        // prepare.
        simpleExoPlayer.seekTo(1L)
        val dataSourceFactory = DefaultDataSource.Factory(itemView.context)
        // The local URI is read as a progressive stream through DefaultDataSource, which picks the
        // reader from the URI scheme.
        val mediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(itemList.localUri.toUri()
                .let { MediaItem.fromUri(it) })
        simpleExoPlayer.setMediaSource(mediaSource)

        exoplayerItem.exoplayer = simpleExoPlayer
        binding.videoViewGallery.setPlayer(exoplayerItem.exoplayer)

        exoplayerItem.exoplayer?.prepare()

        // Autoplay needs all three: Done status, an existing file and granted audio focus.
        // Otherwise the controller is switched off and the player stays paused, so the view shows
        // only the prepared first frame.
        if (itemList.contentAsyncStatus == FileAsyncStatus.Done && File(itemList.localUri).exists()) {
            binding.videoViewGallery.setUseController(true)
            if (activity.requestAudioFocus()) {
                exoplayerItem.exoplayer?.playWhenReady = true
                exoplayerItem.exoplayer?.play()
            }
        } else {
            binding.videoViewGallery.setUseController(false)
            exoplayerItem.exoplayer?.playWhenReady = false
            exoplayerItem.exoplayer?.pause()
        }
        // The listener gets the player and view after prepare but before the controller settings
        // below are applied.
        listener.onPlayerReady(simpleExoPlayer, binding.videoViewGallery)
        binding.apply {
            videoViewGallery.apply {
                // The controller hides 2 s after its last interaction. With controllerAutoShow
                // off, it never appears by itself on start, pause or end. controllerHideOnTouch
                // lets a tap dismiss it.
                controllerShowTimeoutMs = 2000
                player?.seekTo(1L)
                setShowFastForwardButton(false)
                setShowRewindButton(false)
                setShowNextButton(false)
                setShowPreviousButton(false)
                controllerAutoShow = false
                controllerHideOnTouch = true
            }
        }
        // The reported flag follows controller visibility, not actual playback. Hiding the
        // controller also dismisses the menu popup tied to menuClick.
        binding.videoViewGallery.setControllerVisibilityListener(PlayerControlView.VisibilityListener { visibility ->
            if (visibility == View.GONE) {
                listener.onPopUpDismissed(menuClick)
                listener.onPlaybackToggled(false)
            } else listener.onPlaybackToggled(true)
        })
        // The listener holds both the binding and this holder, so it can reach the activity for
        // audio focus.
        binding.videoViewGallery.player?.addListener(PlayerListener(binding, this))
    }

    class PlayerListener(
        private val binding: ItemGalleryVideoViewBinding, private val holder: VideoViewHolder
    ) : Player.Listener {

        /**
         * A timeout of -1 keeps the controller visible while paused. On resume, the 2 s timeout
         * comes back only if audio focus is granted, and every such transition asks for focus
         * again.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (!playWhenReady) {
                binding.videoViewGallery.controllerShowTimeoutMs = -1
            } else {
                if (holder.activity.requestAudioFocus()) binding.videoViewGallery.controllerShowTimeoutMs =
                    2000
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                // READY hides the play icon and keeps the screen awake during playback.
                Player.STATE_READY -> {
                    binding.imageViewVideoPlay.visibility = View.GONE
                    binding.videoViewGallery.keepScreenOn = true
                }

                // On ENDED the controller is hidden at once, with its timeout cleared for the next
                // show. The screen-on flag is also dropped. IDLE and BUFFERING fall to the empty
                // else.
                Player.STATE_ENDED -> {
                    binding.apply {
                        videoViewGallery.apply {
                            controllerShowTimeoutMs = -1
                        }
                        imageViewContentAsyncStatus.visibility = View.GONE
                        videoViewGallery.keepScreenOn = false
                        videoViewGallery.hideController()
                    }
                }

                else -> {}
            }
        }

    }

    companion object {
        const val TAG = "VideoViewHolder"
    }
}
