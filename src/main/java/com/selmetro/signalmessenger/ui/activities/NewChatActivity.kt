/*
 * Drives a contact picker screen: it lists contacts, searches them, starts one-to-one audio or
 * video conversations, invites people who are not yet on the service, and creates and joins a
 * video room. Contacts and header shortcuts arrive through view model LiveData observed in
 * onCreate, while the search box forwards each query change to an embedded SearchContactFragment.
 * Most actions first go through permissionHelper.startRequest with a request code; when that
 * returns true the action runs at once, otherwise onPermissionGranted resumes it under the same
 * code. Room creation runs in stages: the view model creates the room, handleRoomCreated stores
 * the link and binds JanusCallService, and the connection callback joins the room before
 * finishing.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.ContactsContract
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.PermissionFlow
import dagger.hilt.android.AndroidEntryPoint
import app.backup.DataHelper
import app.backup.showShortToast
import app.call.join.JoinCallInfo
import app.call.status.ChatHelper
import app.call.status.UrlQueryParser
import app.calls2.UserRepository
import app.chat.SearchContactFragment
import app.dialog.CallbackMessageDialog
import app.homescreen.GroupThreadItem
import app.homescreen.InCommChatContactItem
import app.homescreen.InCommChatGroupItem
import app.homescreen.InviteState
import app.homescreen.NewChatItemType
import app.homescreen.NotInCommChatItem
import app.homescreen.SearchItem
import app.ui.ContactListView as onContactClickListener
import app.logging.FileLogger
import app.media.util.SharedStringStore
import app.ui.adapter.ContactListAdapter
import app.ui.adapter.HeaderAdapter
import app.ui.binding.UserListBinding
import com.ccp.comm.R
import com.google.android.material.appbar.AppBarLayout
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.call.ui.VRCallActivity
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.JanusCreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.panacea.PwaPanaceaActivity
import com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel
import java.net.URL
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NewChatActivity : BaseNewChatActivity(),
    onContactClickListener,
    NewChatViewModel.Listener,
    HeaderAdapter.HeaderCallback {
    companion object {
        /**
         * Keys of the result Intent that startCall returns to the caller before finishing.
         */
        const val EXTRA_SELECTED_USER = "extra.selected.user"
        const val EXTRA_CONVERSATION_NAME = "extra.conversation.name"
        const val EXTRA_CONVERSATION_IMAGE = "extra.conversation.image"
        const val EXTRA_CONVERSATION_VIDEO_CALL = "extra.conversation.video.call"
        const val EXTRA_GROUP_CHAT = "extra.group.chat"
    }

    /**
     * Built on first use from the application's database and used only on the IO scope in
     * startCall.
     */
    val userRepository: UserRepository by lazy {
        val db = (application as MyApp).database
        val repository = UserRepository(application, db)
        repository
    }

    private val tag = "NewChatActivity"

    private val viewModel by viewModels<NewChatViewModel>()

    lateinit var binding: UserListBinding

    private lateinit var adapter: ContactListAdapter

    private val inputMethodManager: InputMethodManager by lazy {
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private lateinit var headerAdapter: HeaderAdapter

    /**
     * Created on first access, which happens in addSearchFragment during onCreate, so the same
     * instance receives search queries and invite state updates later.
     */
    private val searchFragment: SearchContactFragment by lazy {
        SearchContactFragment.newInstance(
            this
        )
    }

    /**
     * Null until onCreateOptionsMenu runs; hideKeyboard then passes a null window token.
     */
    private var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before observing, because the contact and header observers write into the
        // adapters created here.
        setupRecyclerViews()
        observeContactList()
        observeHeaderItems()
        // Seeds the view model with existing group members when the screen is opened to add
        // members to a group.
        readExistingMembers()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_user_list, menu)
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView?.setQueryHint(getString(R.string.search))
        searchView?.findViewById<View>(R.id.search_plate)
            ?.setBackgroundColor(Color.TRANSPARENT)
        // remove close button in search view
        val closeButton = searchView!!.findViewById<View>(R.id.search_close_btn) as ImageView
        // A fresh menu normally has an empty query, so the close button starts disabled and
        // without an icon.
        if (searchView?.query.toString().isEmpty()) {
            closeButton.isEnabled = false
            closeButton.setImageDrawable(null)
        }

        // remove extra left indent/margin from search view
        val searchEditFrame =
            searchView!!.findViewById<View>(R.id.search_edit_frame) as LinearLayout
        val layoutParams = searchEditFrame.layoutParams as LinearLayout.LayoutParams
        layoutParams.leftMargin = 0

        // Lets the search field take the full toolbar width instead of the default limited width.
        searchView?.maxWidth = Int.MAX_VALUE
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            // Each change toggles the search result container: with an empty query it is hidden,
            // the app bar re-expands and the list returns to the top; otherwise the fragment
            // overlays the list.
            override fun onQueryTextChange(newText: String?): Boolean {
                newText!!.let {
                    closeButton.visibility =
                        if (it.isEmpty()) View.GONE else View.VISIBLE
                    if (it.isEmpty()) {
                        binding.fcvTop.visibility = View.GONE
                        binding.mainAppbar.setExpanded(true, false)
                        binding.recyclerview.scrollToPosition(0)
                    } else {
                        binding.fcvTop.visibility = View.VISIBLE
                    }
                    if (it.isEmpty()) {
                        closeButton.isEnabled = false
                        closeButton.setImageDrawable(null)
                    } else {
                        closeButton.isEnabled = true
                        closeButton.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.ic_search_cross
                            )
                        )
                    }
                    // The search itself is done by the fragment; the activity only manages
                    // visibility and the close button.
                    searchFragment.search(newText)
                }
                return true
            }
        })
        searchView?.setOnSearchClickListener { searchEditFrame: View? ->
            if (searchView!!.query.toString().isNullOrEmpty()) {
                closeButton.isEnabled = false
                closeButton.setImageDrawable(null)
            }
        }
        // Returning true consumes the close event, so the search view never collapses back to an
        // icon.
        searchView?.setOnCloseListener { true }
        // Expands the search view as soon as the menu is shown.
        searchView?.isIconified = false
        return true
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached only between onStart and onStop, so view model callbacks never
        // reach a stopped activity.
        viewModel.listener = this
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the contact permission is checked again and contacts are
        // refreshed after returning from other screens or settings.
        loadContacts()
    }

    override fun onStop() {
        super.onStop()
        viewModel.listener = null
    }

    /**
     * Any menu item, including the toolbar back arrow, cancels the screen with RESULT_CANCELED.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection.
        setResult(RESULT_CANCELED)
        finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * The user is stored in the view model first because startAudioCall and startVideoCall read it
     * from there, including when they are re-entered later from onPermissionGranted.
     */
    override fun setContactMuted(user: User, isVideo: Boolean) {
        // save user
        viewModel.currentUser = user
        // check call permission
        if (isVideo)
            startVideoCall()
        else
            startAudioCall()
    }

    override fun onPermissionGranted(requestCode: Int) {
        // Each code matches the one passed to permissionHelper.startRequest, so a grant resumes
        // the action that asked for the permission.
        when (requestCode) {
            // audio call
            34 -> startAudioCall()
            // video call
            40 -> startVideoCall()
            // virtual room creation
            46 -> {
                // Same steps as header tag 2 after an immediate grant: show progress, then create
                // the room.
                binding.createRoomProgressContainer.visibility = View.VISIBLE
                observeRoomCreation()
            }
            // contacts
            50 -> {
                loadContacts()
                val application = application as MyApp
                val eventLabel =
                    getString(R.string.firebase_event_permission_contact_allowed)
                ChatHelper.trackPermissionSelect(application, eventLabel)
            }
        }
    }

    override fun onPermissionDenied(requestCode: Int) {
        when (requestCode) {
            // A denied microphone permission for room creation only removes the progress overlay
            // shown while waiting.
            46 -> {
                binding.createRoomProgressContainer.visibility = View.GONE
            }
            50 -> {
                val message =
                    "Permission is required! Please allow the permission and try again!"
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                val application = application as MyApp
                val eventLabel =
                    getString(R.string.firebase_event_permission_contact_denied)
                ChatHelper.trackPermissionSelect(application, eventLabel)
            }
        }
    }

    fun setupToolbar() {
        binding.appScreenToolbar.toolbar.title = ""
        binding.appScreenToolbar.toolbar.navigationIcon = getDrawable(R.drawable.arrow_back_white_24)
        binding.appScreenToolbar.toolbar.setNavigationOnClickListener { }
        this.setSupportActionBar(binding.appScreenToolbar.toolbar)
    }

    fun setupRecyclerViews() {
        setupToolbar()
        adapter = ContactListAdapter(this)
        binding.recyclerview.adapter = adapter
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        // Dragging a non-empty list hides the keyboard so the search keyboard does not cover the
        // results.
        binding.recyclerview.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (adapter.itemCount != 0) {
                        hideKeyboard()
                    }
                }
            }
        })
        headerAdapter = HeaderAdapter(this)
        binding.rvHeaderItems.adapter = headerAdapter
        // Header shortcuts are laid out in a horizontal row above the contact list.
        binding.rvHeaderItems.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        addSearchFragment()
    }

    fun addSearchFragment() {
        supportFragmentManager.beginTransaction().replace(
            R.id.fcv_top,
            searchFragment,
            "SearchContactFragment"
        ).commit()
    }

    /**
     * Tags 3, 4 and 6 return explicitly, while the others fall through to the end; the result is
     * the same since nothing follows the when.
     */
    override fun onHeaderSelected(tag: Int) {
        when (tag) {
            1 -> {
                openUserChooser("small")
            }
            2 -> {
                hideKeyboard()
                // Request code 46 ties this to onPermissionGranted and onPermissionDenied, which
                // show or hide the same progress overlay.
                if (permissionHelper.startRequest(PermissionFlow.REQUEST_MICROPHONE_CALL, 46)) {
                    binding.createRoomProgressContainer.visibility = View.VISIBLE
                    observeRoomCreation()
                }
            }
            3 -> {
                saveContact()
                return
            }
            4 -> {
                openVrCall()
                ChatHelper.logFirebaseEvent(
                    application as MyApp, "",
                    "call",
                    getString(R.string.firebase_event_vr_visit_world), "",
                    "select_content"
                )
                return
            }
            5 -> {
                openPwaPanacea()
            }
            6 -> {
                shareInvite()
                return
            }
        }
    }

    private fun openPwaPanacea() {
        val intent = Intent(this, PwaPanaceaActivity::class.java)
        PwaPanaceaActivity.launch(this, intent)
    }

    private fun saveContact() {
        // Opens the system contact editor for a new raw contact; the extra asks it to return after
        // saving, and request code 29 makes onActivityResult reload the list.
        val intent = Intent(Intent.ACTION_INSERT)
        intent.type = ContactsContract.RawContacts.CONTENT_TYPE
        intent.putExtra("finishActivityOnSaveCompleted", true)
        try {
            // Devices without a contact editor throw ActivityNotFoundException, which is shown as
            // a toast.
            startActivityForResult(intent, 29)
        } catch (exception: ActivityNotFoundException) {
            Toast.makeText(
                this,
                resources?.getString(R.string.could_not_save_contact),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun shareInvite() {
        ChatHelper.logFirebaseEvent(
            application as MyApp,
            getString(R.string.system_share_firebase_analytics_method),
            getString(R.string.invite_friend_firebase_analytics_content_type),
            getString(R.string.via_new_chat_firebase_analytics_item_id), "",
            "share"
        )
        // Sends a plain text invite through the system chooser, so the user picks the sharing app.
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        val inviteMsg = getString(R.string.invite_message)
        sendIntent.putExtra(Intent.EXTRA_TEXT, inviteMsg)
        startActivity(Intent.createChooser(sendIntent, "Invite a friend via..."))
    }


    /**
     * Hides the loading spinner and puts the generic error text into the error layout.
     */
    override fun onAction() {
        hideEmptyState()
        val errorMessage = getText(R.string.error_occurred)
        binding.contactLoadingErrorLayout.errorText.text = errorMessage
    }

    override fun onContactSelected(newChat: SearchItem) {
        // Group items open the conversation screen once the thread info for their id is loaded;
        // contact items start a conversation with their user and finish this screen.
        if (newChat.type == NewChatItemType.GROUP) {
            val intent = Intent(
                this,
                MessagesActivity::class.java
            )
            val user = newChat as GroupThreadItem
            val conversationId = user.conversationThreadInfo.id
            val conversationIdLiveData = viewModel.loadConversationThread(conversationId)
            conversationIdLiveData.observe(this, Observer { conversationThreadInfo ->
                intent.putExtra("extra.conversation.thread", conversationThreadInfo)
                intent.putExtra("extra.conversation.id", conversationId)
                startActivity(intent)
            })
            return
        }
        var user: User? = null
        if (newChat is InCommChatContactItem) {
            user = newChat.user
        } else if (newChat is InCommChatGroupItem) {
            user = newChat.user
        }
        // Items of any other type have no user and are ignored.
        user?.let { startCall(it) }
    }

    override fun refreshContacts() {
        hideKeyboard()
    }

    /**
     * Invites run optimistically: both the main list and the search fragment show INVITING at
     * once, then switch to INVITED on success or back to NOT_INVITED on failure.
     */
    override fun onContactUnblocked(contact: SearchItem) {
        contact as NotInCommChatItem
        // Without a number nothing is sent and the invite state is left untouched.
        if (contact.user.number.isNullOrEmpty()) {
            FileLogger.log(tag, "UserNumber is missing to send INVITE")
            return
        }

        val state = InviteState.INVITING
        adapter.updateInviteState(contact.user, state)
        searchFragment.updateInviteState(contact.user, state)

        viewModel.inviteUser(contact.user).observe(this, Observer { response ->
            if (response is Resource.Success) {
                // On success the user returned by the server is used to find the row; on failure
                // the original contact user is used.
                adapter.updateInviteState(
                    response.data,
                    InviteState.INVITED
                )
                searchFragment.updateInviteState(
                    response.data,
                    InviteState.INVITED
                )
            } else if (response is Resource.Failure) {
                FileLogger.log(tag, "Invite Failed")
                adapter.updateInviteState(
                    contact.user,
                    InviteState.NOT_INVITED
                )
                searchFragment.updateInviteState(
                    contact.user,
                    InviteState.NOT_INVITED
                )
            }
        })
    }

    override fun onContactBlocked(contact: SearchItem) {
        if (contact is NotInCommChatItem) {
            showInviteDialog(contact.user)
        }
    }

    /**
     * Copies the pending invite ids while holding their lock, so callers iterate a snapshot that
     * other threads cannot change.
     */
    override fun getContactIds(): List<Long> = synchronized(viewModel.pendingInviteIds) { viewModel.pendingInviteIds.toList() }

    /**
     * A single observer instance handles every room creation attempt: success moves on to joining
     * the room, failure shows a toast and hides the progress overlay.
     */
    private val roomObserver = Observer<Resource<JanusCreateRoomResponse>> {
        if (it is Resource.Success) {
            handleRoomCreated(it.data)
            viewModel.logCreateRoomEvent()
        } else if (it is Resource.Failure) {
            Toast.makeText(
                this,
                getString(R.string.failed_connect_to_call_manager_server),
                Toast.LENGTH_SHORT
            ).show()
            it.exception.printStackTrace()
            binding.createRoomProgressContainer.visibility = View.GONE
        }
    }

    private var callService: JanusCallService? = null

    fun observeRoomCreation() {
        viewModel.createVideoRoom().observe(this, roomObserver)
    }

    /**
     * When the call service connects, the deep link stored by handleRoomCreated is parsed; a link
     * that cannot be parsed closes the screen with an error toast, otherwise the room is joined.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as JanusCallService.LocalBinder
            callService = binder.getService()
            if (!viewModel.parseRoomDeepLink()) {
                showInvalidInformation()
            } else {
                joinRoom()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            showShortToast("Failed to connect with call manager service!")
        }
    }

    private fun bindService() {
        Intent(
            this,
            JanusCallService::class.java
        ).also { intent ->
            bindService(intent, serviceConnection, BIND_AUTO_CREATE)
        }
    }

    /**
     * onDestroy calls this even when bindService never ran, and unbinding an unregistered
     * connection throws IllegalArgumentException, so the exception is caught and logged.
     */
    private fun unbindService() {
        try {
            unbindService(serviceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
            FileLogger.log(tag, "$e")
        }
    }

    private fun joinRoom() {
        // With a room name, the room link is kept in SharedStringStore; otherwise the store is
        // cleared to an empty string.
        if (!viewModel.roomName.isNullOrEmpty()) {
            SharedStringStore.setValue(viewModel.roomLink ?: "")
        } else {
            SharedStringStore.setValue("")
        }
        val roomId = viewModel.roomId
        val link = viewModel.roomLink
        var passcode = ""
        // The passcode is the first value of the link's code query parameter; a malformed or null
        // link throws inside runCatching and leaves the passcode empty.
        runCatching {
            UrlQueryParser.parse(URL(link)).apply {
                passcode = get("code")?.firstOrNull() ?: ""
                Log.d("Join.Room.Pass", "$keys")
            }
        }

        // Joining needs both a room id and a link; without either the progress overlay stays
        // visible and the screen stays open.
        if (roomId.isNullOrEmpty() || link.isNullOrEmpty()) {
            return
        }
        val joinCallInfo = JoinCallInfo(
            messageId = null,
            roomId = roomId,
            threadId = null,
            video = true,
            pelsaTiaUrl = link,
            pelsaTiaPassword = passcode,
            janusPluginInfo = viewModel.pluginInfos
        )
        // After the service reports the join, the overlay is hidden and the screen closed on the
        // main thread after 200 ms.
        callService?.joinCall(joinCallInfo, false) {
            Handler(Looper.getMainLooper()).postDelayed({
                binding.createRoomProgressContainer.visibility = View.GONE
                finish()
            }, 200)
        }
    }

    fun handleRoomCreated(response: JanusCreateRoomResponse) {
        // For webUrl u and webPassword p the link becomes u?code=p, which joinRoom later parses
        // back to take the passcode p.
        val link = "${response.webUrl}?code=${response.webPassword}"
        if (link.isNotEmpty()) {
            viewModel.roomName = link
            viewModel.deepLinkUri = Uri.parse(link)
            viewModel.setPluginInfos(response.plugins ?: emptyList())
            // Binding comes last so roomName, deepLinkUri and the plugin infos are set before the
            // connection callback reads them.
            bindService()
        }
    }

    private fun openUserChooser(type: String? = "small") {
        val intent = Intent(
            this@NewChatActivity,
            UserChooserActivity::class.java
        )
        // The create_group action and request code 18 tell UserChooserActivity to start group
        // creation.
        intent.action = "create_group"
        startActivityForResult(intent, 18)
    }

    //observing changes of contact list
    private fun observeContactList() {
        val params = binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
        // A non-empty list lets the toolbar scroll away and replaces the adapter contents; an
        // empty list pins the toolbar and shows the error view while the adapter keeps its
        // previous items.
        viewModel.contactsLiveData.observe(this, Observer { contacts ->
            FileLogger.log(tag, "contact observerd->${contacts.size}")
            if (contacts.isNotEmpty()) {
                params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                hideEmptyState()
                hideLoading()
                adapter.submitList(contacts)
            } else {
                params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                hideEmptyState()
                showLoading()
            }
        })
    }

    //observing changes of header items list
    private fun observeHeaderItems() {
        viewModel.getHeaders().observe(this, Observer {
            headerAdapter.setHeaderItems(it)
        })
    }

    //reading existing members of a group from intent if the group has any members
    private fun readExistingMembers() {
        // Only this extra enables the existing members list, which is then read as a list of User
        // parcelables.
        if (intent.hasExtra("add_member_to_group")) {
            // for adding member into existing group
            viewModel.setSelectedUsers(intent.getParcelableArrayListExtra<User>("existingGroupMembers") as ArrayList<User>)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 29 is the contact editor started by saveContact; only a completed save reloads
        // contacts.
        if (resultCode == Activity.RESULT_OK && requestCode == 29) {
            loadContacts()
        }
    }

    private fun startVideoCall() {
        ChatHelper.logFirebaseEvent(
            application as MyApp, "",
            "call",
            getString(R.string.firebase_event_video_call_oneto_one), "",
            "select_content"
        )
        // The analytics event is logged before the user check, so it is sent even when no user is
        // selected.
        val user = viewModel.currentUser ?: return
        // Code 40 resumes this method from onPermissionGranted once camera and microphone are
        // allowed.
        if (permissionHelper.startRequest(PermissionFlow.REQUEST_CAMERA_MICROPHONE, 40))
            startCall(user, true, true)
    }

    private fun startAudioCall() {
        ChatHelper.logFirebaseEvent(
            application as MyApp, "",
            "call",
            getString(R.string.firebase_event_audio_call_one), "",
            "select_content"
        )
        val user = viewModel.currentUser ?: return
        if (permissionHelper.startRequest(PermissionFlow.REQUEST_MICROPHONE_CALL, 34))
            // Passes includeVideoFlag true with isVideoCall false, so the result explicitly marks
            // an audio call.
            startCall(user, true, false)
    }

    /**
     * Builds the participant id list from the owner's linked user and the chosen user and asks the
     * view model to create the conversation on the IO scope, then returns the details to the
     * caller on the main scope and finishes. The video extra is only added when includeVideoFlag
     * is true, so contact taps send no call type.
     */
    private fun startCall(user: User, includeVideoFlag: Boolean = false, isVideoCall: Boolean = false) {
        getIoScope().launch {
            val chatId = userRepository.getOwnerUser()?.linkId!!
            val chatAdmin = userRepository.getUserByUserId(chatId)
            val selectedUserList = arrayListOf(user)
            val userIds = DataHelper.getUserIds(chatAdmin, selectedUserList)
            viewModel.createConversation(user.name, user.picture, userIds)
            getMainScope().launch {
                val returnIntent = Intent()
                returnIntent.putExtra(EXTRA_SELECTED_USER, selectedUserList)
                returnIntent.putExtra(EXTRA_CONVERSATION_NAME, user.name)
                returnIntent.putExtra(EXTRA_CONVERSATION_IMAGE, user.picture)
                if (includeVideoFlag) {
                    returnIntent.putExtra(EXTRA_CONVERSATION_VIDEO_CALL, isVideoCall)
                }
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        }

    }

    fun loadContacts() {
        // Refreshes only when contact access is already granted; otherwise code 50 reruns this
        // from onPermissionGranted.
        if (permissionHelper.startRequest(PermissionFlow.REQUEST_CONTACT_FNF, 50)) {
            viewModel.refreshAll()
        }
    }

    private fun showInviteDialog(user: User) {
        val desc = getString(R.string.invite_contact_to_commchat_dlg_desc)
        val title = getString(R.string.invite_contact_to_commchat_dlg_title, user.name)
        val pos = getString(R.string.invite_contact_to_commchat_dlg_pos_btn)
        val neg = getString(R.string.invite_contact_to_commchat_dlg_neg_btn)
        val dlg = CallbackMessageDialog(this, desc, title, pos, neg)
        // A missing number yields an smsto: URI with no recipient, leaving the SMS app to ask for
        // one.
        dlg.setPositiveCallback { sendInviteSms(user.number ?: "") }
        dlg.setNegativeCallback { it.dismiss() }
        // Skips showing the dialog while the activity is finishing, when the window could no
        // longer host it.
        if (!isFinishing) {
            dlg.showDialog()
        }
    }

    private fun sendInviteSms(phoneNo: String) {
        try {
            // The smsto scheme with the sms_body extra opens an SMS app with the invite text
            // filled in; any failure to start it is logged.
            val smsToUri = Uri.parse("smsto:$phoneNo")
            val intent = Intent(Intent.ACTION_SENDTO, smsToUri)
            intent.putExtra("sms_body", getString(R.string.commchat_invite_sms_body))
            startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            FileLogger.log(tag, "$e")
        }
    }

    fun openVrCall() {
        val intent = Intent(this, VRCallActivity::class.java)
        // The action string makes VRCallActivity open in its world visit mode.
        intent.action = "action.visit.world.for.blenzy.call"
        startActivity(intent)
    }

    private fun hideEmptyState() {
        binding.contactLoadingLayout.contactLoadingProgressView.setVisibility(View.GONE)
    }

    private fun showEmptyState() {
        // The spinner is shown only while the adapter has no items.
        if (adapter.itemCount == 0) {
            binding.contactLoadingLayout.contactLoadingProgressView.setVisibility(
                View.VISIBLE
            )
        }
    }

    /**
     * Shows the error layout's view, which observeContactList uses when the contact list is empty.
     */
    private fun showLoading() {
        binding.contactLoadingErrorLayout.errorView.setVisibility(
            View.VISIBLE
        )
    }

    private fun hideLoading() {
        binding.contactLoadingErrorLayout.errorView.setVisibility(
            View.GONE
        )
    }

    fun showInvalidInformation() {
        val msg = getString(R.string.invalid_information)
        showShortToast(msg)
        finish()
    }

    private fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(searchView?.windowToken, 0)
    }

    override fun onDestroy() {
        unbindService()
        super.onDestroy()
    }
}
