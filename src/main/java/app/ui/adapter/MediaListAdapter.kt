/*
 * Shows a list of media attachments in a RecyclerView and opens them when tapped. Items enter
 * through addMedia, which appends to the backing list and rebinds every row. onBindViewHolder then
 * sets up each row by the MIME type prefix of its Media. Image and video taps go back to the
 * OnMediaClickListener, audio plays through openAudioFile, and text or other files open in another
 * app through openFile. Both open paths turn the local path into a FileProvider content URI before
 * launching a view intent.
 */
package app.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.backup.showLongToast
import app.prefs.DataFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ccp.comm.R
import com.selmetro.signalmessenger.models.Media
import java.io.File

class MediaListAdapter(var context: Context, private val listener: OnMediaClickListener) : RecyclerView.Adapter<MediaListAdapter.MediaViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Backing list owned by the adapter; addMedia copies elements in, so later changes to the
     * caller's list are not seen here.
     */
    private var mediaList: MutableList<Media> = mutableListOf()
    /**
     * Opens a local file in another app. The authority is the package name plus ".provider", which
     * has to match a FileProvider declared in the manifest. getUriForFile throws if the path lies
     * outside that provider's configured paths, and startActivity throws when no app handles the
     * intent. Either failure lands in the catch and shows a toast instead of crashing.
     */
    fun openFile(url: String) {
        try {
            val file = File(url)
            val uri = FileProvider.getUriForFile(
                context,
                (context.applicationContext.packageName).toString() + ".provider", file
            )

            // Let the content resolver report the MIME type so a matching app is chosen
            val type: String? = context.contentResolver.getType(uri)

            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                setDataAndType(uri, type)
                // Grants the receiving app temporary read access to the content URI; without it
                // the viewer could not read the file.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            showLongToast(context, "Could not open the file!")
        }
    }

    override fun getItemCount(): Int {
        return mediaList?.size ?: 0
    }

    /**
     * Appends rather than replaces: with 3 items held, adding 2 gives 5. notifyDataSetChanged
     * rebinds every visible row, since no changed range is reported.
     */
    fun addMedia(mediaList: List<Media>) {
        this.mediaList.addAll(mediaList)
        notifyDataSetChanged()
    }

    /**
     * Empties the backing list; it makes no notify call of its own.
     */
    fun clear() {
        mediaList.clear()
    }

    /**
     * The same drawable shows while Glide loads and again if the load fails, so a failed load
     * keeps the placeholder look.
     */
    fun buildRequestOptions(@DrawableRes fallbackResId: Int): RequestOptions {
        return RequestOptions()
            .placeholder(fallbackResId)
            .error(fallbackResId)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val media: Media? = mediaList?.get(position)
        media?.run {
            val type = mimeType
            // localUri is used as a plain file path: Glide loads it directly, and openFile and
            // openAudioFile wrap it in File.
            var localUri = localUri
            val requestOptions = buildRequestOptions(R.drawable.primary_color_rounded_rect)
            // Prefixes are tested in order. A type matching none falls to the last branch, which
            // shows the title. A recycled holder drops the previous row's clicks first.
            holder.titleText.visibility = View.GONE
            holder.itemView.setOnClickListener(null)
            holder.playButton.setOnClickListener(null)
            holder.playButton.isClickable = false
            if (type.startsWith("image/")) {
                holder.itemView.visibility = View.VISIBLE
                holder.playButton.visibility = View.GONE
                holder.lengthText.visibility = View.GONE
                holder.playIcon.visibility = View.GONE
                holder.timeText.visibility = View.GONE
                Glide.with(context).load(localUri).apply(requestOptions).into(holder.mediaIcon)
                holder.itemView.setOnClickListener {
                    // The listener gets this Media and the position captured when the row was
                    // bound.
                    listener.onMediaClick(this, position)
                }
            } else if (type.startsWith("audio/")) {
                holder.itemView.visibility = View.VISIBLE
                holder.playButton.visibility = View.VISIBLE
                val duration = DataFormatter.getVideoDuration(localUri)
                // An empty result hides the length label instead of leaving it blank.
                if (duration.isNotEmpty())  {
                    holder.lengthText.text = duration
                    holder.lengthText.visibility = View.VISIBLE
                } else {
                    holder.lengthText.visibility = View.GONE
                }
                holder.playIcon.visibility = View.GONE
                holder.timeText.visibility = View.GONE
                holder.playButton.setImageResource(R.drawable.audio_white_24)
                holder.playButton.setOnClickListener {
                    // openAudioFile has no error handling of its own, so a path outside the
                    // provider or a missing audio app is caught here and shown as a toast.
                    try {
                        openAudioFile(localUri)
                    } catch (e: java.lang.Exception) {
                        showLongToast(context, "Could not open the file!")
                    }
                }
                // Audio has no preview picture, so the placeholder drawable itself is loaded into
                // the icon.
                Glide.with(context).load(R.drawable.primary_color_rounded_rect).apply(requestOptions).into(holder.mediaIcon)
            } else if (type.startsWith("video/")) {
                // Glide is given the video path, so the icon shows a frame from the file.
                Glide.with(context).load(localUri).apply(requestOptions).into(holder.mediaIcon)
                holder.playButton.visibility = View.VISIBLE
                holder.lengthText.visibility = View.GONE
                holder.itemView.setOnClickListener {
                    listener.onMediaClick(this, position)
                }
            } else if (type.startsWith("text/")) {
                // Text files get the open-in-new icon and, on tap, open in an outside viewer
                // rather than going through the listener.
                holder.playButton.setImageResource(R.drawable.open_in_new_whilte_24 )
                holder.lengthText.visibility = View.GONE
                holder.itemView.setOnClickListener {
                    openFile(localUri)
                }
            } else {
                holder.playButton.setImageResource(R.drawable.file_white_24)
                holder.lengthText.visibility = View.GONE
                // Only this branch shows the title text; the other branches leave it hidden by the
                // reset above.
                holder.titleText.visibility = View.VISIBLE
                holder.titleText.text = title
                holder.itemView.setOnClickListener {
                    openFile(localUri)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        var view = inflater.inflate(R.layout.media_item_layout, parent, false)
        // Each row is at least half the parent's measured width, e.g. 1080 px gives 540 px; a
        // parent not yet measured reports 0, so no minimum applies.
        view.minimumWidth = parent.measuredWidth / 2
        return MediaViewHolder(view)
    }

    /**
     * Unlike openFile, the MIME type is fixed as audio/mpeg instead of being asked of the content
     * resolver, and exceptions pass up to the caller.
     */
    fun openAudioFile(url: String) {
        val uri = FileProvider.getUriForFile(context, (context.applicationContext.packageName).toString() + ".provider", File(url))
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            setDataAndType(uri, "audio/mpeg")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(intent)
    }
    /**
     * Finds each child view once when the holder is created, so binding reuses the references
     * instead of searching the layout each time.
     */
    class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: ConstraintLayout
        val mediaIcon: AppCompatImageView
        val playButton: AppCompatImageView
        val lengthText: AppCompatTextView
        val titleText: AppCompatTextView
        val timeText: TextView
        val playIcon: ImageView
        init {
            root = this.itemView.findViewById(R.id.rootView)
            mediaIcon = this.itemView.findViewById(R.id.mediaIcon)
            playButton = this.itemView.findViewById(R.id.mediaPlayButton)
            lengthText = this.itemView.findViewById(R.id.mediaLength)
            titleText = this.itemView.findViewById(R.id.mediaTitle)
            playIcon = this.itemView.findViewById(R.id.ivPlay)
            timeText = this.itemView.findViewById(R.id.tvTime)
        }
    }

    /**
     * Receives taps on image and video rows; audio, text and other files are opened directly by
     * the adapter.
     */
    interface OnMediaClickListener {
        fun onMediaClick(media: Media, position: Int)
    }

    companion object {
        const val TAG: String = "MediaListAdapter"
    }
}
