/*
 * Groups the users, conversation threads and conversations that make up one backup snapshot, each
 * as a plain list.
 */
package com.selmetro.signalmessenger.backup.model

import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User

data class Backup(
    val allUser: List<User>,
    val allConversationThread: List<ConversationThread>,
    val allConversation: List<Conversation>,
)
