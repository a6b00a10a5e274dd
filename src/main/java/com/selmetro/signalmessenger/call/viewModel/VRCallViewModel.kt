package com.selmetro.signalmessenger.call.viewModel

import com.google.gson.Gson
import com.selmetro.signalmessenger.call.vrCall.models.JoinBlenzyGroupPayload
import com.selmetro.signalmessenger.call.vrCall.models.OnJoinBlenzyGroupPayload
import com.selmetro.signalmessenger.models.ErrorBodyResponse
import app.logging.FileLogger
import retrofit2.HttpException

class VRCallViewModel {

    /**
     * Builds a payload from the source ids, tries to join the group, then hands the payload and
     * whether it was newly joined to onResult.
     */
    class JoinBlenzyGroupAction(
        private val source: OnJoinBlenzyGroupPayload,
        private val onResult: (payload: JoinBlenzyGroupPayload, isJoined: Boolean) -> Unit,
        private val viewModel: VRCallViewModel
    ){
        suspend fun run() {
            val payload = JoinBlenzyGroupPayload().apply {
                groupId = source.groupId ?: ""
                worldId = source.worldId ?: ""
                itemId = source.itemId ?: ""
            }

            // Only an explicitly empty group id skips the join. A null id fails this check and
            // goes on to join with "".
            if (source.groupId?.isEmpty() == true) {
                onResult(payload, false)
            } else {
                val isJoined = join(payload)
                onResult(payload, isJoined)
            }
        }

        // Returns true only when the group was newly joined through its share URL.
        private suspend fun join(payload: JoinBlenzyGroupPayload): Boolean {
            try {
                val groupId = source.groupId ?: ""
                val thread = viewModel.threadListRepository.getThreadByKey(groupId)
                val currentUser = viewModel.userRepository.getCurrentUser()

                // A null userIds list counts as not being a member, so the join path runs.
                if (thread == null || thread.userIds?.contains(currentUser.id) != true) {
                    viewModel.refreshGroupUnread(groupId)
                    val groupInfo = viewModel.groupService.getGroupInfoV2(groupId).groupInfoResponseV2Success
                    FileLogger.getInstance()?.logInfo("VRCallViewModel", "${groupInfo.groupId} has shareUrl: ${groupInfo.shareUrlId}")

                    if (groupInfo.shareUrlId == null) {
                        payload.success = false
                        payload.error = "UNAUTHORIZED"
                        return false
                    }

                    val shareGroupResponse = viewModel.groupService.joinGroupViaUrl(groupInfo.shareUrlId)
                    if (shareGroupResponse.success == null) {
                        payload.success = false
                        payload.error = "UNKNOWN"
                        return false
                    }

                    viewModel.syncGroupInfo(groupInfo, true)
                    FileLogger.getInstance()?.logInfo("VRCallViewModel", "joined group:${groupInfo.groupId} adding group to DB")
                    payload.success = true
                    return true
                } else {
                    // The user is already a member, so the payload reports success, but false is
                    // returned because nothing was newly joined.
                    payload.success = true
                    return false
                }
            } catch (e: Exception) {
                return handleFailure(payload, e)
            }
        }

        private suspend fun handleFailure(payload: JoinBlenzyGroupPayload, e: Exception): Boolean {
            // Set first so every branch below reports failure unless it overrides this.
            payload.success = false

            if (e is HttpException) {
                val response = e.response()?.errorBody()?.string()
                // Gson returns null for a null body, hence the nullable model.
                val model: ErrorBodyResponse? = Gson().fromJson(response, ErrorBodyResponse::class.java)

                when (e.code()) {
                    404 -> {
                        payload.error = "NOT_FOUND"
                        return false
                    }
                    409 -> {
                        model?.let {
                            when (it.error?.type) {
                                "ALREADY_EXISTS_ERROR" -> {
                                    val groupInfo = viewModel.groupService.getGroupInfoV2(source.groupId ?: "").groupInfoResponseV2Success

                                    viewModel.syncGroupInfo(groupInfo, false)

                                    // A 409 ALREADY_EXISTS_ERROR counts as success after syncing,
                                    // yet still returns false because no new join happened.
                                    payload.success = true
                                    return false
                                }
                                "LIMIT_EXCEEDED_ERROR" -> {
                                    payload.error = "LIMIT_EXCEEDED"
                                    return false
                                }
                                "BANNED_ERROR" -> {
                                    payload.error = "BANNED"
                                    return false
                                }
                            }
                        }
                        // Reached when the body does not parse or the 409 type is unlisted. The
                        // error stays unset while success is false.
                        return false
                    }
                    else -> {
                        payload.error = "UNKNOWN"
                        return false
                    }
                }
            } else {
                payload.error = "UNKNOWN"
                return false
            }
        }

    }

}
