/*
 * Room relation result that loads one user row together with every conversation thread linked to
 * it through UserConversationThreadRef rows.
 */
package com.selmetro.signalmessenger.database.entities

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class UserWithConversationThread(
    @Embedded var user : User? = null,
    @Relation(
        entity = ConversationThread::class, entityColumn = "id", parentColumn = "id",
        associateBy = Junction(
            value = UserConversationThreadRef::class,
            parentColumn = "user_id", entityColumn = "thread_id"
        )
    )
    var conversationThreads:List<ConversationThread>?=null
)
