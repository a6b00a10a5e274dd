/*
 * Uploads a local avatar file to a public bucket under an avatar/ path built from its file name,
 * then updates the avatar through the view model. The outcome goes to the callback as a JSON
 * payload that carries the request id, and any exception yields a payload with an empty url and
 * success false.
 */
package com.selmetro.signalmessenger.call.viewModel

import com.google.gson.Gson
import com.selmetro.signalmessenger.call.vrCall.models.BlenzyAvatarUploadPayload

class AvatarUploadContinuation(
    private val localPath: String,
    private val viewModel: VRCallViewModel,
    private val callback: (String) -> Unit,
    private val id: String
) {
    suspend fun run() {
        try {
            val lastSlash = localPath.lastIndexOf("/")
            var remotePath = ""
            // A path with no slash leaves remotePath empty, and the method then returns without
            // calling the callback; "/x/a.png" gives "avatar/a.png".
            if (lastSlash != -1) {
                remotePath = "avatar/" + localPath.substring(lastSlash + 1)
            }
            // A null userId also returns without calling the callback.
            val userId = viewModel.userRepository.getCurrentUser().userId ?: return
            if (remotePath.isEmpty()) return

            val repoResponse = viewModel.fileService.uploadFileToPublicBucket(remotePath, userId = userId)

            var uploadSuccess = false
            val filePath = repoResponse.response?.file_path
            if (!filePath.isNullOrEmpty()) {
                val url = repoResponse.response?.url ?: ""
                uploadSuccess = viewModel.updateAvatar(url, localPath)
            }

            // url carries file_path, not the returned url; success is true only if file_path was
            // non-empty and updateAvatar succeeded.
            val payload = BlenzyAvatarUploadPayload(
                id = id,
                url = repoResponse.response?.file_path ?: "",
                success = uploadSuccess
            )
            callback(Gson().toJson(payload))
        } catch (e: Exception) {
            callback(
                Gson().toJson(
                    BlenzyAvatarUploadPayload(
                        id = id,
                        url = "",
                        success = false
                    )
                )
            )
        }
    }

}
