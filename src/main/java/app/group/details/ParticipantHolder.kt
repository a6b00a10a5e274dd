/*
 * Renders one group member: their name or a "you" label, phone number, role badge, an avatar
 * loaded through Glide, and a selection overlay. Each bind attaches click handlers that capture
 * that member, so taps report the currently bound user and not one from an earlier use of the
 * recycled view. Plain and long clicks on the row and clicks on the two call buttons each go to a
 * different listener method.
 */
package app.group.details

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.backup.DataHelper
import app.homescreen.GroupUser
import app.homescreen.GroupUserContainer
import app.ui.adapter.GroupUserListAdapter
import com.bumptech.glide.Glide
import com.ccp.comm.R

class ParticipantHolder(
    itemView: View,
    val listener: GroupUserListAdapter.Listener
) : GroupItemHolder(itemView, listener) {

    val context: Context = itemView.context
    val nameText: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
    val phoneText: AppCompatTextView = itemView.findViewById(R.id.phoneNumberTxt)
    val imageView: AppCompatImageView = itemView.findViewById(R.id.profileImage)
    val selectionForeground: RelativeLayout = itemView.findViewById(R.id.selectionForeground)
    val adminText: TextView = itemView.findViewById(R.id.tvAdmin)
    val divider: View = itemView.findViewById(R.id.divider)
    val audioCallButton: View = itemView.findViewById(R.id.audioCallBtn)
    val videoCallButton: View = itemView.findViewById(R.id.videoCallBtn)

    private fun onParticipantClick(user: GroupUser, view: View) {
        listener.onRemoveParticipantClick(user)
    }

    private fun onParticipantLongClick(user: GroupUser, view: View): Boolean {
        listener.onMuteUserClick(user)
        return true
    }

    private fun onMessageClick(user: GroupUser, view: View) {
        listener.onUserInfoClick(user)
    }

    private fun onCallClick(user: GroupUser, view: View) {
        listener.onUserSelected(user)
    }

    override fun bind(groupUserContainer: GroupUserContainer) {
        // Rows without a groupUser return here, so none of their views or handlers are updated.
        val user = groupUserContainer.groupUser ?: return

        itemView.setOnClickListener { onParticipantClick(user, it) }
        itemView.setOnLongClickListener { onParticipantLongClick(user, it) }
        audioCallButton.setOnClickListener { onMessageClick(user, it) }
        videoCallButton.setOnClickListener { onCallClick(user, it) }

        // The current user's own row shows the "you" string in place of their stored name.
        nameText.text = if (user.isCurrentUser) {
            itemView.context.getText(R.string.you)
        } else {
            user.user.name
        }
        phoneText.text = user.user.displayPhoneNumber

        val options = DataHelper.glideOptions(R.drawable.anon_user_48)
        // Only owner and admin show the badge, and member and banned hide it. Any other role
        // leaves the badge as the previous bind set it.
        when (user.role) {
            "owner" -> {
                adminText.text = context.getString(R.string.group_creator)
                adminText.visibility = View.VISIBLE
            }
            "admin" -> {
                adminText.text = context.getString(R.string.group_admin)
                adminText.visibility = View.VISIBLE
            }
            "member" -> {
                adminText.visibility = View.GONE
            }
            "banned" -> {
                adminText.visibility = View.GONE
            }
        }
        Glide.with(context).load(user.user.picture).apply(options).into(imageView)

        // isSelected is compared with true, so a null value hides the overlay the same way false
        // does.
        selectionForeground.visibility =
                if (user.isSelected == true) View.VISIBLE else View.GONE
    }
}
