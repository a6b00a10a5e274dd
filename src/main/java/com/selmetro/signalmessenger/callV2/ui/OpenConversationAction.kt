/*
 * Closes the loading dialog and opens MessagesActivity with the loaded conversation thread passed
 * as a Parcelable extra.
 */
package com.selmetro.signalmessenger.callV2.ui

import android.content.Intent
import android.os.Parcelable
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.ui.activities.MessagesActivity

internal class OpenConversationAction(
    private val activity: CallActivity,
    private val resource: com.selmetro.signalmessenger.netutils.responses.Resource<ConversationThread>
) {
    suspend fun openConversation() {
        // No dialog is shown, so the null-safe call just skips the dismiss.
        activity.getLoadingDialog()?.dismiss()
        val intent = Intent(activity, MessagesActivity::class.java)
        intent.putExtra(
            "extra.conversation.thread", (resource as com.selmetro.signalmessenger.netutils.responses.Resource.Success<ConversationThread>).data as Parcelable
        )
        activity.startActivity(intent)
    }
}
