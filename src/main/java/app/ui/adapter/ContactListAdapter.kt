/*
 * Shows a contact list mixing three row kinds: contacts already in the app, phone contacts not yet
 * in it, and section headers, each with its own layout and view holder. Rows come from a list of
 * UserContainer handed to submitList, which AsyncListDiffer compares against the current list off
 * the main thread before it dispatches row updates. getItemViewType maps each container's type to
 * a view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder picks a bind
 * method by holder class. Row clicks are forwarded to the ContactActions passed in at
 * construction, and updateInviteState changes invite state in place without a new list.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.backup.DataHelper.glideOptions
import app.homescreen.InCommChatContactItem
import app.homescreen.InviteState
import app.homescreen.NotInCommChatItem
import app.homescreen.UserContainer
import app.homescreen.UserContainerType
import app.ui.ContactActions
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User

class ContactListAdapter(private val onContactClickListener: ContactActions) :
        RecyclerView.Adapter<ContactListAdapter.BaseViewHolder>() {
    private val diffCallback = ContactDiffCallback()
    /**
     * Holds the adapter's only copy of the rows, so every position lookup goes through
     * differ.currentList rather than a field of this class.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    /**
     * Row for a contact already in the app, with a picture, call buttons and a selection overlay.
     */
    class UserViewHolder(private val view: View) : BaseViewHolder(view) {
        val nameText: AppCompatTextView        = itemView.findViewById(R.id.profileNameTxt)
        val phoneText: AppCompatTextView       = itemView.findViewById(R.id.phoneNumberTxt)
        val profileImage: AppCompatImageView   = itemView.findViewById(R.id.profileImage)
        val adminLabel: TextView               = itemView.findViewById(R.id.tvAdmin)
        val selectionForeground: RelativeLayout   = itemView.findViewById(R.id.selectionForeground)
        val divider: View         = itemView.findViewById(R.id.divider)
        val audioCallButton: View = itemView.findViewById(R.id.audioCallBtn)
        val videoCallButton: View = itemView.findViewById(R.id.videoCallBtn)

        // Every visibility and listener is set on each call because holders are recycled, and
        // values from an earlier row would otherwise remain.
        fun bind(user: User, addDivider: Boolean, onContactClickListener: ContactActions) {
            if (addDivider)
                divider.visibility = View.VISIBLE
            else
                divider.visibility = View.INVISIBLE

            itemView.setOnClickListener {
                onContactClickListener.onContactSelected(InCommChatContactItem(user))
            }

            // The audio button passes false and the video button passes true to the same callback,
            // so that flag is the only thing telling the two apart.
            audioCallButton.setOnClickListener {
                onContactClickListener.setContactMuted(user,false)
            }
            videoCallButton.setOnClickListener {
                onContactClickListener.setContactMuted(user,true)
            }

            nameText.text = user.name
            phoneText.text = user.displayPhoneNumber
            adminLabel.visibility = View.GONE

            val requestOptions = glideOptions(R.drawable.avatar_placeholder)
            audioCallButton.isVisible = true
            videoCallButton.isVisible = true
            // The picture loads through Glide with the shared placeholder options, and the load is
            // tied to this view's context.
            Glide.with(view.context).load(user.picture).apply(requestOptions)
                    .into(profileImage)

            if (user.selected)
                selectionForeground.visibility = View.VISIBLE
            else
                selectionForeground.visibility = View.GONE
        }
    }

    /**
     * Row for a phone contact who is not in the app, showing invite controls that depend on its
     * invite state.
     */
    class NotInContactViewHolder(private val view: View) : BaseViewHolder(view) {
        val nameText: AppCompatTextView        = itemView.findViewById(R.id.profileNameTxt)
        val phoneText: AppCompatTextView       = itemView.findViewById(R.id.phoneNumberTxt)
        val profileImage: AppCompatImageView   = itemView.findViewById(R.id.profileImage)
        val selectionForeground: RelativeLayout   = itemView.findViewById(R.id.selectionForeground)
        val divider: View         = itemView.findViewById(R.id.divider)
        val inviteLayout: View    = itemView.findViewById(R.id.ll_invite)
        val invitingText: TextView    = itemView.findViewById(R.id.tv_inviting)
        val invitedText: TextView     = itemView.findViewById(R.id.tv_invited)

        fun bind(userContainer: UserContainer, addDivider: Boolean, onContactClickListener: ContactActions) {
            if (addDivider)
                divider.visibility = View.VISIBLE
            else
                divider.visibility = View.INVISIBLE

            // This cast needs userContainer.user to be a non-null User; a null value throws here.
            val user = userContainer.user as User

            nameText.text = user.name
            phoneText.text = user.displayPhoneNumber

            selectionForeground.visibility = View.GONE


            // A null inviteState is sent to the callbacks as NOT_INVITED.
            inviteLayout.setOnClickListener {
                onContactClickListener.onContactUnblocked(NotInCommChatItem(user, userContainer.inviteState ?: InviteState.NOT_INVITED))
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            itemView.setOnLongClickListener {
                onContactClickListener.onContactBlocked(NotInCommChatItem(user, userContainer.inviteState ?: InviteState.NOT_INVITED))
                return@setOnLongClickListener true
            }


            // All three invite views are hidden first, so the when below shows at most one of
            // them. A null state hits the else branch and leaves all three hidden, even though the
            // callbacks above would still report NOT_INVITED.
            inviteLayout.visibility = View.GONE
            invitedText.visibility = View.GONE
            invitingText.visibility = View.GONE

            when (userContainer.inviteState) {
                InviteState.NOT_INVITED -> inviteLayout.visibility = View.VISIBLE
                InviteState.INVITING -> invitingText.visibility = View.VISIBLE
                InviteState.INVITED -> invitedText.visibility = View.VISIBLE
                else -> {}
            }
        }
    }

    class SectionViewHolder(private val view: View) : BaseViewHolder(view) {
        val sectionText: TextView      = view.findViewById(R.id.sectionText)

        fun bindSection(section: String) {
            sectionText.text = section
        }
    }

    /**
     * Two rows are the same item when their container type and user id match. Their contents are
     * equal when the type, picture and name also match. Invite state is not compared, so
     * updateInviteState refreshes those rows itself.
     */
    class ContactDiffCallback : DiffUtil.ItemCallback<UserContainer>() {
        override fun areItemsTheSame(oldItem: UserContainer, newItem: UserContainer): Boolean {
            return oldItem.userContainerType == newItem.userContainerType && oldItem.user?.id == newItem.user?.id
        }

        override fun areContentsTheSame(oldItem: UserContainer, newItem: UserContainer): Boolean {
            return oldItem.userContainerType == newItem.userContainerType &&
                    oldItem.user?.picture == newItem.user?.picture &&
                    oldItem.user?.name == newItem.user?.name
        }
    }

    /**
     * Both in-app contact types share one layout, and any type not listed here is drawn as a
     * section header.
     */
    override fun getItemViewType(position: Int): Int {
        return when (differ.currentList[position].userContainerType) {
            UserContainerType.IN_COMM_CHAT_CONTACT, UserContainerType.RECENT_COMM_CHAT_CONTACT -> VIEW_TYPE_USER
            UserContainerType.NOT_COMM_CHAT_CONTACT -> VIEW_TYPE_NOT_IN_CONTACT
            else -> VIEW_TYPE_SECTION
        }
    }

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val VIEW_TYPE_USER = 1
        private const val VIEW_TYPE_SECTION = 2
        private const val VIEW_TYPE_NOT_IN_CONTACT = 3
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Returns early when the list is empty, so no lookup runs against an empty current list.
        if (differ.currentList.size <= 0) return

        val currentItem = differ.currentList[position]

        if (holder is UserViewHolder) {
            // Every row except the last gets a divider. With 5 rows, positions 0 to 3 show it and
            // position 4 keeps it INVISIBLE, so the space is still reserved. User rows need a
            // non-null user and section rows a non-null section, or the !! throws.
            holder.bind(currentItem.user!!, position < itemCount - 1, onContactClickListener)
        } else if (holder is NotInContactViewHolder) {
            holder.bind(currentItem, position < itemCount - 1, onContactClickListener)
        }
        else if (holder is SectionViewHolder) {
            holder.bindSection(currentItem.section!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_USER -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.user_list_item, parent, false)
                UserViewHolder(view)
            }

            VIEW_TYPE_NOT_IN_CONTACT -> {
                val itemRequestedView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_user_not_in_contact, parent, false)
                NotInContactViewHolder(itemRequestedView)
            }
            else -> {
                val view2 =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.section_list_item, parent, false)
                SectionViewHolder(view2)
            }
        }
    }

    fun submitList(userContainers: List<UserContainer>) {
        differ.submitList(userContainers)
    }

    /**
     * Changes the invite state on the container objects the differ already holds, then refreshes
     * each row whose user id matches. Several rows with that id are all updated.
     */
    fun updateInviteState(user: User, inviteState: InviteState) {
        differ.currentList.forEachIndexed { index, userContainer ->
            if (userContainer.user?.id == user.id) {
                differ.currentList[index].inviteState = inviteState
                // Passes the user as a change payload. The bind method above ignores payloads, so
                // the whole row is bound again.
                notifyItemChanged(index, userContainer.user)
            }
        }
    }
}
