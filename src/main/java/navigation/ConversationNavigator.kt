/*
 * Starts the conversation, room share, invite and member chooser screens from one Activity,
 * passing arguments as intent extras.
 */
package navigation

import android.app.Activity
import android.content.Intent
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.ui.activities.GroupThreadDetailsActivity
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.activities.RoomShareActivity
import com.selmetro.signalmessenger.ui.activities.UserChooserActivity

class ConversationNavigator(private val activity: Activity) {

    fun openConversation(conversationThread: ConversationThread) {
        val intent = Intent(activity, MessagesActivity::class.java)
        // The extra key is a string literal, so MessagesActivity must read it under the same name.
        intent.putExtra("extra.conversation.thread", conversationThread)
        activity.startActivity(intent)
    }

    fun openRoomShare(webUrl: String, webPassword: String) {
        val intent = Intent(activity, RoomShareActivity::class.java)
        intent.putExtra("extra.web.url", webUrl)
        intent.putExtra("extra.web.password", webPassword)
        activity.startActivity(intent)
    }

    fun shareInviteLink(link: String) {
        // Uses the standard send action and text extra by their string values; the chooser lets
        // the user pick any app that accepts plain text.
        val sendIntent = Intent("android.intent.action.SEND")
        sendIntent.type = "text/plain"
        sendIntent.putExtra("android.intent.extra.TEXT", link)
        activity.startActivity(Intent.createChooser(sendIntent, "Invite a friend via..."))
    }

    fun openAddMemberChooser(existingUserIds: ArrayList<String>) {
        val intent = Intent(activity, UserChooserActivity::class.java)
        intent.action = "add_member_to_group"
        intent.putStringArrayListExtra("existingGroupMembers", existingUserIds)
        // Any result arrives in this activity's onActivityResult tagged with REQUEST_ADD_MEMBERS;
        // the current member ids go along under the existingGroupMembers key.
        activity.startActivityForResult(intent, GroupThreadDetailsActivity.REQUEST_ADD_MEMBERS)
    }


}
