/*
 * Starts a call. It shows the calling UI, prepares and connects, then requests a room access token
 * for the owner and observes the result with the service as lifecycle owner. On success, the token
 * becomes the session's mediaStreamId, and the start time is set once another participant is
 * connected. An empty token or a non-cancellation failure shows a toast and ends the call; other
 * resource states are ignored.
 */
package com.selmetro.signalmessenger.call

import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.Observer
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CallStartTask(
    private val service: CallingService,
    private val roomId: String?
) {
    fun run() {
        service.showCallingUi()
        service.prepareCall()
        service.connectCall(true)
        if (roomId != null) {
            CoroutineScope(Dispatchers.IO).launch {
                delay(1500)
            }
        }

        service.fetchRoomAccessToken(
            listOf(service.userStore.ownerId),
            true,
            if (roomId != null) 7 else null
        )?.observe(service, Observer { resource ->
            processTokenResource(service, resource)
        })
    }

    companion object {
        private fun processTokenResource(service: CallingService, resource: Resource<*>?) {
            when (resource) {
                is Resource.Success<*> -> {
                    val list = resource.data as List<*>
                    // The token is read at index 1, so a success list with fewer than two elements
                    // throws here.
                    val token = list[1]
                    if (!TextUtils.isEmpty(token as CharSequence?)) {
                        service.callingSession?.mediaStreamId = token as String
                        val participants = service.callingSession?.participants ?: emptyList()
                        val hasConnected = service.hasOtherConnectedParticipant(participants)
                        if (hasConnected) {
                            service.setStartTimeIfUnset()
                        }
                    } else {
                        Toast.makeText(service, "Access token is empty", Toast.LENGTH_SHORT).show()
                        service.endCall()
                    }
                }
                is Resource.Failure -> {
                    val ex = resource.exception
                    // A cancelled request is ignored silently, so cancellation does not end the
                    // call.
                    if (ex !is CancellationException) {
                        Toast.makeText(service, "Failed to get access token", Toast.LENGTH_SHORT).show()
                        service.endCall()
                    }
                }
                else -> return
            }
        }
    }
}
