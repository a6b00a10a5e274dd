/*
 * Shows the participants of a call as RecyclerView rows. Raw Participant objects are converted to
 * GroupCallProfile rows, copied, and handed to an AsyncListDiffer, which works out the changes and
 * drives this adapter's notifications. Each view holder draws a row's name, photo, status text,
 * talking animation and mute, video and screen-share icons, and sends remove and fullscreen taps
 * to the ParticipantCallback. ownerId is set on every submission and decides which row hides its
 * remove button. updateParticipantRank edits a row in place and redraws it only when the rank
 * crosses the 1000 boundary.
 */
package app.call.participants

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.call.session.CallFeatureType
import app.call.status.ChatHelper
import app.backup.DataHelper
import app.model.GroupCallProfile

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.netutils.models.Participant

class CallParticipantAdapter(val context: Context, val callback: ParticipantCallback) : RecyclerView.Adapter<CallParticipantAdapter.ParticipantViewHolder>() {


    private var selectedPosition: Int = 0
    /**
     * Rebuilt by convertParticipants on every submission. The differ gets copies of these items,
     * so the next rebuild does not touch the list the differ holds.
     */
    private val participants = ArrayList<GroupCallProfile>() // <-- hold all participants here

    /**
     * Implemented by whoever owns the adapter. The remove button passes only the identity; the
     * fullscreen button passes the whole profile.
     */
    interface ParticipantCallback {
        fun onFullscreenClick(participant: GroupCallProfile)
        fun onRemoveClick(identity: String)
    }

    /**
     * Read at bind time. A new value only shows on rows the differ rebinds.
     */
    private var ownerId: String = ""


    class ParticipantDiffCallback : DiffUtil.ItemCallback<GroupCallProfile>() {
        override fun areItemsTheSame(oldItem: GroupCallProfile, newItem: GroupCallProfile): Boolean {
            return oldItem.identity == newItem.identity
        }

        /**
         * Rows are matched by identity and redrawn only when a field compared here differs. If the
         * old videoTrack is null, the last check is false, so that row always counts as changed.
         */
        override fun areContentsTheSame(oldItem: GroupCallProfile, newItem: GroupCallProfile): Boolean {
            return oldItem.name == newItem.name &&
                    oldItem.status == newItem.status &&
                    oldItem.audioLevel == newItem.audioLevel &&
                    oldItem.isMuteOn == newItem.isMuteOn &&
                    oldItem.isVideoOff == newItem.isVideoOff &&
                    oldItem.videoTrack?.equals(newItem.videoTrack) == true &&
                    oldItem.screenSharing == newItem.screenSharing
        }
    }

    private val diffCallback = ParticipantDiffCallback()
    /**
     * This is the displayed list: getItemCount and onBindViewHolder read differ.currentList, never
     * participants.
     */
    private val differ = AsyncListDiffer(this, diffCallback)


    /**
     * The order matters: ownerId is stored before the new list is submitted, so rows bound from
     * this submission already see the new owner.
     */
    fun submitParticipants(newList: List<Participant>, ownerId: String) {
        this.ownerId = ownerId
        convertParticipants(newList)
        differ.submitList(copyParticipants(participants))
    }


    /**
     * Builds each item with its own copy(), so the differ's list does not share GroupCallProfile
     * objects with participants.
     */
    fun copyParticipants(list: List<GroupCallProfile>): List<GroupCallProfile>{
        val newParticipants = ArrayList<GroupCallProfile>()
        list.forEach {
            newParticipants.add(it.copy())
        }
        return newParticipants
    }

    /**
     * Returns a new ArrayList, but the items are the same objects the adapter displays, so
     * changing them changes what the rows show.
     */
    fun getParticipants(): List<GroupCallProfile> {
        return ArrayList(differ.currentList)
    }



    /**
     * Keys each profile by identity; if identities repeat, the later item in the list wins.
     */
    fun mapById(list: List<GroupCallProfile>): HashMap<String, GroupCallProfile> {
        val map = HashMap<String, GroupCallProfile>()
        list.forEach { map[it.identity] = it }
        return map
    }


    // True when both ranks are equal or fall on the same side of 1000
    private fun isSameKind(oldRank: Int, newRank: Int): Boolean {
        // For example, 200 and 800 give true, 999 and 1000 give false, and 1500 and 1200 give
        // true.
        return when {
            oldRank == newRank -> true
            oldRank < 1000 && newRank < 1000 -> true
            oldRank >= 1000 && newRank >= 1000 -> true
            else -> false
        }
    }

    /**
     * Writes straight into the differ's current item and calls notifyItemChanged, without going
     * through the differ. From 500, a new rank of 1500 is stored and redrawn, while 700 leaves 500
     * in place. position must be a valid index into currentList.
     */
    fun updateParticipantRank(position: Int, newRank: Int) {
        if (!isSameKind(differ.currentList[position].audioLevel, newRank)) {
            differ.currentList[position].audioLevel = newRank
            notifyItemChanged(position)
        }
    }


    /**
     * Produces one profile per Participant, in input order. networkQuality always starts at -1,
     * and a null callFeatureType becomes NONE.
     */
    fun convertParticipants(list: List<Participant>) {
        val participantsList = ArrayList<GroupCallProfile>()
        list.forEachIndexed { index, participant ->
            val groupCallProfile = GroupCallProfile(identity = participant.identity)
            groupCallProfile.name = participant.getDisplayName()
            groupCallProfile.photo = participant.photo
            groupCallProfile.isTalking = participant.isTalking
            groupCallProfile.isMuteOn = participant.audioMute
            groupCallProfile.networkQuality = -1
            groupCallProfile.status = participant.status
            groupCallProfile.videoTrack = participant.videoTrack
            groupCallProfile.isVideoOff = participant.isParticipantVideoOff()
            groupCallProfile.isMuteOn = participant.audioMute
            groupCallProfile.isTalking = participant.isTalking
            groupCallProfile.payload = participant.payloadData
            groupCallProfile.callFeatureType =
                participant.callFeatureType ?: CallFeatureType.NONE
            groupCallProfile.isMirrored = participant.isMirrored
            groupCallProfile.screenSharing = participant.screenSharing
            participantsList.add(groupCallProfile)
        }
        // participants is refilled only after the whole new list is built. An empty input empties
        // it, so the differ then removes every row.
        participants.clear()
        participants.addAll(participantsList)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val view = ViewInflater.inflate(parent, R.layout.layout_item_call_participant, parent, false, "from(parent.context).inf\u2026rticipant, parent, false)")
        return ParticipantViewHolder(view)
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun getItemCount(): Int = differ.currentList.size

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * An inner class, so bind can read the adapter's context, ownerId and callback. Child views
     * are looked up once per holder and reused across bindings.
     */
    inner class ParticipantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImage: ImageView = itemView.findViewById(R.id.profileImage)
        val profileName: TextView = itemView.findViewById(R.id.profileNameTxt)
        val statusText: TextView = itemView.findViewById(R.id.status)
        val animationView: LottieAnimationView = itemView.findViewById(R.id.animationView)
        val audioMuteIcon: ImageView = itemView.findViewById(R.id.audioMute)
        val videoOffIcon: ImageView = itemView.findViewById(R.id.videoOffIcon)
        val videoOnIcon: ImageView = itemView.findViewById(R.id.videoOnIcon)
        val removeButton: ImageView = itemView.findViewById(R.id.removeGrid)
        val fullscreenButton: ImageView = itemView.findViewById(R.id.ivFullscreen)
        val screenShareIcon: ImageView = itemView.findViewById(R.id.screenShareIcon)
        val noSpeakingIcon: ImageView = itemView.findViewById(R.id.noSpeakingImageView)

        fun playAnimation(holder: ParticipantViewHolder) {
            holder.animationView.playAnimation()
        }

        /**
         * Pauses the animation and rewinds it to progress 0, so the next play starts from the
         * beginning.
         */
        fun stopAnimation(holder: ParticipantViewHolder) {
            holder.animationView.pauseAnimation()
            holder.animationView.setProgress(0f)
        }

        fun resetAnimation(holder: ParticipantViewHolder) {
            holder.animationView.pauseAnimation()
            holder.animationView.setProgress(0f)
        }

        /**
         * The button is hidden before the callback runs and stays hidden until this row is bound
         * again.
         */
        fun onRemoveClicked(holder: ParticipantViewHolder, adapter: CallParticipantAdapter, participant: GroupCallProfile, v: View) {
            holder.removeButton.visibility = View.INVISIBLE
            adapter.callback.onRemoveClick(participant.identity)
        }

        fun onFullscreenClicked(adapter: CallParticipantAdapter, participant: GroupCallProfile, v: View) {
            adapter.callback.onFullscreenClick(participant)
        }

        /**
         * Holders are recycled, so every branch sets each view's visibility explicitly. Otherwise
         * a row could keep icons from the participant it showed before.
         */
        fun bind(participant: GroupCallProfile, ) {

            Glide.with(itemView).load(participant.photo)
                .apply(DataHelper.glideOptions(R.drawable.ic_placeholder_media))
                .into(profileImage)

            profileName.text = participant.name

            // For example, "WAITING" shows the title-cased "CONNECTING", and "BUSY" uses a string
            // resource with the name. "CONNECTED" maps to an empty string, which hides the status
            // view. Any other status is passed through ChatHelper.toTitleCase unchanged.
            val status = when (participant.status) {
                "CONNECTING" -> ChatHelper.toTitleCase("RINGING")
                "BUSY" -> context.getString(R.string.in_another_call, participant.name)
                "WAITING" -> ChatHelper.toTitleCase("CONNECTING")
                "ACCEPTED" -> ChatHelper.toTitleCase("RINGING")
                "CONNECTED" -> ""
                else -> ChatHelper.toTitleCase(participant.status)
            }

            statusText.text = status
            statusText.visibility = if (statusText.text.isEmpty()) View.GONE else View.VISIBLE


            // The animation plays only for a participant who is unmuted and talking. Play, stop
            // and reset are posted to the view, so they run after bind returns.
            if (!participant.isMuteOn) {
                if (participant.isTalking) {
                    animationView.visibility = View.VISIBLE
                    animationView.post { playAnimation(this) }
                    noSpeakingIcon.visibility = View.GONE
                } else {
                    animationView.visibility = View.GONE
                    animationView.post { stopAnimation(this) }
                    noSpeakingIcon.visibility = View.VISIBLE
                }
            } else {
                noSpeakingIcon.visibility = View.GONE
                animationView.visibility = View.GONE
                animationView.post { resetAnimation(this) }
            }


            if (participant.isMuteOn) {
                audioMuteIcon.visibility = View.VISIBLE
            } else {
                audioMuteIcon.visibility = View.GONE
            }



            // Screen sharing takes priority: both video icons are hidden whatever isVideoOff says.
            if (participant.callFeatureType == CallFeatureType.SCREEN_SHARE) {
                screenShareIcon.visibility = View.VISIBLE
                videoOffIcon.visibility = View.GONE
                videoOnIcon.visibility = View.GONE
            } else {
                screenShareIcon.visibility = View.GONE
                if (participant.isVideoOff) {
                    videoOffIcon.visibility = View.VISIBLE
                    videoOnIcon.visibility = View.GONE
                } else {
                    videoOffIcon.visibility = View.GONE
                    videoOnIcon.visibility = View.VISIBLE
                }
            }

            // Depends only on isVideoOff, so a screen-sharing row with video on also shows
            // fullscreen.
            fullscreenButton.visibility = if (!participant.isVideoOff) View.VISIBLE else View.GONE

            if (participant.identity != ownerId) {
                removeButton.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the owner's row keeps
                // the same layout as the others.
                removeButton.visibility = View.INVISIBLE
            }

            // Listeners are set again on every bind, so a tap reports the participant currently
            // shown, not one from an earlier binding.
            removeButton.setOnClickListener { v: View ->
               onRemoveClicked(this, this@CallParticipantAdapter, participant, v)
            }



            fullscreenButton.setOnClickListener { v: View ->
                onFullscreenClicked(this@CallParticipantAdapter, participant, v)
            }
        }
    }


    companion object {
        const val TAG = "CallParticipantAdapter"
    }
}
