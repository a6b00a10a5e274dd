/*
 * Presents a container's join invite link. When a link exists, the view shows the link and copy
 * control with an on status; otherwise it hides them and shows off. A separate container flag
 * decides whether the switch and its status label appear at all. A switch click goes to
 * onAnnouncementClick or onGroupInfoClick depending on the switch state. The copy icon puts the
 * link on the clipboard and shows a toast.
 */
package app.group.details

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.ccp.comm.R
import com.google.android.material.switchmaterial.SwitchMaterial

import app.ui.adapter.GroupUserListAdapter
import app.homescreen.GroupUserContainer

import app.backup.ToastHelper

class ShareLinkViewHolder(itemView: View, val listener: GroupUserListAdapter.Listener) : GroupItemHolder(itemView,listener) {
    private val context: Context = itemView.context
    private val muteSwitch = itemView.findViewById<SwitchMaterial>(R.id.muteNotificationSwitch)
    private val linkText = itemView.findViewById<TextView>(R.id.tvLink)
    private val copyButton = itemView.findViewById<ImageView>(R.id.ivCopy)
    private val bottomDetails = itemView.findViewById<Group>(R.id.bottomDetails)
    private val shareStatusText = itemView.findViewById<TextView>(R.id.tvShareLinkOnOffStatus)
    private val progressBar = itemView.findViewById<ProgressBar>(R.id.progressbar)

    private fun onCopyClick(container: GroupUserContainer){
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("url", container.groupJoinInviteLink)
        // If no clipboard service is returned, nothing is copied, but the toast still appears.
        clipboard?.setPrimaryClip(clip)
        ToastHelper(context).showTextToast(context.getString(R.string.invite_url_copied_to_clipboard), 1)
    }

    private fun onMuteToggle(view: View) {
        // The switch has toggled itself before this listener runs, so checked here means it was
        // just turned on; the inversion below restores its state before the click until the next
        // bind.
        if (muteSwitch.isChecked) {
            listener.onAnnouncementClick()
        }else{
            listener.onGroupInfoClick()
        }
        muteSwitch.isChecked=!muteSwitch.isChecked
    }

    override fun bind(groupUserContainer: GroupUserContainer) {
        val cContainer = groupUserContainer
        // The link's presence alone sets the switch, the status label and the details group, so
        // the three always agree after a bind.
        if(cContainer.groupJoinInviteLink.isNotEmpty()){
            bottomDetails.visibility=View.VISIBLE
            linkText.text=cContainer.groupJoinInviteLink
            muteSwitch.isChecked=true
            shareStatusText.text=context.getString(R.string.on)
        }else{
            muteSwitch.isChecked=false
            bottomDetails.visibility=View.GONE
            shareStatusText.text=context.getString(R.string.off)
        }

        if (cContainer.willShowGroupJoinUrlToggleButton) {
            muteSwitch.visibility = View.VISIBLE
            shareStatusText.visibility = View.VISIBLE
        } else {
            muteSwitch.visibility = View.GONE
            shareStatusText.visibility = View.GONE

        }
        copyButton.setOnClickListener { onCopyClick(cContainer) }
        // Hidden on every bind, whatever the link state.
        progressBar.visibility=View.GONE;
        muteSwitch.setOnClickListener { onMuteToggle(it) }
    }
}
