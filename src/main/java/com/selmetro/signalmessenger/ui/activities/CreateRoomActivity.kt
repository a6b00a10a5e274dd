/*
 * Creates a meeting room and presents its link. On start it shows a setup progress view and
 * observes the view model's room-creation result. On success it builds the link, starts the
 * meeting through the calling service and shows the link. If a conversation thread was passed in,
 * it also posts invite messages into that thread. The share, copy and join buttons act on
 * meetingLink, which stays empty until a link arrives from the launching intent or the result, and
 * a failed result shows the error and closes the screen.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import app.backup.DialogHelper
import app.calls2.UserRepository
import app.call.status.ChatHelper
import app.conversation.CreateRoomViewModel
import app.factory.MessageFactory
import app.ui.binding.CreateRoomActivityBinding
import androidx.core.content.ContextCompat
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.call.CallingService
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.responses.CreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.framework.apps.WebLinkApp
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import kotlinx.coroutines.launch

class CreateRoomActivity : BaseActivity() {

    lateinit var binding: CreateRoomActivityBinding

    /**
     * Created on first access; the provider scopes the view model to this activity.
     */
    private val viewModel: CreateRoomViewModel by lazy {
        ViewModelProvider(this).get(CreateRoomViewModel::class.java)
    }

    private val roomRepository: UserRepository by lazy {
        // Both constructor arguments come from the application object, so the app's Application
        // class must be MyApp or the cast throws ClassCastException on first use.
        UserRepository(applicationContext as MyApp,(applicationContext as MyApp).database)
    }

    private val linkHelper: DialogHelper by lazy {
        DialogHelper(this)
    }


    /**
     * Empty means no link yet. Every button handler checks for that and does nothing until a link
     * is set, either from the intent extra in onCreate or from a successful result.
     */
    var meetingLink = ""
    /**
     * Read in onResume; once set, returning to this activity closes it.
     */
    var shouldFinishOnResume = false
    /**
     * Invite messages are posted after the room is created only when this is non-null.
     */
    var conversationThread: ConversationThread? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreateRoomActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)
        setupToolbar()
        setupClickListeners()

        // Until a result arrives, only the progress view is shown and the link container stays
        // hidden.
        binding.setupProgressView.visibility = View.VISIBLE
        binding.clContainer.visibility = View.GONE

        conversationThread =
            intent.getParcelableExtra(AUTO_SHARE_CONVERSATION_THREAD_KEY)
        // A missing extra leaves the link empty, which keeps the buttons inert until the room
        // result supplies one.
        meetingLink = intent.getStringExtra(EXTRA_MEETING_LINK_KEY) ?: ""

        observeRoomResult()
    }

    override fun onResume() {
        super.onResume()
        if (shouldFinishOnResume) {
            finish()
        }
    }

    private fun observeRoomResult() {
        // Observed with this activity as lifecycle owner, so results are delivered only while it
        // is active and stop after it is destroyed.
        viewModel.createRoom().observe(this, resultObserver)
    }

    private val resultObserver = Observer<Resource<CreateRoomResponse>> { resource ->

        this.onCreateRoomResult(resource)

    }

    private fun setupClickListeners() {
        binding.btnShare.setOnClickListener(this::onInviteButtonClicked)
        binding.btnJoin.setOnClickListener(this::onCloseButtonClicked)
        binding.ivCopy.setOnClickListener(this::onCopyButtonClicked)
    }

    private fun onInviteButtonClicked(view: View) {
        // Does nothing while no link is known; the share runs in lifecycleScope.
        if (meetingLink.isNotEmpty()) {
            lifecycleScope.launch {
                shareMeetingLink(meetingLink)
            }
        }
    }

    private fun onCloseButtonClicked(view: View) {
        if (meetingLink.isNotEmpty()) {
            // The screen closes right away
            shouldFinishOnResume = true
            finish()
        }
    }

    private fun onCopyButtonClicked(view: View) {
        if (meetingLink.isNotEmpty()) {
            copyToClipboard(this, meetingLink)
        }
    }

    private fun onCreateRoomResult(resource: Resource<CreateRoomResponse>) {
        // Hidden for every emitted resource, including ones that are neither Success nor Failure.
        binding.setupProgressBar.visibility = View.GONE
        when (resource) {
            is Resource.Success -> {

                binding.setupProgressView.visibility = View.GONE
                binding.clContainer.visibility = View.VISIBLE
                // The link is the web URL with the password appended as a code query parameter;
                // for webUrl W and webPassword P it becomes W?code=P.
                meetingLink = "${resource.data.webUrl}?code=${resource.data.webPassword}"

                if (meetingLink.isNotEmpty()) {

                    CallingService.startMeeting(this, meetingLink, true)

                }

                binding.tvLink.text = meetingLink

                lifecycleScope.launch {
                    // The owner's name personalises the invite text; a null user or a null name
                    // falls back to the generic wording.
                    val user = roomRepository.getOwnerUser()

                    user?.name?.let {
                        sendRoomMessage("Join $it's room: $meetingLink", meetingLink)
                    } ?: run {
                        sendRoomMessage("Join room: $meetingLink", meetingLink)
                    }

                }

                // Logs a select_content analytics event with the create-room item id. It runs
                // right after the message coroutine is launched, not after it finishes.
                ChatHelper.logFirebaseEvent(
                    application as MyApp, "",
                    "call",
                    getString(R.string.firebase_event_create_room_item_id),
                    "", "select_content"
                )
            }
            is Resource.Failure -> {
                // On failure the error message is shown in a toast and the screen closes.
                binding.setupProgressView.visibility = View.VISIBLE
                Toast.makeText(this, resource.exception.message, Toast.LENGTH_SHORT).show()
                finish()
            }
            else -> {}
        }
    }

    private fun sendRoomMessage(roomMsg: String, url: String) {
        // Without a conversation thread nothing is posted.
        conversationThread?.let {
            try {

                val messageFactory = MessageFactory
                // The plain-text message has the owner as sender, the thread id and a Pending
                // state, and is then given the invite text.
                val message =
                    messageFactory.createMessage(storage.ownerId, it.id, DispatchState.Pending)

                message.messageText = roomMsg

                viewModel.saveMessageAsConversation(it, message)

                // A second, weblink message carries the same text and the link in the call
                // template, so the thread gets two entries per room.
                viewModel.saveMessageAsConversation(
                    it,
                    messageFactory.createWeblinkMessage(
                        this,
                        WebLinkApp.WeblinkTemplate.COMMCHAT_CALL,
                        storage.ownerId,
                        it.id,
                        roomMsg,
                        url
                    )
                )

            } catch (ex: Exception) {
                // Any exception is printed and swallowed; if the first save throws, the weblink
                // message is not saved.
                ex.printStackTrace()
            }

        }
    }

    /**
     * Wraps the link in a plain-text send intent and shows a chooser so the user picks the target
     * app.
     */
    private fun shareMeetingLink( link: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, link)
            type = "text/plain"
        }

        val shareIntent = Intent.createChooser(sendIntent, "Invite a friend via...")
        startActivity(shareIntent)
    }

    /**
     * Puts the text on the system clipboard under the label Copied Text and confirms with a toast.
     */
    fun copyToClipboard(context: Context, text: String) {
        val clipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(
            this,
            "Copied to clipboard",
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun setupToolbar() {
        binding.appScreensToolbar.toolbar.title = getString(R.string.create_room)
        setSupportActionBar(binding.appScreensToolbar.toolbar)
        binding.appScreensToolbar.toolbar.setNavigationIcon(
            ContextCompat.getDrawable(
                this,
                R.drawable.arrow_back_white_24
            )
        )
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener(this::onNavigationClicked)
    }

    private fun onNavigationClicked(view: View) {
        finish()
    }


    companion object {
        /**
         * Intent extra keys read in onCreate; callers must use these names for the link and the
         * thread to be picked up.
         */
        const val EXTRA_MEETING_LINK_KEY = "extra_meeting_link"
        const val AUTO_SHARE_CONVERSATION_THREAD_KEY = "auto_share_conversation_thread"
        const val TAG = "CreateRoomActivity"
    }
}
