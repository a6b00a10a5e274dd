package app.calbeza

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentCalbezaItemBinding
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.ProfileVideo

/**
 * The pages of CalbezaChooserDialogFragment: one per profile video. A ready video ("success")
 * plays its idle animation in a loop; any other shows the source photo with progress, or with an
 * error mark when it failed.
 */
class ProfileVideoAdapter(private val context: Context) : RecyclerView.Adapter<ProfileVideoAdapter.Holder>() {

    private var videos: List<ProfileVideo> = emptyList()

    class Holder(val binding: FragmentCalbezaItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setVideos(list: List<ProfileVideo>) {
        videos = list
        notifyDataSetChanged()
    }

    /** onApplied runs once the list is in place. */
    fun submitVideos(list: List<ProfileVideo>, onApplied: () -> Unit) {
        setVideos(list)
        onApplied()
    }

    fun getVideoAt(position: Int): ProfileVideo? = videos.getOrNull(position)

    /** -1 for null or a video not listed; videos with the same animations count as one. */
    fun positionOf(video: ProfileVideo?): Int =
        if (video == null) -1 else videos.indexOfFirst { it.isEqual(video) }

    override fun getItemCount(): Int = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(FragmentCalbezaItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val video = videos[position]
        val binding = holder.binding
        val idle = video.idleAnimationURL
        if (video.status == "success" && !idle.isNullOrEmpty()) {
            binding.notReadyLayout.visibility = View.GONE
            binding.videoView.visibility = View.VISIBLE
            binding.videoView.setVideoSource(Uri.parse(idle), true, true)
        } else {
            binding.videoView.visibility = View.GONE
            binding.notReadyLayout.visibility = View.VISIBLE
            Glide.with(context).load(video.profileUrl).into(binding.previewImage)
            val failed = video.status == "failure"
            binding.errorImage.visibility = if (failed) View.VISIBLE else View.GONE
            binding.loadingProgress.visibility = if (failed) View.GONE else View.VISIBLE
            binding.infoText.setText(if (failed) R.string.calbeza_failed else R.string.calbeza_processing)
        }
    }

    override fun onViewRecycled(holder: Holder) {
        holder.binding.videoView.releasePlayer()
    }
}
