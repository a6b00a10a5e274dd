/*
 * Suspends for two seconds, then launches openConversation on a new Main-dispatcher scope and
 * returns without waiting for it.
 */
package com.selmetro.signalmessenger.call.ui

import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CallingActivity.delayedOpenConversation(resource: Resource<ConversationThread>)
{
    delay(2000L)

    CoroutineScope(Dispatchers.Main).launch { openConversation(resource) }
}
