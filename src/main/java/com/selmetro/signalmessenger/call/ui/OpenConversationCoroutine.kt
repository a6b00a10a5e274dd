/*
 * Closes the loading dialog if one exists, then starts MessagesActivity with the conversation
 * thread attached as a Parcelable extra.
 */
package com.selmetro.signalmessenger.call.ui

import android.content.Intent
import android.os.Parcelable
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.activities.MessagesActivity

suspend fun CallingActivity.openConversation(resource: Resource<ConversationThread>)
{
    loadingDialog?.dismiss()

    val intent = Intent(this, MessagesActivity::class.java)
    // Both casts throw unless the resource is a Success holding Parcelable data.
    intent.putExtra("extra.conversation.thread", (resource as Resource.Success<ConversationThread>).data as Parcelable)
    startActivity(intent)
}
