/*
 * Builds a dialog of actions for one group member and forwards each tapped action, with that
 * member, to a GroupMemberActionListener before closing. buildDialog inflates the layout, picks
 * which management rows to reveal from the pair of currentUserRole and selectedMemberRole, labels
 * admins and owners, loads the avatar with Glide and wires every click listener. show() calls
 * buildDialog each time, so every show creates a new AlertDialog and dismissDialog acts on the
 * latest one. Web users, whose number starts with "web", get a label in place of the menu and
 * other options.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import app.call.status.ChatHelper
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.google.android.material.textview.MaterialTextView
import com.selmetro.signalmessenger.database.entities.User

class GroupMemberOptionsDialog(
    private val context: Context,
    val groupMember: User,
    private val selectedMemberRole: String,
    private val currentUserRole: String,
    private val listener: GroupMemberActionListener,
    private val showViewOption: Boolean = true
) {

    /**
     * Callbacks for the member actions; each click handler below calls exactly one of them and
     * then dismisses the dialog.
     */
    interface GroupMemberActionListener {
        fun sendMessage(user: User)
        fun startVoiceCall(user: User)
        fun startVideoCall(user: User)
        fun viewProfile(user: User)
        fun transferOwnership(user: User)
        fun makeAdmin(user: User)
        fun demoteAdmin(user: User)
        fun removeMember(user: User)
        fun banMember(user: User)
        fun unbanMember(user: User)
    }
    /**
     * Stays null until buildDialog runs, so dismissDialog before show() does nothing.
     */
    private var dialog: AlertDialog? = null
    // region Action Handlers
    private fun onMessageClick(view: View) {
        listener.sendMessage(groupMember)
        dismissDialog()
    }

    private fun onVoiceCallClick(view: View) {
        listener.startVoiceCall(groupMember)
        dismissDialog()
    }

    private fun onVideoCallClick(view: View) {
        listener.startVideoCall(groupMember)
        dismissDialog()
    }

    private fun onViewProfileClick(view: View) {
        listener.viewProfile(groupMember)
        dismissDialog()
    }

    private fun onMakeAdminClick(view: View) {
        listener.makeAdmin(groupMember)
        dismissDialog()
    }

    private fun onDemoteAdminClick(view: View) {
        listener.demoteAdmin(groupMember)
        dismissDialog()
    }

    private fun onTransferOwnershipClick(view: View) {
        listener.transferOwnership(groupMember)
        dismissDialog()
    }

    private fun onRemoveClick(view: View) {
        listener.removeMember(groupMember)
        dismissDialog()
    }

    private fun onBanClick(view: View) {
        listener.banMember(groupMember)
        dismissDialog()
    }

    private fun onUnbanClick(view: View) {
        listener.unbanMember(groupMember)
        dismissDialog()
    }
    // endregion

    fun dismissDialog() {
        // The null check makes this do nothing when no dialog has been built or it is already
        // closed.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * Recreates every view and the dialog on each call, so calling it twice replaces the earlier
     * dialog reference held in dialog.
     */
    fun buildDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.CustomAlertDialog)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(
            R.layout.group_member_option_layout,
            null, false
        )
        builder.setView(dialogView)

        // region Initialize view
        val memberName: TextView = dialogView.findViewById(R.id.member_name)
        val messageOption: ImageView = dialogView.findViewById(R.id.message_option)
        val voiceCallOption: ImageView = dialogView.findViewById(R.id.voice_call_option)
        val videoCallOption: ImageView = dialogView.findViewById(R.id.video_call_option)
        val viewOption: ImageView = dialogView.findViewById(R.id.view_option)
        val roleText: TextView = dialogView.findViewById(R.id.tvGroupRole)

        val makeAdminOption: RelativeLayout = dialogView.findViewById(R.id.make_admin_option)
        val demoteAdminOption: RelativeLayout = dialogView.findViewById(R.id.demote_admin_option)
        val transferOwnershipOption: RelativeLayout =
            dialogView.findViewById(R.id.transfer_ownership_option)
        val userDialogMenu: RelativeLayout =
            dialogView.findViewById(R.id.relativeLayoutUserDialogMenu)
        val removeOption: RelativeLayout = dialogView.findViewById(R.id.remove_option)
        val banOption: RelativeLayout = dialogView.findViewById(R.id.ban_option)
        val unbanOption: RelativeLayout = dialogView.findViewById(R.id.unban_option)
        val userImage = dialogView.findViewById<ImageView>(R.id.ivUserImage)
        val webUserTextView = dialogView.findViewById<MaterialTextView>(R.id.materialTextViewWebUser)
        val otherOptions = dialogView.findViewById<LinearLayoutCompat>(R.id.linearLayoutCompatForOtherOption)
        // endregion
        val isWebUser = groupMember.number?.startsWith("web") == true
        if (isWebUser) {
            userDialogMenu.visibility = View.GONE
            webUserTextView.visibility = View.VISIBLE
            webUserTextView.text = context.getString(R.string.web_user_lable)
            otherOptions.visibility = View.GONE
        } else {
            userDialogMenu.visibility = View.VISIBLE
            webUserTextView.visibility = View.GONE
            otherOptions.visibility = View.VISIBLE
        }
        // Owner view: a banned member gets only unban; any other member gets transfer, remove and
        // ban, plus demote when they are an admin or make admin otherwise, so a "member" shows
        // transfer, remove, ban and make admin.
        if (currentUserRole == "owner") {
            if (selectedMemberRole == "banned") {
                unbanOption.visibility = View.VISIBLE
            } else {
                transferOwnershipOption.visibility = View.VISIBLE
                removeOption.visibility = View.VISIBLE
                banOption.visibility = View.VISIBLE
                if (selectedMemberRole == "admin") {
                    demoteAdminOption.visibility = View.VISIBLE
                } else {
                    makeAdminOption.visibility = View.VISIBLE
                }
            }
        } else if (currentUserRole == "admin") {
            // Admins can unban banned members, promote, remove or ban plain members, and only
            // demote other admins; for any other selected role, such as "owner", no management row
            // is set visible, and a currentUserRole other than owner or admin sets none at all.
            when (selectedMemberRole) {
                "banned" -> {
                    unbanOption.visibility = View.VISIBLE
                }

                "member" -> {
                    makeAdminOption.visibility = View.VISIBLE
                    removeOption.visibility = View.VISIBLE
                    banOption.visibility = View.VISIBLE
                }

                "admin" -> {
                    demoteAdminOption.visibility = View.VISIBLE
                }
            }
        }

        // Only admins and owners get a role label; for other roles roleText keeps whatever
        // visibility the layout gives it.
        when(selectedMemberRole) {
            "admin" -> {
                roleText.text = context.getString(R.string.group_admin)
                roleText.visibility = View.VISIBLE
            }
            "owner" -> {
                roleText.text = context.getString(R.string.group_creator)
                roleText.visibility = View.VISIBLE
            }
        }
        // ChatHelper builds the request options from the drawable, and Glide applies them while
        // loading groupMember.picture into the avatar.
        val requestOptions = ChatHelper.getImageOptions(
            R.drawable.ic_user_new_p_holder)
        Glide.with(context)
            .load(groupMember.picture)
            .apply(requestOptions)
            .into(userImage)

        // the view option is only made visible when showViewOption is true
        if (showViewOption) viewOption.visibility = View.VISIBLE

        // region set member information
        memberName.text = groupMember.name
        // endregion

        // region set actions
        messageOption.setOnClickListener { view -> onMessageClick(view) }
        voiceCallOption.setOnClickListener { view -> onVoiceCallClick(view) }
        videoCallOption.setOnClickListener { view -> onVideoCallClick(view) }
        viewOption.setOnClickListener { view -> onViewProfileClick(view) }

        // Listeners go on every management row regardless of role; which rows the user can
        // actually reach depends on the visibility set above.
        makeAdminOption.setOnClickListener { view -> onMakeAdminClick(view) }
        demoteAdminOption.setOnClickListener { view -> onDemoteAdminClick(view) }
        transferOwnershipOption.setOnClickListener { view -> onTransferOwnershipClick(view) }
        removeOption.setOnClickListener { view -> onRemoveClick(view) }
        banOption.setOnClickListener { view -> onBanClick(view) }
        unbanOption.setOnClickListener { view -> onUnbanClick(view) }
        // endregion

        dialog = builder.create()
    }

    fun show() {
        buildDialog()
        this.dialog?.show()
    }
}
