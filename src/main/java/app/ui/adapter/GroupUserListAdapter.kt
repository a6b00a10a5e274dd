/*
 * Shows a group's details screen as one RecyclerView list, where each GroupUserContainer row
 * carries a viewType that picks both its layout and its holder. The rows live in an
 * AsyncListDiffer: getItem, getItemCount and binding all read differ.currentList, and updateData
 * hands a new list to the differ, which diffs it in the background with ItemDiffCallback and then
 * commits it, calling listener.onListChanged. The call statuses, roomId and ownerId are kept apart
 * from the list and are read only when the call continuity row is bound, so updateHeader can
 * change them without submitting a list. Selection state sits on the GroupUser objects inside the
 * current list and is changed in place, then pushed to the screen with notifyItemChanged.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.call.event.CustomCallStatusEvent
import app.call.status.ChatHelper
import app.group.details.AnnouncementHolder
import app.group.details.ArchiveSwitchHolder
import app.group.details.BannedCountHolder
import app.group.details.GroupExitViewHolder
import app.group.details.GroupInfoViewHolder
import app.group.details.GroupItemHolder
import app.group.details.GroupSummaryHolder
import app.group.details.InviteHolder
import app.group.details.LeaveGroupViewHolder
import app.group.details.MessageRestrictViewHolder
import app.group.details.MuteViewHolder
import app.group.details.ParticipantHolder
import app.group.details.RallaVioViewHolder
import app.group.details.ShareLinkViewHolder
import app.group.details.SubscriptionSwitchHolder
import app.group.details.ActionHolder
import app.homescreen.GroupUser
import app.homescreen.GroupUserContainer
import com.ccp.comm.R

/**
 * The one Listener given here is passed to every holder created, so all row clicks go back through
 * it.
 */
class GroupUserListAdapter(context: Context, private val listener: Listener) :
    RecyclerView.Adapter<GroupItemHolder>() {
    private val inflater: LayoutInflater
    private val itemCallback = ItemDiffCallback()
    /**
     * Passing this adapter lets the differ send the insert, remove and change notifications to it
     * when a submitted list commits.
     */
    private val differ = AsyncListDiffer(this, itemCallback)
    /**
     * Starts empty, so the call continuity row stays collapsed until updateData or updateHeader
     * supplies statuses.
     */
    var callStatuses: List<CustomCallStatusEvent> = mutableListOf()
    var roomId: String? = ""
    var ownerId: String? = ""

    init {
        inflater = LayoutInflater.from(context)
        // Runs each time the differ replaces its current list; the old and new lists are ignored
        // and only the signal is passed on.
        differ.addListListener { _, _ -> listener.onListChanged() }
    }

    /**
     * The row type comes from the container itself, so which rows appear, and in what order, is
     * decided entirely by whoever builds the submitted list.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * Header and button rows with no groupUser are skipped and not rebound. The GroupUser objects
     * are changed in place, so the differ sees no new list and each changed row must be notified
     * here.
     */
    fun deselectAll() {
        for ((index, gu) in differ.currentList.withIndex()) {
            if (gu.groupUser != null) {
                gu.groupUser!!.selected = false
                notifyItemChanged(index)
            }
        }
    }

    /**
     * This follows the differ's committed list, which changes when a submitted diff commits, not
     * at the moment submitList is called.
     */
    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    fun getItem(i: Int): GroupUserContainer {
        return differ.currentList[i]
    }

    /**
     * Maps each TYPE_ constant to its layout and holder. Each view is inflated with attachToRoot
     * false because RecyclerView attaches it itself.
     */
    fun createViewHolderForType(parent: ViewGroup, viewType: Int): GroupItemHolder {
        val view: View = inflater.inflate(R.layout.group_user_list_item, parent, false)
        // Any viewType without its own branch, such as 4 or 6, for which no constant exists, falls
        // to else and gets a ParticipantHolder.
        return when (viewType) {
            TYPE_USER -> {
                val view = inflater.inflate(R.layout.group_user_list_item, parent, false)
                return ParticipantHolder(view, listener)
            }

            TYPE_BANNED_PARTICIPANTS -> {
                val view = inflater.inflate(R.layout.item_banned_participants, parent, false)
                return BannedCountHolder(view, listener)
            }

            TYPE_GROUP_INFO -> {
                val view = inflater.inflate(R.layout.group_info_layout, parent, false)
                return GroupInfoViewHolder(view, listener)
            }

            TYPE_CALL_CONTINUITY -> {
                val view = inflater.inflate(R.layout.group_call_continuity_layout, parent, false)
                return RallaVioViewHolder(view, listener)
            }

            TYPE_JOIN_INVITE_LINK -> {
                val view = inflater.inflate(R.layout.group_join_invite_link_layout, parent, false)
                return ShareLinkViewHolder(view, listener)
            }

            TYPE_ARCHIVE_BUTTON -> {
                val view = inflater.inflate(R.layout.layout_group_archive_button, parent, false)
                return ArchiveSwitchHolder(view, listener)
            }

            TYPE_TYPE_AND_DESCRIPTION -> {
                val view = inflater.inflate(R.layout.item_group_type_and_description, parent, false)
                return GroupSummaryHolder(view, listener)
            }

            TYPE_EXIT_BUTTON -> {
                val view = inflater.inflate(R.layout.group_exit_button_layout, parent, false)
                return GroupExitViewHolder(view, listener)
            }

            TYPE_ADD_PARTICIPANT_BUTTON -> {
                val view =
                    inflater.inflate(R.layout.group_add_participant_button_layout, parent, false)
                return ActionHolder(view, listener)
            }

            TYPE_MEDIA_BUTTON -> {
                val view = inflater.inflate(R.layout.group_media_button_layout, parent, false)
                return LeaveGroupViewHolder(view, listener)
            }

            TYPE_MUTE_NOTIFICATION_BUTTON -> {
                val view =
                    inflater.inflate(R.layout.group_mute_notification_button_layout, parent, false)
                return MuteViewHolder(view, listener)
            }

            TYPE_CHANGE_BACKGROUND_BUTTON -> {
                val view =
                    inflater.inflate(R.layout.group_change_background_button_layout, parent, false)
                return InviteHolder(view, listener)
            }
            TYPE_ANNOUNCEMENT -> {
                val view =
                    inflater.inflate(R.layout.group_announcement_layout, parent, false)
                return AnnouncementHolder(view, listener)
            }
            TYPE_MESSAGE_RESTRICTION_BUTTON -> {
                val view = inflater.inflate(
                    R.layout.group_message_restriction_button_layout,
                    parent,
                    false
                )
                return MessageRestrictViewHolder(view, listener)
            }
            TYPE_ACK_SUB_ENABLED_BUTTON -> {
                val view =
                    inflater.inflate(R.layout.group_ack_sub_enabled_button_layout, parent, false)
                return SubscriptionSwitchHolder(view, listener)
            }

            else -> {
                return ParticipantHolder(view, listener)
            }
        }
    }

    override fun onBindViewHolder(holder: GroupItemHolder, position: Int) {
        // Reading currentList directly is consistent with positions, because the differ's own
        // notifications keep adapter positions in step with that list.
        val container = differ.currentList[position]
        holder.bind(container)

        // The call continuity item is collapsed when there are no call statuses
        if (holder.getItemViewType() == TYPE_CALL_CONTINUITY) {
            // The cast holds because createViewHolderForType always builds a RallaVioViewHolder
            // for TYPE_CALL_CONTINUITY.
            val callHolder = (holder as RallaVioViewHolder)
            // The holder receives the call data before the empty check, so it holds the latest
            // values even while collapsed.
            callHolder.setCallData(callStatuses, roomId, ownerId)
            if (callStatuses.isEmpty()) {
                // With empty statuses the row gets 0 by 0 layout params as well as GONE, so it
                // takes up no space in the list.
                callHolder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                callHolder.itemView.visibility = View.GONE
                callHolder.callContinuityCard.visibility = View.GONE
            } else {
                // Holders are recycled, so one collapsed to 0 by 0 earlier would stay invisible
                // when later bound with statuses unless its size is set again here.
                callHolder.itemView.layoutParams =
                    RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                // ✅ Ensure proper margin/elevation
                val params = callHolder.callContinuityCard.layoutParams as? ViewGroup.MarginLayoutParams
                // The safe cast means that if the card's params are not margin params, the margin
                // step is skipped while elevation and visibility are still applied.
                params?.bottomMargin = ChatHelper.dpToPx(8) // small spacing
                callHolder.callContinuityCard.elevation = 4f

                callHolder.itemView.visibility = View.VISIBLE
                callHolder.callContinuityCard.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Delegates to createViewHolderForType, which is public and can also be called outside the
     * RecyclerView flow.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupItemHolder {
        return createViewHolderForType(parent, viewType)
    }

    /**
     * submitList returns before the diff is applied, while the call data is set at once.
     * notifyDataSetChanged therefore rebinds whatever list is current at that moment, and the new
     * rows arrive when the diff commits.
     */
    fun updateData(
        list: List<GroupUserContainer>,
        callStatusWithoutFiltering: List<CustomCallStatusEvent>,
        roomId: String,
        ownerId: String
    ) {
        differ.submitList(list)
        this.callStatuses = callStatusWithoutFiltering
        this.roomId = roomId
        this.ownerId = ownerId
        notifyDataSetChanged()
    }

    /**
     * A full rebind is needed here because the call continuity row looks unchanged to the differ.
     * That type falls into the else branch of areContentsTheSame, which compares only groupUser
     * fields, and those are null on both sides.
     */
    fun updateHeader(
        callStatusWithoutFiltering: List<CustomCallStatusEvent>,
        roomId: String,
        ownerId: String
    ) {
        this.callStatuses = callStatusWithoutFiltering
        this.roomId = roomId
        this.ownerId = ownerId
        notifyDataSetChanged()
    }

    /**
     * index is raised on every predicate call and firstOrNull stops at the first match, so index
     * ends at the match's position. A match on the third row makes three calls, giving index 2.
     * When nothing matches, nothing changes.
     */
    fun setUserSelected(groupUser: GroupUser, selected: Boolean) {
        var index = -1
        val suser = differ.currentList.firstOrNull {
            index++
            groupUser.user?.userId == (it.groupUser?.user?.userId)
        }
        if (suser != null) {
            differ.currentList[index].groupUser?.selected = selected
            notifyItemChanged(index)
        }
    }

    /**
     * Callbacks used by the holders and by this adapter; onListChanged is the only one this class
     * calls itself.
     */
    interface Listener {
        fun onUserSelected(groupUser: GroupUser)
        fun onRemoveParticipantClick(groupUser: GroupUser)
        fun onMuteNotificationChanged(checked: Boolean)
        fun onAddParticipantClick()
        fun onMuteUserClick(groupUser: GroupUser)
        fun onMediaClick()
        fun onExitClick()
        fun onUserInfoClick(groupUser: GroupUser)
        fun onHeaderChanged(
            callStatus: List<CustomCallStatusEvent>,
            roomId: String,
            ownerId: String
        )

        fun onBannedParticipantsClick()
        fun onArchiveClick()
        fun onJoinLinkClick()
        fun onListChanged()
        fun onTypeDescriptionClick()
        fun onGroupInfoClick()
        fun onAnnouncementClick()
        fun onMessageRestrictionClick()
        fun onAckSubEnabledClick()
        fun onChangeBackgroundClick()
        fun onRallaVioDetailsClick(calls: List<CustomCallStatusEvent>, selfId: String, callId: String)
    }

    /**
     * Drives the differ's background diff. Identity and content are judged per row type, not by
     * object equality.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<GroupUserContainer>() {
        override fun areItemsTheSame(
            oldItem: GroupUserContainer,
            newItem: GroupUserContainer
        ): Boolean {
            // Two rows are the same item when they share a viewType and a userId. Rows with no
            // groupUser have null ids on both sides, so two TYPE_ARCHIVE_BUTTON rows always count
            // as the same item.
            return oldItem.viewType == newItem.viewType && oldItem.groupUser?.user?.userId == newItem.groupUser?.user?.userId
        }

        override fun areContentsTheSame(
            oldItem: GroupUserContainer,
            newItem: GroupUserContainer
        ): Boolean {
            // Only the fields listed for each type count, so a change to any other field produces
            // no rebind. The else branch covers TYPE_USER and every type not listed, comparing
            // role, name and picture. selected is not compared, which is why selection changes are
            // pushed with notifyItemChanged.
            return when {
                oldItem.viewType != newItem.viewType ->
                    false

                oldItem.viewType == TYPE_MUTE_NOTIFICATION_BUTTON ->
                    oldItem.showNotification == newItem.showNotification

                oldItem.viewType == TYPE_BANNED_PARTICIPANTS ->
                    oldItem.totalBannedMembers == newItem.totalBannedMembers

                oldItem.viewType == TYPE_GROUP_INFO ->
                    oldItem.willShowGroupInfoEditButton == newItem.willShowGroupInfoEditButton
                            && oldItem.groupInfo == newItem.groupInfo

                oldItem.viewType == TYPE_TYPE_AND_DESCRIPTION ->
                    oldItem.totalGroupMembers == newItem.totalGroupMembers

                oldItem.viewType == TYPE_ARCHIVE_BUTTON ->
                    oldItem.isArchived == newItem.isArchived

                oldItem.viewType == TYPE_JOIN_INVITE_LINK ->
                    oldItem.willShowGroupJoinUrlToggleButton == newItem.willShowGroupJoinUrlToggleButton
                            && oldItem.groupJoinInviteLink == newItem.groupJoinInviteLink

                oldItem.viewType == TYPE_ANNOUNCEMENT -> {
                    oldItem.willShowGroupAnnouncementEditButton == newItem.willShowGroupAnnouncementEditButton
                            && oldItem.groupAnnouncement == newItem.groupAnnouncement
                }

                oldItem.viewType == TYPE_MESSAGE_RESTRICTION_BUTTON ->
                    oldItem.messageRestriction == newItem.messageRestriction

                oldItem.viewType == TYPE_ACK_SUB_ENABLED_BUTTON ->
                    oldItem.ackSubEnabled == newItem.ackSubEnabled


                else ->
                    oldItem.groupUser?.role == newItem.groupUser?.role
                            && oldItem.groupUser?.user?.name == newItem.groupUser?.user?.name
                            && oldItem.groupUser?.user?.picture == newItem.groupUser?.user?.picture


            }
        }
    }

    /**
     * The values must stay distinct, since they serve both as RecyclerView view types and as the
     * keys ItemDiffCallback branches on.
     */
    companion object {
        private const val TAG = "GroupUserListAdapter"
        const val TYPE_USER: Int = 1
        const val TYPE_MUTE_NOTIFICATION_BUTTON: Int = 2
        const val TYPE_MEDIA_BUTTON: Int = 3
        const val TYPE_ADD_PARTICIPANT_BUTTON: Int = 5
        const val TYPE_EXIT_BUTTON: Int = 7
        const val TYPE_TYPE_AND_DESCRIPTION: Int = 8
        const val TYPE_ARCHIVE_BUTTON: Int = 9
        const val TYPE_JOIN_INVITE_LINK: Int = 10

        /**
         * The only type that onBindViewHolder treats specially, collapsing or expanding it from
         * callStatuses after bind.
         */
        const val TYPE_CALL_CONTINUITY: Int = 11
        const val TYPE_GROUP_INFO: Int = 12
        const val TYPE_BANNED_PARTICIPANTS: Int = 13
        const val TYPE_CHANGE_BACKGROUND_BUTTON: Int = 14
        const val TYPE_ANNOUNCEMENT: Int = 15
        const val TYPE_MESSAGE_RESTRICTION_BUTTON: Int = 16
        const val TYPE_ACK_SUB_ENABLED_BUTTON: Int = 17

    }
}
