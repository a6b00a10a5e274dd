/*
 * The view model holds the VR screen's flags and the world id the engine reports, and reads
 * threads and users through repositories built lazily on the app database. Server, file and thread
 * work runs on ioCoroutineScope, and most such calls hand back a fresh MutableLiveData that gets
 * one value posted later. An upload copies a picked URI into the "blenzy" folder, sends it to the
 * public bucket and, for video, also sends an extracted frame. Downloads and the avatar PUT use
 * blocking OkHttp calls. JoinBlenzyGroupAction turns an engine join request into a server join and
 * reports back through its callback.
 */
package com.selmetro.signalmessenger.call.viewModel

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.call.vrCall.models.FileDownloadResponse
import com.selmetro.signalmessenger.call.vrCall.models.FileUploadResponse
import com.selmetro.signalmessenger.call.vrCall.models.JoinBlenzyGroupPayload
import com.selmetro.signalmessenger.call.vrCall.models.OnAttachmentDownload
import com.selmetro.signalmessenger.call.vrCall.models.OnAttachmentUpload
import com.selmetro.signalmessenger.call.vrCall.models.OnJoinBlenzyGroupPayload
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.ErrorBodyResponse
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import app.backup.FileHelper
import app.backup.DataHelper.getUserIds
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.UserRepository
import app.config.ConfigRepository
import app.config.ContactSyncHelper
import app.conversation.ExtendedConversationThread
import app.dispatch.DispatcherHelper
import app.groups.GroupInfoProcessor
import app.logging.FileLogger
import app.model.VRCallParticipant
import app.mute.ConversationPreferenceRepository
import app.upload.FileUploader
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException
import java.io.File
import javax.inject.Inject

/**
 * The state of the VR world screen (VRCallActivity) and the work it hands off: the world and call
 * mode, the threads and people it shows, and the files the engine sends and fetches through the
 * public bucket.
 */
@HiltViewModel
class VRCallViewModel @Inject constructor(application: Application) : BaseAndroidViewModel(application) {

    @Inject lateinit var fileService: FileService
    @Inject lateinit var fileHelper: FileHelper
    @Inject lateinit var ffmpegHelper: DispatcherHelper
    @Inject lateinit var configRepository: ConfigRepository
    /**
     * Two clients are injected: updateAvatar sends through client, while fetch (and so
     * downloadFile and downloadToCache) goes through okHttpClient.
     */
    @Inject lateinit var client: OkHttpClient
    @Inject lateinit var okHttpClient: OkHttpClient
    @Inject lateinit var groupService: GroupService
    @Inject lateinit var contactRepository: ContactSyncHelper
    @Inject lateinit var userNetworkService: UserService
    /**
     * Every exception caught in upload is recorded here before being posted as a Failure.
     */
    @Inject lateinit var crashlyticsInstance: FirebaseCrashlytics
    @Inject lateinit var conversationThreadRepository: ConversationPreferenceRepository
    @Inject lateinit var userService: UserService

    /**
     * The cast throws ClassCastException at construction if the Application is not MyApp; the
     * repositories below need its database.
     */
    private val app = application as MyApp
    /**
     * Each lazy repository is created on first use and then reused for the life of the view model.
     */
    val userRepository by lazy { UserRepository(app, app.database) }
    val threadListRepository by lazy { ConversationThreadRepository(app.database) }
    private val conversationManager by lazy { ConversationManager(app.database) }

    /** The thread the screen was opened for, -1 for none. */
    var currentThreadId = -1L

    /** 1 is call mode, 2 world mode, -1 neither. */
    var selectedIndex = -1
    var videoEnabled = false
    var autoDownloadEnabled = false
    var callIsActive = false
    var micMuted = false
    var currentUser: User? = null

    /** The group id of the world the engine is in; "" before it names one. */
    var worldId = ""
    private var lastMessageId = ""

    /** The engine's upload request that a picker is open for. */
    var attachmentUpload: OnAttachmentUpload? = null
    var selectedMediaUri: Uri? = null
    var selectedFilePath: String? = null

    /**
     * The same list instance is kept for the view model's life; loadThreadParticipants clears it
     * and hands it, with participantsLiveData, to LoadUsersContinuation.
     */
    val participants = ArrayList<VRCallParticipant>()
    val participantsLiveData = MutableLiveData<List<VRCallParticipant>>()

    /**
     * Values come from postValue on the IO scope, and LiveData delivers them to observers on the
     * main thread; as LiveData keeps its last value, a new observer receives the last opened
     * thread again.
     */
    private val openConversationEvents = MutableLiveData<ExtendedConversationThread?>()
    val events: LiveData<ExtendedConversationThread?> get() = openConversationEvents

    /** The world the engine's session runs in, as its room info or upload request names it. */
    fun setSessionToken(worldId: String) {
        this.worldId = worldId
    }

    fun setLastMessageId(roomId: String) {
        lastMessageId = roomId
    }

    fun getObservedThreads(): LiveData<List<ConversationThread>> = threadListRepository.getActiveConversationThreads()

    fun getThreadByGroupId(groupId: String): ConversationThread? = conversationManager.getThreadByGroupId(groupId)

    suspend fun loadThread(threadId: Long): ConversationThread? = conversationManager.getThreadById(threadId)

    /**
     * With no owner user this throws IllegalStateException; upload catches it as a Failure, while
     * groupProcessor and findOrCreateDirectThread let it propagate to their callers.
     */
    fun getLoggedInUser(): User = checkNotNull(userRepository.getOwnerUser()) { "No signed-in user" }

    fun observeCurrentUser(): LiveData<User> = userRepository.observeOwnerUser()

    /** The world's members, from the local users, for the engine's participant list. */
    suspend fun loadThreadParticipants(threadId: Long) {
        // An unknown thread id returns here before the clear, so the previous participants and
        // LiveData value stay as they were.
        val thread = loadThread(threadId) ?: return
        // Cleared first so that members of a previously loaded thread do not remain mixed into the
        // new list.
        participants.clear()
        LoadUsersContinuation(thread.groupMembersUserId, this, participants, participantsLiveData).run()
    }

    /** Fetches the group from the server and stores its thread, so that the world's chat shows. */
    fun refreshGroupUnread(groupId: String) {
        // Fire and forget: this returns before the refresh finishes, and no error from it reaches
        // the caller.
        ioCoroutineScope.launch { groupProcessor().refreshGroupInfo(groupId) }
    }

    /** Stores the group's thread; a group joined just now is subscribed too. */
    suspend fun syncGroupInfo(groupInfo: GroupInfoResponseV2Success, subscribe: Boolean) {
        // Only groupInfo.groupId is used for the refresh; the rest of groupInfo is read only for
        // the subscription below.
        groupProcessor().refreshGroupInfo(groupInfo.groupId)
        if (subscribe) {
            // The group id goes in an extra whose key is the same string as the action.
            app.startService(Intent(app, ConversationService::class.java).apply {
                action = "action.subscribe.blenzy.group"
                putExtra("action.subscribe.blenzy.group", groupInfo.groupId)
            })
        }
    }

    /**
     * A new processor is built on each call; a null linkId is passed as "".
     */
    private fun groupProcessor() =
        GroupInfoProcessor(getLoggedInUser().linkId ?: "", groupService, conversationManager, app)

    /** The one-to-one thread with this user, made when there is none yet. */
    private suspend fun findOrCreateDirectThread(otherUser: User): ConversationThread? {
        // The owner is looked up by linkId, and a null linkId is looked up as "".
        val owner = userRepository.getUserByUserId(getLoggedInUser().linkId ?: "")
        val memberIds = getUserIds(owner, arrayListOf(otherUser))
        val existing = conversationManager.getThreadsByUserIds(memberIds)
        // If several threads match these member ids, the first one returned is used.
        if (existing.isNotEmpty()) {
            return existing[0]
        }
        // The insert yields the new row id, which is read back so the caller gets the stored
        // thread; a failed read-back gives null.
        val threadId = conversationManager.insertThreadWithMembers(
            ConversationThread(otherUser.name, otherUser.picture, memberIds)
        )
        return conversationManager.getThreadById(threadId)
    }

    fun getOrCreateDirectThread(otherUser: User): LiveData<ConversationThread?> {
        val result = MutableLiveData<ConversationThread?>()
        // The LiveData receives exactly one value, which is null when the thread could not be read
        // back.
        ioCoroutineScope.launch { result.postValue(findOrCreateDirectThread(otherUser)) }
        return result
    }

    /** Opens the chat with this user (events), asking for an audio or video call when set. */
    fun openConversation(user: User, audioCall: Boolean, videoCall: Boolean) {
        ioCoroutineScope.launch {
            // When no thread is found or created, no event is posted at all.
            val thread = findOrCreateDirectThread(user) ?: return@launch
            openConversationEvents.postValue(ExtendedConversationThread(thread, audioCall, videoCall))
        }
    }

    /**
     * The extension comes from which method is called, not from the content: a PNG passed to
     * uploadGif is still saved as "<millis>.gif".
     */
    fun uploadImage(uri: Uri): LiveData<Resource<FileUploadResponse>> = upload(uri, "jpg", false)

    fun uploadGif(uri: Uri): LiveData<Resource<FileUploadResponse>> = upload(uri, "gif", false)

    fun uploadAudio(uri: Uri): LiveData<Resource<FileUploadResponse>> = upload(uri, "mp3", false)

    fun uploadVideoWithThumbnail(uri: Uri): LiveData<Resource<FileUploadResponse>> = upload(uri, "mp4", true)

    /**
     * Copies the picked file into the cache, puts it (and a video's first frame) in the public
     * bucket under the user's id and answers with the local paths and the read URLs.
     */
    private fun upload(uri: Uri, extension: String, withThumbnail: Boolean): LiveData<Resource<FileUploadResponse>> {
        val result = MutableLiveData<Resource<FileUploadResponse>>()
        ioCoroutineScope.launch {
            try {
                // A null userId throws here and is reported as a Failure by the catch below.
                val userId = getLoggedInUser().userId ?: throw IllegalStateException("No user")
                // The name is the current time in milliseconds plus the extension, for example
                // "12345.mp4", inside the "blenzy" folder under filesDir.
                val file = File(blenzyDirectory(), "${System.currentTimeMillis()}.$extension")
                // openInputStream can return null; requireNotNull then throws
                // IllegalArgumentException, which becomes a Failure.
                app.contentResolver.openInputStream(uri).use { input ->
                    requireNotNull(input) { "Cannot read $uri" }
                    file.outputStream().use { input.copyTo(it) }
                }
                val uploader = FileUploader(app)
                // Only the bare file name is passed, along with the folder "blenzy", the user id
                // and "user"; a null read URL fails the whole upload.
                val fileUrl = uploader.uploadToPublicBucketReadUrl(file.name, "blenzy", userId, "user")
                    ?: throw IllegalStateException("Upload failed")
                var thumbPath: String? = null
                var thumbUrl: String? = null
                // The frame is taken only after the main file has uploaded, and a null thumbnail
                // URL here does not fail the result.
                if (withThumbnail) {
                    val thumb = saveVideoFrame(file)
                    thumbPath = thumb.path
                    thumbUrl = uploader.uploadToPublicBucketReadUrl(thumb.name, "blenzy", userId, "user")
                }
                // The argument order is local file path, thumbnail path, file URL and thumbnail
                // URL; both thumbnail values are null for non-video uploads.
                result.postValue(Resource.Success(FileUploadResponse(file.path, thumbPath, fileUrl, thumbUrl)))
            } catch (e: Exception) {
                crashlyticsInstance.recordException(e)
                result.postValue(Resource.Failure(e))
            }
        }
        return result
    }

    /**
     * The frame is the one MediaMetadataRetriever picks when no time is given. It is saved beside
     * the video as JPEG at quality 80, for example "12345.mp4" becomes "12345_thumb.jpg", and
     * release runs even when extraction throws.
     */
    private fun saveVideoFrame(video: File): File {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(video.path)
            val frame = retriever.frameAtTime ?: throw IllegalStateException("No video frame")
            val thumb = File(video.parentFile, video.nameWithoutExtension + "_thumb.jpg")
            thumb.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            return thumb
        } finally {
            retriever.release()
        }
    }

    fun downloadAttachment(payload: OnAttachmentDownload): LiveData<Resource<FileDownloadResponse>> {
        val result = MutableLiveData<Resource<FileDownloadResponse>>()
        // The continuation gets the payload, this view model and the result LiveData, and it runs
        // on the IO scope.
        ioCoroutineScope.launch { AttachmentDownloadContinuation(payload, this@VRCallViewModel, result).run() }
        return result
    }

    /** Fetches a file that the engine names by its URL into the world's folder. */
    fun downloadFile(fileUrl: String): String = fetch(fileUrl, File(blenzyDirectory(), File(Uri.parse(fileUrl).lastPathSegment ?: "file").name))

    /** Fetches an attachment's thumbnail into the cache. */
    fun downloadToCache(fileUrl: String, thumbnailUrl: String): String {
        // The name comes from fileUrl's last path segment, not from thumbnailUrl, and the query is
        // ignored: "…/a/photo.jpg?x=1" gives "photo.jpg_thumb". A URL with no path segment gives
        // "file_thumb".
        val name = (Uri.parse(fileUrl).lastPathSegment ?: "file") + "_thumb"
        return fetch(thumbnailUrl, File(app.cacheDir, name))
    }

    /**
     * execute() blocks the calling thread, so callers must be off the main thread. Any non-2xx
     * status throws IllegalStateException, an existing target file is overwritten, and use closes
     * the response even when copying fails.
     */
    private fun fetch(url: String, target: File): String {
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
            target.outputStream().use { response.body!!.byteStream().copyTo(it) }
        }
        return target.path
    }

    /**
     * mkdirs runs on every call; an existing folder is left as is, and its result is not checked.
     */
    private fun blenzyDirectory(): File = File(app.filesDir, "blenzy").apply { mkdirs() }

    /** Puts the avatar file at the presigned URL; true when the bucket took it. */
    fun updateAvatar(url: String, localPath: String): Boolean {
        // The whole file is sent as an octet-stream PUT through client. This call blocks, any I/O
        // error propagates, and only status 200 counts as success, so 201 or 204 return false.
        val body = File(localPath).asRequestBody("application/octet-stream".toMediaTypeOrNull())
        return client.newCall(Request.Builder().url(url).put(body).build()).execute().use { it.code == 200 }
    }

    /**
     * run is a suspend function and calls onResult once with the filled payload, and isJoined is
     * true only for a fresh join; payload.error is set only on the failure paths that name one.
     */
    class JoinBlenzyGroupAction(
        private val source: OnJoinBlenzyGroupPayload,
        private val onResult: (payload: JoinBlenzyGroupPayload, isJoined: Boolean) -> Unit,
        private val viewModel: VRCallViewModel
    ){
        suspend fun run() {
            // Null source fields become "" in the payload sent back to the engine.
            val payload = JoinBlenzyGroupPayload().apply {
                groupId = source.groupId ?: ""
                worldId = source.worldId ?: ""
                itemId = source.itemId ?: ""
            }

            // Only an empty string takes this shortcut: a null groupId makes the check false, so
            // join runs with groupId "".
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

                // The join path runs when there is no local thread for the group or the current
                // user's id is not among its userIds; otherwise the user is already a member and
                // the result is success with isJoined false.
                if (thread == null || thread.userIds?.contains(currentUser.id) != true) {
                    // This refresh starts on its own coroutine and is not awaited; the group info
                    // is then fetched again directly on the next line.
                    viewModel.refreshGroupUnread(groupId)
                    val groupInfo = viewModel.groupService.getGroupInfoV2(groupId).groupInfoResponseV2Success
                    FileLogger.getInstance()?.logInfo("VRCallViewModel", "${groupInfo.groupId} has shareUrl: ${groupInfo.shareUrlId}")

                    // A group with no share URL cannot be joined this way and is reported as
                    // UNAUTHORIZED.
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

                    // A fresh join stores the thread and also starts the subscription to the
                    // group.
                    viewModel.syncGroupInfo(groupInfo, true)
                    FileLogger.getInstance()?.logInfo("VRCallViewModel", "joined group:${groupInfo.groupId} adding group to DB")
                    payload.success = true
                    return true
                } else {
                    payload.success = true
                    return false
                }
            } catch (e: Exception) {
                // Every exception ends in handleFailure, which returns false on each of its paths.
                return handleFailure(payload, e)
            }
        }

        private suspend fun handleFailure(payload: JoinBlenzyGroupPayload, e: Exception): Boolean {
            // success is set to false first, and only the ALREADY_EXISTS_ERROR branch sets it back
            // to true.
            payload.success = false

            if (e is HttpException) {
                val response = e.response()?.errorBody()?.string()
                // A missing or unparsable error body gives a null model instead of throwing.
                val model: ErrorBodyResponse? = runCatching { Gson().fromJson(response, ErrorBodyResponse::class.java) }.getOrNull()

                // The codes map as follows: 404 gives NOT_FOUND, 409 is decided by the body's
                // error type, any other HTTP code gives UNKNOWN, and non-HTTP errors give UNKNOWN
                // too.
                when (e.code()) {
                    404 -> {
                        payload.error = "NOT_FOUND"
                        return false
                    }
                    409 -> {
                        // A 409 with no parsed body, or with an unlisted type, falls through to
                        // return false with payload.error left unset.
                        model?.let {
                            when (it.error?.type) {
                                "ALREADY_EXISTS_ERROR" -> {
                                    // The user is already in the group, so its info is fetched
                                    // again and stored without subscribing; the result is success
                                    // with isJoined false.
                                    val groupInfo = viewModel.groupService.getGroupInfoV2(source.groupId ?: "").groupInfoResponseV2Success

                                    viewModel.syncGroupInfo(groupInfo, false)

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
