/*
 * Sends a call room's participant data to the call service and reports the outcome through a new
 * LiveData for each request. setProfileVideo sends the video's profile and animation URLs, and
 * clearProfileVideo sends no payload. Both go through update, which runs the request on
 * ioCoroutineScope and posts either Success with a value the caller chose or Failure with the
 * exception.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selmetro.signalmessenger.database.entities.ProfileVideo
import com.selmetro.signalmessenger.netutils.interfaces.CallNetworkService
import com.selmetro.signalmessenger.netutils.requests.ParticipantDataPayload
import com.selmetro.signalmessenger.netutils.requests.UpdateParticipantDataRequest
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.launch
import com.selmetro.signalmessenger.netutils.requests.ProfileVideo as ProfileVideoRequest

/**
 * Sets or clears the animated profile video that the others in a call room see
 * (voip/update-participant-data). Each call gets its own LiveData.
 */
class ProfileVideoViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val callService by lazy {
        // Created on first access, which happens inside the coroutine that update launches.
        networkService.createService(CallNetworkService::class.java) as CallNetworkService
    }

    fun setProfileVideo(roomId: String, video: ProfileVideo): LiveData<Resource<ProfileVideo>> {
        // Missing animation URLs are sent as empty strings, while profileUrl is passed as it is.
        val payload = ParticipantDataPayload(
            ProfileVideoRequest(video.profileUrl, video.talkingAnimationURL ?: "", video.idleAnimationURL ?: "")
        )
        return update(UpdateParticipantDataRequest(roomId, payload), video)
    }

    fun clearProfileVideo(roomId: String): LiveData<Resource<Boolean>> =
        update(UpdateParticipantDataRequest(roomId, null), true)

    private fun <T> update(request: UpdateParticipantDataRequest, done: T): LiveData<Resource<T>> {
        // A new LiveData for each call means an observer sees only this request's result. No
        // loading value is posted, so it stays empty until the request ends.
        val result = MutableLiveData<Resource<T>>()
        ioCoroutineScope.launch {
            try {
                callService.updateParticipantData(request)
                // postValue can be called from a background thread, unlike setValue.
                result.postValue(Resource.Success(done))
            } catch (e: Exception) {
                // Any Exception from the request becomes a Failure, so callers see errors only
                // through the LiveData.
                result.postValue(Resource.Failure(e))
            }
        }
        return result
    }
}
