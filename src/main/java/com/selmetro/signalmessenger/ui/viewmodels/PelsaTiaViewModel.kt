/*
 * Creates a Janus video room through the injected network service and extracts a room id and link
 * from a deep-link Uri. createRoom hands back a new LiveData at once and posts exactly one
 * Resource to it: a Failure straight away for a null id, otherwise Success or Failure from a
 * coroutine on ioCoroutineScope. parseRoomUri fills roomId and roomUrl only when it returns true;
 * on a false result both keep their previous values.
 */
package com.selmetro.signalmessenger.ui.viewmodels

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService
import com.selmetro.signalmessenger.netutils.requests.CreateRoomRequest
import com.selmetro.signalmessenger.netutils.responses.JanusCreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.SocketTimeoutException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.logging.FileLogger

@HiltViewModel
class PelsaTiaViewModel @Inject
constructor(app: Application) : BaseAndroidViewModel(app) {

  var roomUrl: String? = null
  var roomId: String? = null
  @Inject
  lateinit var callNetworkService: JanusCallNetworkService

  private val application = app

  /**
   * Create room in Janus server
   */
  fun createRoom(
    roomId: String?,
  ): LiveData<Resource<JanusCreateRoomResponse>> {
    // A new LiveData is made on every call, and postValue lets the background coroutine deliver
    // the result to main-thread observers.
    val resource = MutableLiveData<Resource<JanusCreateRoomResponse>>()

    if (roomId == null) {
      resource.postValue(Resource.Failure(IllegalArgumentException("Room id is empty")))
      return resource
    }

    ioCoroutineScope.launch {
      try {
        val createRoomRequest = CreateRoomRequest(
          roomId,
          "VIDEO".lowercase(Locale.getDefault()),
          emptyList(),
          100
        )
        // If callNetworkService was never injected, the lateinit access throws inside this try and
        // is reported as "Room not found".
        val janusCreateRoomResponse = callNetworkService.createRoom(createRoomRequest)
        resource.postValue(Resource.Success(janusCreateRoomResponse))
      } catch (e: Exception) {
        e.printStackTrace()
        // Only socket timeouts become "Network unreachable"; every other exception, server errors
        // included, is reported as "Room not found".
        if (e is SocketTimeoutException) {
          resource.postValue(Resource.Failure(SocketTimeoutException("Network unreachable")))
        } else {
          resource.postValue(Resource.Failure(IllegalArgumentException("Room not found")))
        }
      }
    }

    return resource
  }

  /**
   * Parse the Uri
   */
  fun parseRoomUri(uri: Uri?): Boolean {
    uri ?: return false

    try {
      // contains matches a whole segment: "/room/abc" gives segments [room, abc] and roomId "abc",
      // "/rooms/abc" is rejected, and a bare "/room" sets roomId to "room".
      uri.pathSegments?.takeIf { it.contains("room") }?.let {
        roomId = uri.lastPathSegment
        roomUrl = uri.toString()
        // This return leaves parseRoomUri itself, not just the let block, so the elvis branch runs
        // only when the path check fails.
        return true
      } ?: return false
    } catch (e: Exception) {
      e.printStackTrace()
      FileLogger
      return false
    }
  }
}
