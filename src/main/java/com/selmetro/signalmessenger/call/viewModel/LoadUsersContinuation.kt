/*
 * Looks up each user id in the repository and appends a participant for every user found to the
 * shared list, with null fields turned into empty strings, then posts that list to the LiveData.
 */
package com.selmetro.signalmessenger.call.viewModel

import androidx.lifecycle.MutableLiveData
import app.model.VRCallParticipant

class LoadUsersContinuation (
    private val userIds: List<String>?,
    private val viewModel: VRCallViewModel,
    private val participants: ArrayList<VRCallParticipant>,
    private val liveData: MutableLiveData<List<VRCallParticipant>> ) {

    fun run() {
        // A null id list posts nothing, while an empty list posts the list unchanged.
        if (userIds != null) {
            userIds.forEach { userId ->
                val user = viewModel.userRepository.getUserByUserId(userId)
                if (user != null) {
                    val uid = user.userId ?: ""
                    val name = user.name ?: ""
                    val picture = user.picture ?: ""
                    participants.add(VRCallParticipant(uid, name, picture))
                }
            }
            liveData.postValue(participants)
        }
    }

}
