/*
 * Runs a call and virtual-world screen whose mode comes from the launching intent's action, stored
 * as viewModel.selectedIndex: 1 for call actions and 2 for world actions. The activity binds
 * UserDataService with itself as the connection, and binds FileSavingServiceUnity through
 * fileServiceConnection, whose progress callback starts the storage-permission flow that ends in a
 * retried saveFile. Engine callbacks such as onAttachmentUpload open a picker and store the
 * request in the view model. onActivityResult then routes the picker result by request code to an
 * upload handler that reads that stored request. onLinksLoaded and onRoomInfo decide whether to
 * join a world (joinBlenzyWorld) or start CallingService, and microphone settings swap LiveData
 * observers that send talk_start or talk_end commands.
 */
package com.selmetro.signalmessenger.call.ui

import android.Manifest
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import com.ccp.comm.R
import com.google.gson.Gson
import com.selmetro.signalmessenger.call.CallingService
import com.selmetro.signalmessenger.call.viewModel.VRCallViewModel
import com.selmetro.signalmessenger.call.vrCall.models.BlenzyGroupCreatePayload
import com.selmetro.signalmessenger.call.vrCall.models.Command
import com.selmetro.signalmessenger.call.vrCall.models.FileDownloaded
import com.selmetro.signalmessenger.call.vrCall.models.FileUploadResponse
import com.selmetro.signalmessenger.call.vrCall.models.FileUploaded
import com.selmetro.signalmessenger.call.vrCall.models.JoinBlenzyWorldPayload
import com.selmetro.signalmessenger.call.vrCall.models.OnAttachmentDownload
import com.selmetro.signalmessenger.call.vrCall.models.OnAttachmentUpload
import com.selmetro.signalmessenger.call.vrCall.models.OnPostImageToGroupPayload
import com.selmetro.signalmessenger.call.vrCall.models.OnShareContentPayload
import com.selmetro.signalmessenger.call.vrCall.models.PipModePayload
import com.selmetro.signalmessenger.call.vrCall.models.Settings
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.dataprovider.UserDataService
import com.selmetro.signalmessenger.fileSaving.FileSavingServiceUnity
import com.selmetro.signalmessenger.netutils.responses.BlenzyPayloadInsideGroupResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.LocalService
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.activities.One2OneThreadDetailsActivity
import com.selmetro.signalmessenger.ui.activities.UserChooserActivity
import app.ui.binding.VrCallBinding
import app.dialog.GroupMemberOptionsDialog
import app.backup.DialogHelper
import app.backup.ToastHelper
import helpers.showShortToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.ApiResponse
import app.model.AuthTokens
import model.BlenzyCallInfo
import model.BlenzyErrorResponse
import payloads.OnStringInputPayload
import publisher.PayloadListener
import publisher.PayloadPublisher
import java.io.File
import java.util.ArrayList

@AndroidEntryPoint
class VRCallActivity : BaseCallActivity(), ServiceConnection {

    lateinit var binding : VrCallBinding

    /**
     * Lazy, so the view model is first fetched inside onCreate rather than during construction;
     * ViewModelProvider scopes it to this activity, so its fields outlive configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[VRCallViewModel::class.java] }
    private val dialogHelper by lazy { DialogHelper(this) }
    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity reaches STARTED; the granted map it returns goes to onPermissionResultMap.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { grantedResults ->
        onPermissionResultMap(grantedResults)
    }

    private val unbindReceiver = CallBroadcastReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BIND_AUTO_CREATE creates UserDataService if it is not running, and the binding holds it
        // for as long as this activity stays bound.
        bindUserDataService()

        binding = VrCallBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)

        val action = intent.action
        // -1L is the "no thread" sentinel; loadThreadMessages, joinBlenzyWorld and onLinksLoaded
        // all read the same extra and skip the thread lookup when they see it.
        val threadId = intent.getLongExtra("extra.thread.id", -1L)
        viewModel.currentThreadId = threadId

        // Application.getProcessName exists only from API 28. WebView needs a distinct data
        // directory suffix when it runs in a non-default process, and setDataDirectorySuffix
        // throws if a WebView was already created in this process, which runCatching absorbs.
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName = Application.getProcessName()
                if (packageName != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        }
        // Maps the launch action to the screen mode. For example, ACTION_RECEIVE_BLENZY_CALL gives
        // selectedIndex 1 with video on, and ACTION_ENTER_METAVERSE gives 2 with auto-download on.
        // Any action not listed leaves the view model's values unchanged, which matters later
        // because onRoomInfo and onCallEnded branch on selectedIndex.
        when(action) {
            ACTION_INITIATE_BLENZY -> {
                viewModel.selectedIndex = 1
            }
            ACTION_RECEIVE_BLENZY_CALL -> {
                viewModel.selectedIndex = 1
                viewModel.videoEnabled = true
            }
            ACTION_ENTER_METAVERSE -> {
                viewModel.autoDownloadEnabled = true
                viewModel.selectedIndex = 2
            }
            ACTION_VISIT_WORLD_FOR_BLENZY_CALL -> {
                viewModel.autoDownloadEnabled = true
                viewModel.selectedIndex = 2
            }
            ACTION_CREATE_BLENZT_WORLD -> {
                viewModel.autoDownloadEnabled = true
                viewModel.selectedIndex = 2
            }
            ACTION_JOIN_BLENZY_WORLD_FROM_GROUP -> {
                viewModel.autoDownloadEnabled = true
                viewModel.selectedIndex = 2
            }
        }

        // On each emission of the thread list, while a worldId is set, the first thread whose
        // groupId equals worldId is passed to onThreadSelected; if worldId is empty or no thread
        // matches, nothing happens.
        viewModel.getObservedThreads().observe(this) { threads ->
            if (viewModel.worldId.isNotEmpty()) {
                val thread =
                    threads.filter { thread -> thread.groupId == viewModel.worldId }
                if (thread.isNotEmpty()) {
                    onThreadSelected(thread[0].id)
                }
            }
        }

        // Each non-null event opens MessagesActivity for its thread. The call extra is added only
        // when audioCall or videoCall is set, and it carries videoCall, so an audio-only event
        // puts false and a video event puts true.
        viewModel.events.observe(this) {
            if (it != null) {
                val intent = MessagesActivity.getIntentForApi(
                    context = this,
                    conversationThread = it.conversationThread
                )
                intent.putExtra(
                    "extra.conversation.thread",
                    it.conversationThread
                )

                if (it.audioCall || it.videoCall) {
                    intent.putExtra("extra.conversation.video.call", it.videoCall)
                }
                startActivity(intent)
            }
        }

        // Started last so the connection can attach savingServiceListener once the service is up.
        startFileService()
    }

    lateinit var localService: LocalService

    /**
     * Reads the thread id from the current intent, not from viewModel.currentThreadId, so after
     * onNewIntent it follows the newest intent.
     */
    fun loadThreadMessages() {
        val threadId = intent.getLongExtra("extra.thread.id", -1L)
        if (threadId != -1L) {
            callScope.launch {
                viewModel.loadThreadParticipants(threadId)
            }
        }
    }

    /**
     * The callback is cleared before unbinding so the file service stops calling into this
     * destroyed activity. unbindService(this) throws if the UserDataService connection is not
     * bound, and runCatching absorbs that.
     */
    override fun onDestroy() {
        fileSavingService?.callback = null
        unbindFileService()
        runCatching { unbindService(this) }

        super.onDestroy()
    }

    fun forwardPayload(payloadJson: String) {
        sendPayload(payloadJson)
    }

    /**
     * Runs on each onResume. getThreadByGroupId is awaited on the main dispatcher, and a missing
     * thread for the current worldId leaves the selection untouched.
     */
    fun refreshCurrentThread() {
        lifecycleScope.launch(Dispatchers.Main) {
            val thread = viewModel.getThreadByGroupId(viewModel.worldId)
            if (thread != null) {
                onThreadSelected(thread.id)
            }
        }
    }

    override fun onCallJoined() {
        viewModel.callIsActive = true
    }

    fun bindUserDataService() {
        val intent = Intent(this, UserDataService::class.java)
        bindService(intent, this, Context.BIND_AUTO_CREATE)
    }

    fun isAvailable(): Boolean {
        return true
    }

    fun showShareQRContainer() {

    }

    class CallBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

        }
    }

    /**
     * Progress values below 100 are ignored, so the toast appears only once the reported progress
     * reaches or passes 100. onFinished picks the permission path by API level. From Q upward, the
     * dialog leads to the document-tree picker and then addFileToList. Below Q, runtime storage
     * permissions go through permissionLauncher and onPermissionResultMap. Both paths end by
     * calling saveFile again with the view model's selected media.
     */
    private val savingServiceListener = object : FileSavingServiceUnity.ProgressCallback {
        override fun onProgress(progress: Int) {
            if (progress >= 100) {
                showShortToast(
                    this@VRCallActivity,
                    getString(R.string.file_is_saved_successfully)
                )
            }
        }

        override fun onFinished() {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showPermissionRequiredDialog()
            } else {
                requestStoragePermission()
            }
        }
    }

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; every caller uses ?. so
     * saves requested while unbound do nothing.
     */
    private var fileSavingService: FileSavingServiceUnity? = null

    private val fileServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The binder is cast to FileSavingServiceUnity.LocalBinder, which only works while the
            // service runs in this process and returns that binder type.
            fileSavingService =
                (service as FileSavingServiceUnity.LocalBinder).getService()
            fileSavingService?.callback = savingServiceListener
        }

        override fun onServiceDisconnected(name: ComponentName) {
            fileSavingService?.callback = null
            fileSavingService = null
        }
    }

    /**
     * The service is both started and bound, so unbinding in onDestroy does not by itself stop it;
     * a started service runs until it is stopped.
     */
    private fun startFileService() {
        val intent = Intent(this, FileSavingServiceUnity::class.java)
        startService(intent)
        bindService(intent, fileServiceConnection, BIND_AUTO_CREATE)
    }


    /**
     * unbindService throws IllegalArgumentException when the connection was never bound; the
     * exception is caught and only logged.
     */
    private fun unbindFileService() {
        try {
            unbindService(fileServiceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the positive button leads anywhere: it opens the document-tree picker with request code
     * 31, whose RESULT_OK is handled by addFileToList.
     */
    fun showPermissionRequiredDialog() {
        dialogHelper.showAlertDialog(
            message = getString(R.string.permission_required_desc),
            listener = object : DialogHelper.ThreeChoiceListener {
                override fun onPositive() {
                    requestDocumentTree()
                }

                override fun onNegative() {

                }

                override fun onNeutral() {

                }
            },
            title = getString(R.string.permission_required_title),
            positiveButtonText = getString(R.string.permission_required_pos_button),
            negativeButtonText = getString(R.string.permission_required_neg_button)
        )
    }

    private fun requestStoragePermission() {
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
    }

    /**
     * containsValue(true) means a single granted permission is enough. For example, {READ: true,
     * WRITE: false} still retries saveFile, while an all-false or empty map shows the denial
     * toast.
     */
    private fun onPermissionResultMap(grantedMap: Map<String, Boolean>) {
        if (grantedMap.containsValue(true)) {
            fileSavingService?.saveFile(viewModel.selectedMediaUri, viewModel.selectedFilePath)
        } else {
            ToastHelper(this).showTextToast(getString(R.string.permission_denied), 0)
        }
    }

    /**
     * setIntent makes later reads of intent, in joinBlenzyWorld, onLinksLoaded and
     * startCallService, see this new intent's action and extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)

        val action = intent?.action

        // Unlike onCreate, a repeated receive action switches to call mode but does not set
        // videoEnabled.
        if (action == ACTION_RECEIVE_BLENZY_CALL) {
            viewModel.selectedIndex = 1
        }

        if (action == ACTION_VISIT_WORLD_FOR_BLENZY_CALL) {

        }

        // The join and create actions join right away here, while a fresh launch waits for
        // onLinksLoaded before joining.
        if (action == ACTION_JOIN_BLENZY_WORLD_FROM_GROUP) {
            joinBlenzyWorld()
        }

        if (action == ACTION_CREATE_BLENZT_WORLD) {
            joinBlenzyWorld()
        }
    }
    /**
     * Builds a JoinBlenzyWorldPayload from the thread named by the intent and hands its JSON to
     * sendJoinWorld. With threadId -1, groupId and title stay empty and isMine stays false.
     */
    fun joinBlenzyWorld() {
        callScope.launch {
            var worldId = ""
            var groupId = ""
            var title = ""
            var isGroupOwner = false

            val threadId = intent.getLongExtra("extra.thread.id", -1L)
            if (threadId != -1L) {
                // isMine is true only when the thread's groupOwner equals the logged-in user's
                // userId.
                val threadResult = viewModel.loadThread(threadId)
                isGroupOwner =
                    threadResult?.groupOwner == viewModel.getLoggedInUser().userId
                groupId = threadResult?.groupId ?: ""
                title = threadResult?.name ?: ""
            }
            // worldId comes from the thread's customData JSON. If customData is null, Gson returns
            // null and the .blenzy access throws; that exception, and a parse failure, are caught,
            // leaving worldId as "".
            try {
                worldId = Gson()
                    .fromJson(
                        viewModel.loadThread(threadId)?.customData,
                        BlenzyPayloadInsideGroupResponse::class.java
                    ).blenzy.worldId
            } catch (ex: Exception) {
            }

            val payload: JoinBlenzyWorldPayload = JoinBlenzyWorldPayload(
                worldId = worldId,
                groupId = groupId,
                title = title,
                isMine = isGroupOwner,
            )
            val payloadJson = Gson().toJson(payload)

            sendJoinWorld(payloadJson)
        }
    }

    override fun onParticipantsRequested() {
        val payloadJson =
            Gson().toJson(viewModel.participants)
    }
    override fun onEngineReady() {
    }

    /**
     * takePersistableUriPermission keeps read and write access to the chosen tree across restarts,
     * which works because requestDocumentTree asked for FLAG_GRANT_PERSISTABLE_URI_PERMISSION. The
     * tree is then stored with storage.setBackupUri before the pending save is retried.
     */
    private fun addFileToList(data: Intent?) {
        if (data != null) {
            val treeUri = data.data
            if (treeUri != null) {
                // Persist access permissions.
                contentResolver.takePersistableUriPermission(
                    treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                storage.setBackupUri(treeUri)

                fileSavingService?.saveFile(viewModel.selectedMediaUri, viewModel.selectedFilePath)
            }
        }
    }

    /**
     * Request 31 is the document-tree result and is handled only on RESULT_OK. Other codes go to
     * dispatchRequestCode on both OK and CANCELED, so a cancelled picker still reaches its handler
     * with null data, which sends the "No file chosen!" error. Any other result code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            RESULT_OK -> {
                if (requestCode == 31) {
                    addFileToList(data)
                } else {
                    dispatchRequestCode(requestCode, data)
                }
            }
            RESULT_CANCELED -> {
                dispatchRequestCode(requestCode, data)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The codes pair with the launchers in this class: 33 openImagePicker, 38 openVideoPicker, 13
     * openAudioPicker, 52 openGifPicker, and 51 or 37 openUserChooser. Code 56 turns missing
     * extras into empty strings before calling sendYoutubeUrl.
     */
    fun dispatchRequestCode(requestCode: Int, data: Intent?) {
        when (requestCode) {
            33 -> handleImageResult(data)
            38 -> handleVideoResult(data)
            13 -> handleAudioResult(data)
            56 -> {
                val youtubeURL = data?.getStringExtra("extra.youtube.url") ?: ""
                val requestKey = data?.getStringExtra("extra.request.key") ?: ""
                sendYoutubeUrl(
                    youtubeURL,
                    requestKey
                )
            }
            51 -> handleUserSelection(data)
            37 -> handleSelectedUsers(data)
            52 -> handleGifResult(data)
        }
    }

    fun handleSelectedUsers(data: Intent?) {
        if (data != null) {
            val selectedUsers = data.getParcelableArrayListExtra<User>("extra.selected.user") as ArrayList<User>
        }
    }

    /**
     * The as ArrayList<User> cast expects the chooser to return the "extra.selected.user" list.
     * Once a selection arrives, the call is marked active.
     */
    fun handleUserSelection(data: Intent?) {
        if (data != null) {
            val selectedUsers = data.getParcelableArrayListExtra<User>("extra.selected.user") as ArrayList<User>
            val participantIdList = ArrayList<Long>()
            participantIdList.add(1L)
            selectedUsers.forEach { user ->
                participantIdList.add(user.id)
            }

            viewModel.callIsActive = true
        }
    }

    /**
     * key and type are read from the pending onAttachmentUpload request before the upload starts,
     * so the reply carries the request that opened the picker even if attachmentUpload changes
     * while the upload runs. Loading states fall into else and are ignored. A failure both reports
     * to the engine and shows a toast, with "Unknown Error" standing in for a null message.
     */
    fun handleGifResult(data: Intent?) {
        val attachmentUpload =
            viewModel.attachmentUpload
        val key = attachmentUpload?.key ?: ""
        val type = attachmentUpload?.type ?: ""
        val uri = data?.data
        if (uri != null) {
            viewModel.uploadGif(
                uri = uri,
            ).observe(this) { resource ->
                when (resource) {
                    is Resource.Success -> {
                        sendFileUploadSuccess(
                            key,
                            type,
                            resource.data
                        )
                    }
                    is Resource.Failure -> {
                        val errorMessage = resource.exception.message
                        sendFileUploadError(
                            key,
                            type,
                            errorMessage ?: "Unknown Error"
                        )
                        showShortToast(
                            context = this@VRCallActivity,
                            message = errorMessage ?: "Unknown Error"
                        )
                    }
                    else -> {}
                }
            }
        } else {
            sendFileUploadError(
                key,
                type,
                "No file chosen!"
            )
        }
    }

    /**
     * Same reply flow as handleGifResult, with the picked image uploaded through uploadImage.
     */
    fun handleImageResult(data: Intent?) {
        val attachmentUpload =
            viewModel.attachmentUpload
        val key = attachmentUpload?.key ?: ""
        val type = attachmentUpload?.type ?: ""
        val uri = data?.data
        if (uri != null) {
            viewModel.uploadImage(
                uri = uri,
            ).observe(this@VRCallActivity) { resource ->
                when (resource) {
                    is Resource.Success -> {
                        sendFileUploadSuccess(
                            key,
                            type,
                            resource.data
                        )
                    }
                    is Resource.Failure -> {
                        val errorMessage = resource.exception.message
                        sendFileUploadError(
                            key,
                            type,
                            errorMessage ?: "Unknown Error"
                        )
                        showShortToast(
                            context = this@VRCallActivity,
                            message = errorMessage ?: "Unknown Error"
                        )
                    }
                    else -> {}
                }
            }
        } else {
            sendFileUploadError(
                key,
                type,
                "No file chosen!"
            )
        }
    }

    /**
     * Same reply flow as handleGifResult, but uploadVideoWithThumbnail supplies the thumbnail path
     * and URL used in the success reply.
     */
    fun handleVideoResult(data: Intent?) {
        val attachmentUpload =
            viewModel.attachmentUpload
        val key = attachmentUpload?.key ?: ""
        val type = attachmentUpload?.type ?: ""
        val uri = data?.data
        if (uri != null) {
            viewModel.uploadVideoWithThumbnail(
                uri = uri,
            ).observe(this) { resource ->
                when (resource) {
                    is Resource.Success -> {
                        sendFileUploadSuccess(
                            key,
                            type,
                            resource.data
                        )
                    }
                    is Resource.Failure -> {
                        val errorMessage = resource.exception.message
                        sendFileUploadError(
                            key,
                            type,
                            errorMessage ?: "Unknown Error"
                        )
                        showShortToast(
                            context = this@VRCallActivity,
                            message = errorMessage ?: "Unknown Error"
                        )
                    }
                    else -> {}
                }
            }
        } else {
            sendFileUploadError(
                key,
                type,
                "No file chosen!"
            )
        }
    }

    /**
     * Same reply flow as handleGifResult, with the picked audio uploaded through uploadAudio.
     */
    fun handleAudioResult(data: Intent?) {
        val attachmentUpload =
            viewModel.attachmentUpload
        val key = attachmentUpload?.key ?: ""
        val type = attachmentUpload?.type ?: ""
        val uri = data?.data
        if (uri != null) {
            viewModel.uploadAudio(
                uri = uri,
            ).observe(this@VRCallActivity) { resource ->
                when (resource) {
                    is Resource.Success -> {
                        sendFileUploadSuccess(
                            key,
                            type,
                            resource.data
                        )
                    }
                    is Resource.Failure -> {
                        val errorMessage = resource.exception.message
                        sendFileUploadError(
                            key,
                            type,
                            errorMessage ?: "Unknown Error"
                        )
                        showShortToast(
                            context = this@VRCallActivity,
                            message = errorMessage ?: "Unknown Error"
                        )
                    }
                    else -> {}
                }
            }
        } else {
            sendFileUploadError(
                key,
                type,
                "No file chosen!"
            )
        }
    }

    override fun onBlenzyError(blenzyErrorResponse: BlenzyErrorResponse) {
        showShortToast(
            context = this,
            message = blenzyErrorResponse.message
        )
    }

    override fun onPermissionRequest(requestCode: Int) {
    }

    /**
     * Picks the request code by mode. For example, a visit-world intent or selectedIndex 2 gives
     * 51, handled by handleUserSelection; otherwise it gives 37, handled by handleSelectedUsers.
     */
    fun openUserChooser() {
        val intent = Intent(this, UserChooserActivity::class.java)
        intent.action = "add_member_to_group"
        this.startActivityForResult(intent,
            if (this.intent.action == ACTION_VISIT_WORLD_FOR_BLENZY_CALL || viewModel.selectedIndex == 2) 51 else
            37
        )
    }

    /**
     * On success, the reply echoes the payload's key, fileId, thumbnailId and type along with the
     * local paths. On failure, the ids and paths are null, but key and type are kept so the reply
     * can still be matched to its request.
     */
    override fun onAttachmentDownload(payload: OnAttachmentDownload) {
        viewModel
            .downloadAttachment(payload).observe(this@VRCallActivity) { resource ->
                when (resource) {
                    is Resource.Success -> {
                        sendFileDownloaded(
                            FileDownloaded(
                                key = payload.key,
                                success = true,
                                localFilePath = resource.data.localFilePath,
                                localThumbPath = resource.data.localThumbPath,
                                attachmentId = payload.fileId,
                                thumbnailId = payload.thumbnailId,
                                attachmentType = payload.type,
                                errorMessage = null
                            )
                        )
                    }

                    is Resource.Failure -> {
                        val errorMessage = resource.exception.message
                        sendFileDownloaded(
                            FileDownloaded(
                                key = payload.key,
                                success = false,
                                localFilePath = null,
                                localThumbPath = null,
                                attachmentId = null,
                                thumbnailId = null,
                                attachmentType = payload.type,
                                errorMessage = errorMessage
                            )
                        )
                        showShortToast(
                            context = this@VRCallActivity,
                            message = errorMessage ?: "Unknown Error"
                        )
                    }
                    else -> {}
                }
            }
    }

    /**
     * A null member is ignored. show() is posted with runOnUiThread so this can be called from a
     * non-UI thread. The two flags passed to openConversation choose a message (false, false), a
     * voice call (true, false) or a video call (false, true), and they end up in the events
     * observer set up in onCreate.
     */
    fun showMemberOptions(groupMember: User?) {
        if (groupMember == null) {
            return
        }
        val dialog = GroupMemberOptionsDialog(
            this,
            groupMember,
            "member",
            "member",
            object : GroupMemberOptionsDialog.GroupMemberActionListener {
                override fun viewProfile(groupMember: User) {
                    openChatWithUser(groupMember)
                }

                override fun removeMember(groupMember: User) {
                }

                override fun makeAdmin(groupMember: User) {
                }

                override fun sendMessage(groupMember: User) {
                    viewModel.openConversation(groupMember, false, false)
                }

                override fun demoteAdmin(groupMember: User) {
                }

                override fun banMember(groupMember: User) {
                }

                override fun transferOwnership(groupMember: User) {
                }

                override fun startVoiceCall(groupMember: User) {
                    viewModel.openConversation(groupMember, true, false)
                }

                override fun startVideoCall(groupMember: User) {
                    viewModel.openConversation(groupMember, false, true)
                }

                override fun unbanMember(groupMember: User) {
                }
            },
            false
        )
        runOnUiThread {
            dialog.show()
        }
    }

    fun openGroupMessages(groupId: String) {
        val thread  = viewModel.getThreadByGroupId(groupId)
        startActivity(MessagesActivity.getIntentForApi(context = this, conversationThread = thread))
    }

    /**
     * Every non-null emission of the direct thread opens One2OneThreadDetailsActivity for it.
     */
    fun openChatWithUser(user: User) {
        viewModel.getOrCreateDirectThread(
            otherUser = user
        ).observe(this) {
            if (it != null) {
                openOneToOneDetails(
                    thread = it
                )
            }
        }
    }

    override fun onStringInput(payload: OnStringInputPayload) {
        dialogHelper.showAlertDialog(
            "Enter Your Input Here",
            null
        )
    }

    fun openOneToOneDetails(thread: ConversationThread) {
        val intent = Intent(this, One2OneThreadDetailsActivity::class.java)
        intent.putExtra("extra.conversation.thread", thread)
        startActivity(intent)
    }

    private fun sendFileDownloaded(fileDownloaded: FileDownloaded) {
        val fileDownloadedJson = Gson().toJson(
            fileDownloaded, FileDownloaded::class.java
        )

    }

    private fun sendFileUploadSuccess(
        key: String,
        attachmentType: String,
        fileUploadResponse: FileUploadResponse
    ) {
        val fileUploadedJson = Gson().toJson(
            FileUploaded(
                key = key,
                success = true,
                localFilePath = fileUploadResponse.localFilePath,
                localThumbPath = fileUploadResponse.localThumbPath,
                attachmentId = fileUploadResponse.uploadedFileUrl,
                thumbnailId = fileUploadResponse.uploadedThumbUrl,
                attachmentType = attachmentType,
                errorMessage = null
            ),
            FileUploaded::class.java
        )

    }

    private fun sendFileUploadError(
        key: String,
        attachmentType: String,
        errorMessage: String
    ) {
        val fileUploadedJson = Gson().toJson(
            FileUploaded(
                key = key,
                success = false,
                localFilePath = null,
                localThumbPath = null,
                attachmentId = null,
                thumbnailId = null,
                attachmentType = attachmentType,
                errorMessage = errorMessage
            ),
            FileUploaded::class.java
        )

    }

    /**
     * The result comes back through onActivityResult with request code 31; the persistable-grant
     * flag is what lets addFileToList call takePersistableUriPermission.
     */
    private fun requestDocumentTree() {
        val uriPermissionIntent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        }
        startActivityForResult(uriPermissionIntent, 31)
    }

    /**
     * Ending a call in call mode (1) moves the screen to world mode (2) with auto-download on;
     * ending from any other mode sets selectedIndex to -1.
     */
    override fun onCallEnded() {
        if (viewModel.selectedIndex == 1) {
            viewModel.autoDownloadEnabled = true
            viewModel.selectedIndex = 2
        } else {
            viewModel.selectedIndex = -1
        }
    }

    /**
     * Payloads for any group other than the current worldId are dropped.
     */
    fun forwardGroupPayload(payload: String, groupId: String) {
        if (viewModel.worldId == groupId) {
            sendGroupPayload(payload)
        }
    }

    suspend fun selectGroup(groupId: String) {
        viewModel.refreshGroupUnread(groupId)
    }

    fun updateCallStatus(status: Boolean) {}

    /**
     * Unread refresh happens only for a successful, newly created group; the response JSON is
     * passed to sendGroupCreated whether or not it succeeded.
     */
    fun onGroupCreated(response: BlenzyGroupCreatePayload, isOldGroup: Boolean) {
        if (response.success && !isOldGroup) {
            viewModel.refreshGroupUnread(response.groupId)
        }
        val payloadJson = Gson().toJson(response)
        sendGroupCreated(payloadJson)
    }

    /**
     * Storing the request first is required, because the upload handlers later read its key and
     * type when the picker returns. A null request clears it. A type other than the four constants
     * opens no picker but keeps the stored request.
     */
    override fun onAttachmentUpload(onAttachmentUpload: OnAttachmentUpload?) {
        viewModel.attachmentUpload = onAttachmentUpload

        if (onAttachmentUpload != null) {
            viewModel.setSessionToken(onAttachmentUpload.worldId)
        }
        when (onAttachmentUpload?.type) {
            IMAGE_TYPE -> openImagePicker()
            VIDEO_TYPE -> openVideoPicker()
            GIF_TYPE -> openGifPicker()
            AUDIO_TYPE -> openAudioPicker()
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        val payload = PipModePayload(
            isInPip = isInPictureInPictureMode
        )

        val payloadJson = Gson().toJson(payload)

    }

    fun sharePopup() {

    }

    fun refreshCallUi() {

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts MessagesActivity in its own task. The attachment is passed as
     * a content URI string from getUriForPath, so it must lie under the FileProvider's configured
     * paths.
     */
    fun shareAttachmentToMessages(payload: OnPostImageToGroupPayload) {
        val act = this
        act.lifecycleScope.launch(Dispatchers.Main) {

            val thread = viewModel.getThreadByGroupId(payload.groupId)

            val intent = Intent(act, MessagesActivity::class.java)
            intent.putExtra(
                "extra.conversation.thread",
                thread
            )
            intent.putExtra(
                "extra.open.homescreen.onback",
                false
            )
            intent.action = "action.share.file.from.outside"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putStringArrayListExtra(
                "attachmentURI",
                arrayListOf(getUriForPath(payload.localPath).toString())
            )
            act.startActivity(intent)
        }
    }

    /**
     * The authority is packageName plus ".provider" and must match a FileProvider declared in the
     * manifest. getUriForFile throws IllegalArgumentException for a path outside its configured
     * roots.
     */
    fun getUriForPath(localPath: String): Uri {
        val authority = "${applicationContext.packageName}.provider"
        val contentUri = FileProvider.getUriForFile(
            this,
            authority,
            File(localPath)
        )
        return contentUri
    }

    /**
     * The catch covers getUriForPath failures and chooser start failures, showing a generic toast.
     * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
     */
    fun shareContent(data: OnShareContentPayload) {
        try {
            val contentUri: Uri = getUriForPath(data.localPath)

            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = data.contentType
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, data.title)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            startActivity(Intent.createChooser(shareIntent, getString(R.string.open_with)))
        } catch (e: Exception) {
            showShortToast(
                this,
                getString(R.string.something_went_wrong)
            )
            e.printStackTrace()
        }
    }

    /**
     * When the payload's off flag is true, enableMicrophone runs (micMuted = true, talk_end);
     * otherwise disableMicrophone runs (micMuted = false, talk_start). Both are posted to the UI
     * thread because LiveData.observe must be called on the main thread.
     */
    fun handleSettingsPayload(payload: String) {
        val payload = Gson().fromJson(payload, Settings::class.java)
        val muted = payload.off
        if (muted) {
            runOnUiThread {
                enableMicrophone()
            }
        } else {
            runOnUiThread {
                disableMicrophone()
            }
        }
    }

    fun enableMicrophone() {
        val payload = Gson().toJson(Settings(true))
        observeTalkEnd()
        viewModel.micMuted = true
    }

    fun disableMicrophone() {
        val payload = Gson().toJson(Settings(false))
        observeTalkStart()
        viewModel.micMuted = false
    }

    /**
     * Holds the LiveData the current talk observer is attached to, so the next microphone change
     * can detach it. removeObservers(this) removes every observer this activity owns on that
     * LiveData.
     */
    private var talkUserData: LiveData<*>? = null

    /**
     * Each call replaces the previous talk observer on the current-user data. Every later emission
     * with a non-null userId sends talk_end again until the next microphone change.
     */
    fun observeTalkEnd() {
        talkUserData?.removeObservers(this)
        viewModel
            .observeCurrentUser()
            .also { talkUserData = it }
            .observe(this) {
                if (it != null) {
                    val userId = it.userId

                    viewModel.currentUser = it

                    if (userId != null) {
                        val commandPayload = Command(userId, "talk_end")
                        val payload = Gson().toJson(commandPayload)
                        sendCommand(payload)
                    }
                }
            }
    }

    /**
     * Each call replaces the previous talk observer. Every later emission with a non-null userId
     * sends talk_start again until the next microphone change.
     */
    fun observeTalkStart() {
        talkUserData?.removeObservers(this)
        viewModel
            .observeCurrentUser()
            .also { talkUserData = it }
            .observe(this) {
                if (it != null) {
                    val userId = it.userId

                    viewModel.currentUser = it

                    if (userId != null) {
                        val commandPayload = Command(userId, "talk_start")
                        val payload = Gson().toJson(commandPayload)
                        sendCommand(payload)
                    }
                }
            }
    }

    /**
     * Wrapped in a chooser and limited to openable audio; the result returns under 13 to
     * handleAudioResult.
     */
    fun openAudioPicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("audio/*");
        startActivityForResult(
            Intent.createChooser(intent, "Select a file to upload"),
            13
        );
    }

    /**
     * ACTION_OPEN_DOCUMENT limited to image/gif; the result returns under 52 to handleGifResult.
     */
    fun openGifPicker() {
        val intent = Intent()
        intent.action = Intent.ACTION_OPEN_DOCUMENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/gif"
        startActivityForResult(intent, 52);
    }

    /**
     * ACTION_PICK for any image type; the result returns under 33 to handleImageResult.
     */
    fun openImagePicker() {
        val i = Intent(
            Intent.ACTION_PICK
        );
        i.type = "image/*"
        startActivityForResult(
            i,
            33
        );
    }

    /**
     * ACTION_PICK for any video type; the result returns under 38 to handleVideoResult.
     */
    fun openVideoPicker() {
        val intent = Intent(
            Intent.ACTION_PICK
        );
        intent.type = "video/*"
        startActivityForResult(
            intent,
            38
        );
    }

    /**
     * The action strings must match those set by whatever launches this activity. The four type
     * strings are compared against OnAttachmentUpload.type in onAttachmentUpload.
     */
    companion object {
        const val TAG = "VRCallActivity"

        const val ACTION_INITIATE_BLENZY = "action.initiate.blenzy"
        const val ACTION_RECEIVE_BLENZY_CALL = "action.receive.blenzy.call"
        const val ACTION_VISIT_WORLD_FOR_BLENZY_CALL = "action.visit.world.for.blenzy.call"
        const val ACTION_ENTER_METAVERSE = "action.enter.metaverse"
        const val ACTION_CREATE_BLENZT_WORLD = "action.create.blenzt.world"
        const val ACTION_JOIN_BLENZY_WORLD_FROM_GROUP = "action.join.blenzy.world.from.group"

        const val IMAGE_TYPE = "image"
        const val VIDEO_TYPE = "video"
        const val GIF_TYPE = "gif"
        const val AUDIO_TYPE = "audio"

        const val EXTRA_WORLD_ID = "extra.world.id"
        const val ACTION_QUIT_BLENZY = "action.quit.blenzy"
    }

    /**
     * Only the first grant result is checked, and an empty array, as from a cancelled request,
     * also shows the toast. This path serves requestPermissions calls, not permissionLauncher,
     * whose results go to onPermissionResultMap.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showShortToast(
                context = this@VRCallActivity,
                message = getString(R.string.permission_required_message)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        refreshCurrentThread()
    }

    /**
     * Replaces whatever PayloadPublisher.listener held before; payloads are acted on only when
     * their groupId equals the current worldId.
     */
    fun registerGroupListener() {
        PayloadPublisher.listener = object : PayloadListener {
            override fun onPayload(payload: String, groupId: String) {
                if (viewModel.worldId == groupId) {

                }
            }
        }
    }

    fun onThreadSelected(threadId: Long) {}

    /**
     * The thread id is copied from the current intent, -1 when it is absent, and filteredUserIds
     * may be null. selectedIndex becomes 1 after the service start is requested, so a later
     * onCallEnded moves to world mode.
     */
    fun startCallService(blenzyRoomId: String, filteredUserIds: ArrayList<Long>? = null) {
        val serviceIntent = Intent(this@VRCallActivity, CallingService::class.java)
        serviceIntent.setAction("action.call_initiate")
        serviceIntent.putExtra(
            "extra.thread.id", intent.getLongExtra(
                "extra.thread.id", -1L
            )
        )
        serviceIntent.putExtra(
            "extra.blenzy.room.id",
            blenzyRoomId
        )
        serviceIntent.putExtra(
            "extra.call.participants",
            filteredUserIds
        )
        startService(serviceIntent)
        viewModel.selectedIndex = 1
    }

    /**
     * Acts only on a successful ApiResponse; a parse failure or exception is swallowed.
     * Visit-world and join-from-group need a non-empty EXTRA_WORLD_ID before joining, while
     * enter-metaverse and create-world join directly. Any other action with a valid thread id
     * loads the thread's participants.
     */
    override fun onLinksLoaded(payload: String) {
        try {
            val responseJson = Gson().fromJson(payload, ApiResponse::class.java)
            if (responseJson.success) {

                AuthTokens(storage.accessToken, storage.refreshToken)

                val isVisitWorldForCall =
                    (intent?.action ?: "") == ACTION_VISIT_WORLD_FOR_BLENZY_CALL
                if (isVisitWorldForCall) {
                    val worldId = intent.getStringExtra(EXTRA_WORLD_ID) ?: ""
                    if (worldId.isNotEmpty()) {

                        joinBlenzyWorld()
                    }
                } else {
                    if (intent?.action == ACTION_ENTER_METAVERSE) {
                        joinBlenzyWorld()
                    } else {
                        if (intent.action == ACTION_JOIN_BLENZY_WORLD_FROM_GROUP) {
                            val worldId = intent.getStringExtra(EXTRA_WORLD_ID) ?: ""
                            if (worldId.isNotEmpty()) {

                                joinBlenzyWorld()
                            }
                        } else if (intent.action == ACTION_CREATE_BLENZT_WORLD) {
                            joinBlenzyWorld()
                        } else {
                            val threadId =
                                intent.getLongExtra("extra.thread.id", -1L)
                            if (threadId != -1L) {
                                callScope.launch {
                                    viewModel.loadThreadParticipants(threadId)
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * worldId becomes the session token and roomId becomes the last-message id. A call service is
     * started only outside visit-world mode, when selectedIndex is not 2, and when activeCall is
     * null. For example, ACTION_INITIATE_BLENZY (index 1) starts it, while ACTION_ENTER_METAVERSE
     * (index 2) skips it.
     */
    override fun onRoomInfo(payload: String) {
        super.onRoomInfo(payload)
        val action = intent.action

        val tokenPayloadModel =
            Gson().fromJson(payload, BlenzyCallInfo::class.java)
        viewModel.setSessionToken(tokenPayloadModel.worldId)

        viewModel.setLastMessageId(tokenPayloadModel.roomId)

        val isVisitWorldForCall = action == ACTION_VISIT_WORLD_FOR_BLENZY_CALL

        val selectedIndex = viewModel.selectedIndex

        if (!isVisitWorldForCall && selectedIndex != 2) {
            // callIsActive is set even when activeCall already exists; only the service start is
            // skipped in that case.
            viewModel.callIsActive = true
            if (activeCall == null) {
                runOnUiThread {
                    startCallService(tokenPayloadModel.roomId)
                }
            }
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }

}
