/*
 * Keeps its own list of MediaWithThumb items. replaceItems swaps the whole list with a full
 * rebind, and appendItems extends it with a ranged insert notice. Each bind picks a Glide source,
 * either the local file or the thumbnail URL, sets the cloud and play marks to match, and hides
 * the layout's other views.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MediaItemBinding
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.models.MediaWithThumb
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus

/**
 * The media grid of a chat and of all chats: each image or video shows its local file, or its
 * thumbnail while the file is not downloaded (with the cloud mark); videos show the play mark. A
 * tap hands the item and its position to the listener.
 */
class MediaGridAdapter(
    private val context: Context,
    private val listener: MediaItemClickListener
) : RecyclerView.Adapter<MediaGridAdapter.MediaHolder>() {

    interface MediaItemClickListener {
        fun onMediaClick(media: MediaWithThumb, position: Int)
    }

    class MediaHolder(val binding: MediaItemBinding) : RecyclerView.ViewHolder(binding.root)

    private val items = ArrayList<MediaWithThumb>()

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(list: List<MediaWithThumb>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun appendItems(list: List<MediaWithThumb>) {
        // The old size is read before addAll, so the notice covers exactly the new rows: 10 items
        // plus a list of 5 reports an insert of 5 starting at 10.
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder =
        MediaHolder(MediaItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: MediaHolder, position: Int) {
        val media = items[position]
        val binding = holder.binding
        // Both conditions must hold: a Done status with an empty localUri still counts as not
        // downloaded, so the thumbnail URL is loaded and the cloud mark shows.
        val downloaded = media.contentAsyncStatus == FileAsyncStatus.Done && media.localUri.isNotEmpty()
        Glide.with(context)
            .load(if (downloaded) media.localUri else media.thumbUrl)
            .placeholder(R.drawable.primary_color_rounded_rect)
            .error(R.drawable.primary_color_rounded_rect)
            .centerCrop()
            .into(binding.mediaIcon)
        binding.cloudIcon.visibility = if (downloaded) View.GONE else View.VISIBLE
        binding.playIcon.visibility = if (media.contentType == ContentType.Video) View.VISIBLE else View.GONE
        // These views of the item layout are not used by the grid and are hidden on each bind.
        binding.mediaPlayButton.visibility = View.GONE
        binding.mediaLengthText.visibility = View.GONE
        binding.mediaTitleText.visibility = View.GONE
        binding.timeText.visibility = View.GONE
        // The position is read when the tap happens, not captured at bind time, so it follows
        // later inserts; a holder no longer in the adapter reports RecyclerView.NO_POSITION.
        binding.root.setOnClickListener { listener.onMediaClick(media, holder.bindingAdapterPosition) }
    }
}
