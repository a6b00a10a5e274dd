/*
 * Shows the user's conversation list, with a toolbar search that swaps the thread list for a paged
 * result list, a contextual action mode for bulk pin, mute, archive and delete, and a header of
 * running calls. ConversationListViewModel supplies the data through LiveData and a paging flow.
 * It also holds the shared selection, the search text and the pending call-join info. Each bulk
 * action shows a progress dialog, observes a result LiveData, toasts a summary and ends the action
 * mode. onCreate must come before the menu and view callbacks because it creates threadAdapter,
 * and the host must be a HomeActivity, since many calls cast to it.
 */
package app.chat

import app.ui.adapter.SearchedListPagingDataAdapter as ConversationSearchAdapter
import app.ui.adapter.ItemSpacingDecoration
import app.ui.adapter.ConversationListAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.os.PowerManager
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup3.PreferenceStore as BackupPreferences
import app.rallavio.RallaVioBottomSheet
import app.call.session.CallState
import app.call.session.CallSession as CallingSession
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ccp.comm.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.activities.AllThreadsListActivity
import com.selmetro.signalmessenger.ui.activities.ArchivedChatsActivity
import com.selmetro.signalmessenger.ui.activities.BackupActivity
import com.selmetro.signalmessenger.ui.activities.HomeActivity
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.activities.NewChatActivity
import com.selmetro.signalmessenger.ui.activities.SettingsMenuActivity
import com.selmetro.signalmessenger.ui.activities.UpdateProfileActivity
import com.selmetro.signalmessenger.ui.adapter.ConversationThreadListLayoutManager
import app.ui.binding.ActivityHomeBinding
import app.ui.binding.FragmentChatBinding
import app.backup.DialogHelper
import helpers.ParticipantUtils
import app.backup.showShortToast as showToast
import kotlinx.coroutines.launch
import app.logging.FileLogger
import app.homescreen.HomeScreenThread
import app.homescreen.ConversationUpdate as NotificationResult
import models.PinResult
import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout
import app.prefs.PrefsStore
import app.call.event.CustomParticipant as CallParticipant
import app.call.event.CustomCallStatusEvent as RunningCallGroup
import search.SearchItem as SearchedConversationItem
import app.call.status.ChatHelper as AppUtils
import viewmodels.ConversationListViewModel
import androidx.fragment.app.Fragment
import androidx.paging.PagingDataAdapter
import app.ui.adapter.SearchAdapter
import kotlinx.coroutines.flow.collectLatest
import search.SearchItem

/**
 * The fragment is its own listener for three sources: row clicks in the paged search list, the
 * contextual action bar, and clicks and list changes from the thread list adapter. Those callbacks
 * all land in the methods below.
 */
class ConversationListFragment :
    BaseFragment(),
    ConversationSearchAdapter.OnItemClickListener,
    ActionMode.Callback,
    ConversationListAdapter.Listener {
    /**
     * Scoped to this fragment by viewModels(), so the selection, search term and pending join info
     * survive configuration changes but not removal of the fragment.
     */
    private val viewModel: ConversationListViewModel by viewModels()

    private val dialogHelper: DialogHelper by lazy {
        DialogHelper(requireContext())
    }

    private val inputMethodManager: InputMethodManager by lazy {
        requireContext().getSystemService(
            Context.INPUT_METHOD_SERVICE,
        ) as InputMethodManager
    }

    /**
     * Read again from the host's binding on each access. The toolbar, profile picture and
     * running-calls header live in the activity layout, not in this fragment's view, and the cast
     * fails if the host is not a HomeActivity.
     */
    private val _binding: ActivityHomeBinding
        get() = (activity as HomeActivity).viewBinding

    /**
     * Created on first use because it needs a context; subscribeUi feeds it PagingData and
     * rvSearchResults displays it.
     */
    private val searchAdapter: ConversationSearchAdapter by lazy {
        ConversationSearchAdapter(requireContext(), this)
    }

    /**
     * Assigned in onCreate by initAdapter. The options menu, onListChanged and the observers all
     * read it, so none of them may run before onCreate.
     */
    private lateinit var threadAdapter: ConversationListAdapter

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through a
     * safe call and delayed work does nothing once the view is gone.
     */
    var binding: FragmentChatBinding? = null

    private var rallaVioSheet: RallaVioBottomSheet? = null

    /**
     * Posts the delayed scroll to the top and the delayed re-enabling of nested scrolling on the
     * thread list.
     */
    private val handler = Handler()

    /**
     * onListChanged sets it to the adapter's item count, and the observer in setupRecyclerViews
     * turns each value into a delayed scrollToTop.
     */
    private val itemCountLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Set to true in onAttach and to false in onDetach.
     */
    var isAttached = false
    var searchMode: Boolean = false
    var selectionMode: Boolean = false

    var hiddenChatsItem: MenuItem? = null
    var overflowItem: MenuItem? = null
    var backupItem: MenuItem? = null
    var batteryOptimizationItem: MenuItem? = null
    var notificationItem: MenuItem? = null

    private var searchItem: MenuItem? = null
    private var searchView: SearchView? = null
    private var actionMode: ActionMode? = null
    private var searchQuery: String? = null
    private var selectedUser: User? = null
    private var selectedUsers: ArrayList<User>? = null
    private var archiveItem: MenuItem? = null
    private var deleteItem: MenuItem? = null
    private var pinItem: MenuItem? = null
    /**
     * Time of the last accepted tap on the running-calls header, in SystemClock.elapsedRealtime
     * milliseconds.
     */
    private var lastClickTime: Long = 0
    /**
     * Whether the running-calls header currently has calls to show. The search open and close
     * listeners read it to decide whether to restore the header after search hides it.
     */
    private var hasRunningCalls: Boolean = false

    /**
     * searchResults without the call whose roomId equals activeCallId; this is the list handed to
     * rallaVioSheet.
     */
    private var callGroups: List<RunningCallGroup> = ArrayList()
    /**
     * Despite its name, holds the running call groups delivered to searchObserver from
     * viewModel.mediaItemsLiveData, before the active call is filtered out.
     */
    var searchResults: List<RunningCallGroup> = ArrayList()
    /**
     * Id of the call this user is in. It is an empty string when the session is null or in a state
     * that updateCallingSession does not count as live.
     */
    var activeCallId: String? = ""

    companion object {
        const val TAG = "ChatFragment"
        const val MAX_AVATAR_COUNT = 3
        private const val SEARCH_QUERY = "search_query"

        /**
         * Returns a fragment with an empty arguments bundle; nothing is read from it in this
         * class.
         */
        fun createInstance(): ConversationListFragment {
            val bundle = Bundle()
            val fragment = ConversationListFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * Attached to rvSearchResults only. It hides the soft keyboard as soon as the user starts
     * dragging a non-empty result list and ignores scroll offsets.
     */
    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int,
            ) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && searchAdapter.itemCount != 0) {
                    hideKeyboard()
                }
            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int,
            ) {
            }
        }

    /**
     * Called by the bottom sheet when the user picks a call to join. The join info is stored in
     * the view model first, where joinPendingCall reads it later. The join starts at once only
     * when the fragment is added to a HomeActivity and its permission manager's startRequest
     * returns true.
     */
    private val rallaVioListener =
        RallaVioBottomSheet.JoinListener { joinCallInfo ->
            viewModel.setJoinCallInfo(joinCallInfo)
            if (isAdded && activity != null && activity is HomeActivity) {
                val homeActivity = activity as HomeActivity
                if (homeActivity.getPermissionManager().startRequest(
                        10000,
                        46,
                    )
                ) {
                    val callService = homeActivity.janusCallService
                    callService?.joinCall(joinCallInfo, false) {}
                }
            }
        }

    /**
     * Applies each thread list from the view model. A non-empty list goes to threadAdapter and,
     * when no search results are showing, makes the toolbar collapsible and shows the list in
     * place of the empty view. An empty list clears the adapter, pins the toolbar and shows the
     * empty view.
     */
    private val threadsObserver =
        Observer<List<HomeScreenThread>> { threads ->
            FileLogger.Companion
            if (threads.isNotEmpty()) {
                updateThreads(threads)
                // While the search result list is visible, the adapter still gets the new data.
                // The visibility of the thread list and empty view is left alone so the search
                // screen stays in place.
                if (binding?.rvSearchResults?.visibility != View.VISIBLE) {
                    setToolbarScrollable(true, binding?.collapsingToolbar)
                    binding?.emptyView?.visibility = View.GONE
                    binding?.rvThreads?.visibility = View.VISIBLE
                    binding?.chatHeader?.infoLayout?.visibility = View.GONE
                    if (searchView != null) {
                        if (searchView!!.isIconified) {
                            _binding.includeChatScreenToolbar.btnEdit.visibility = View.GONE
                        }
                    }
                }
            } else {
                // With no conversations the edit button stays hidden, since there is nothing to
                // select.
                _binding.includeChatScreenToolbar.btnEdit.visibility = View.GONE
                threadAdapter.submitList(ArrayList())
                setToolbarScrollable(false, binding?.collapsingToolbar)
                binding?.emptyView?.visibility = View.VISIBLE
                binding?.rvThreads?.visibility = View.GONE
            }
        }

    /**
     * Shared by openConversationWithUser and onUsersChosenIntent. Every emission closes the
     * progress dialog. Success opens MessagesActivity with the created thread, Failure toasts the
     * exception message, and any other state only closes the dialog.
     */
    private val conversationCreatedObserver =
        object : Observer<Resource<ConversationThread>> {
            // Set by onUsersChosenIntent just before it observes a creation result, so the
            // video-call flag from NewChatActivity reaches MessagesActivity.
            var hasVideoCallExtra = false
            var isVideoCall: Boolean? = false

            override fun onChanged(value: Resource<ConversationThread>) {
                dialogHelper.dismissProgressDialog()
                if (value is Resource.Success) {
                    val intent =
                        Intent(
                            requireContext(),
                            MessagesActivity::class.java,
                        )
                    intent.putExtra("extra.conversation.thread", value.data as Parcelable)

                    // Pass the video call flag only once
                    if (hasVideoCallExtra) {
                        intent.putExtra("extra.conversation.video.call", isVideoCall)
                        // Cleared after use because the same observer object also serves later
                        // conversations opened from search, which must not inherit the flag.
                        hasVideoCallExtra = false
                    }
                    // Content shared into HomeActivity is forwarded so the opened chat receives it
                    // too.
                    appendAttachmentExtras(intent)
                    startActivity(intent)
                } else if (value is Resource.Failure) {
                    Toast.makeText(
                        requireContext(),
                        value.exception.message,
                        Toast.LENGTH_SHORT,
                    )
                        .show()
                }
            }
        }

    /**
     * Records the owner user both here and in the view model. openConversationWithUser and
     * handleNewChatResult test selectedUser to know whether the owner has loaded, then read
     * viewModel.currentUser.
     */
    val userObserver =
        Observer<User?> { user ->
            selectedUser = user
            viewModel.currentUser = user
            Glide.with(this)
                .load(user?.picture)
                .circleCrop()
                .placeholder(R.drawable.avatar_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(_binding.includeChatScreenToolbar.ivProfile)

            updateUserPicture()
        }

    val userChangeObserver =
        Observer<User?> { user ->
            viewModel.onUserChanged(user)
        }

    /**
     * Reports the result of togglePin. Action 1 uses the pin messages and 0 the unpin messages;
     * any other action shows no toast, but the selection is cleared in every case.
     */
    val pinObserver =
        Observer<PinResult> { resource ->
            dialogHelper.dismissProgressDialog()
            when (resource.action) {
                1 -> {
                    FileLogger.Companion
                    // A count of 1 uses the singular text. Every other count, 0 included, uses the
                    // plural text: a count of 3 formats num_conversation_pin_message with 3.
                    if (resource.count == 1) {
                        showToast(requireContext(), getString(R.string.conversation_pin_message))
                    } else {
                        showToast(
                            requireContext(),
                            getString(
                                R.string.num_conversation_pin_message,
                                resource.count,
                            ),
                        )
                    }
                    AppUtils.logFirebaseEvent(requireActivity().application as MyApp, "", getString(R.string.content_action_firebase_analytics_content_type), getString(R.string.pin_firebase_analytics_event_item_id), "", "select_content")
                }

                0 -> {
                    FileLogger.Companion
                    // Unlike the pin branch, a count of 0 or less shows no toast here.
                    if (resource.count == 1) {
                        showToast(requireContext(), getString(R.string.conversation_unpin_message))
                    } else if (resource.count > 1) {
                        showToast(
                            requireContext(),
                            getString(
                                R.string.num_conversation_unpin_message,
                                resource.count,
                            ),
                        )
                    }
                    AppUtils.logFirebaseEvent(requireActivity().application as MyApp, "", getString(R.string.content_action_firebase_analytics_content_type), getString(R.string.unpin_firebase_analytics_event_item_id), "", "select_content")
                }
            }
            clearSelectionFlag()
        }

    /**
     * Only a result of 1 is handled; for other values the progress dialog stays open and the
     * selection is kept.
     */
    val deleteObserver =
        Observer<Int> { resource ->
            if (resource == 1) {
                // The count is the size of the view model's selection when the result arrives.
                // Four selected threads give num_conversation_deleted_message with 4, while 0 or 1
                // give the singular text.
                val count = viewModel.threadList.size
                if (count <= 1) {
                    showToast(
                        requireContext(),
                        getString(R.string.conversation_delete_message),
                    )
                } else {
                    showToast(
                        requireContext(),
                        getString(R.string.num_conversation_deleted_message, count),
                    )
                }
                dialogHelper.dismissProgressDialog()
                clearSelectionFlag()
            }
        }

    /**
     * result is the number of hidden conversations. A result of 0 skips the toast, but the dialog
     * is closed and the selection ended either way.
     */
    val hideObserver =
        Observer<Int> { result ->
            if (result != 0) {
                showToast(
                    requireContext(),
                    getString(R.string.no_chat_hidden, result),
                )
            }
            dialogHelper.dismissProgressDialog()
            clearSelectionFlag()
        }

    /**
     * Reports a mute or unmute run. muteState 1 shows the enabled text and 0 the disabled text,
     * each formatted with affectedCount and totalCount. Other states show nothing but still end
     * the selection.
     */
    val notificationObserver =
        Observer<NotificationResult> { resource ->
            dialogHelper.dismissProgressDialog()
            when (resource.muteState) {
                1 -> {
                    showToast(
                        requireContext(),
                        getString(
                            R.string.notifications_enabled,
                            resource.affectedCount,
                            resource.totalCount,
                        ),
                    )

                    // Conversations that could not be changed. With totalCount 5 and affectedCount
                    // 3 this is 2, which triggers the second toast; equal counts give 0 and no
                    // second toast.
                    val failedCount = resource.totalCount - resource.affectedCount
                    AppUtils.logFirebaseEvent(requireActivity().application as MyApp, "", getString(R.string.content_action_firebase_analytics_content_type), getString(R.string.unmute_conversation_firebase_analytics_event_item_id), "", "select_content")

                    if (failedCount > 0) {
                        showToast(
                            requireContext(),
                            getString(
                                R.string.notifications_failed_to_enable,
                                failedCount,
                            ),
                        )
                    }
                }

                0 -> {
                    showToast(
                        requireContext(),
                        getString(
                            R.string.notifications_disabled,
                            resource.affectedCount,
                            resource.totalCount,
                        ),
                    )
                    // Same arithmetic as the unmute branch, used for the failure-to-disable toast.
                    val failedCount = resource.totalCount - resource.affectedCount
                    AppUtils.logFirebaseEvent(requireActivity().application as MyApp, "", getString(R.string.content_action_firebase_analytics_content_type), getString(R.string.mute_conversation_firebase_analytics_event_item_id), "", "select_content")

                    if (failedCount > 0) {
                        showToast(
                            requireContext(),
                            getString(
                                R.string.notifications_failed_to_disable,
                                failedCount,
                            ),
                        )
                    }
                }
            }
            clearSelectionFlag()
        }

    /**
     * This is registered with the view lifecycle as owner in observeHomeSignals, so it fires only
     * while this fragment has a view. The calls it makes go through binding safe calls or through the
     * activity's binding. The lock is on the fragment instance.
     */
    val callSessionObserver =
        Observer<CallingSession?> { callSession ->
            synchronized(this) {
                FileLogger.Companion
                // Enables or disables the VR call button first, then recomputes activeCallId,
                // which re-filters the running-calls header.
                updateCallButton(callSession)
                updateCallingSession(callSession)
            }
        }

    /**
     * Receives running call groups. A non-empty list is stored and rendered by setSearchResults.
     * An empty one hides the header, clears hasRunningCalls and dismisses rallaVioSheet when
     * getSheetState returns 3.
     */
    private val searchObserver =
        Observer<List<RunningCallGroup>> { searchedList ->
            if (searchedList.isNotEmpty()) {
                searchResults = searchedList
                setSearchResults()
            } else {
                searchResults = emptyList()
                if (rallaVioSheet?.getSheetState() == 3) {
                    rallaVioSheet?.dismiss()
                }
                _binding.includeChatScreenToolbar.runningCallsLayout.visibility = View.GONE
                hasRunningCalls = false
            }
        }

    /**
     * Routes a tap on a search result. User and contact items create or reuse a conversation
     * through openConversationWithUser, and a message item opens MessagesActivity at that message.
     * A thread item waits for the stored thread before opening it, and other item types are
     * ignored.
     */
    override fun onItemClick(searchedConversationItem: SearchedConversationItem) {
        when (searchedConversationItem) {
            is SearchedConversationItem.InChatUserItem -> {
                openConversationWithUser(searchedConversationItem.user)
            }

            is SearchedConversationItem.ContactItem -> {
                openConversationWithUser(searchedConversationItem.user)
            }

            is SearchedConversationItem.MessageItem -> {
                // The extras identify both the conversation and the message inside it, along with
                // the read count carried by the result.
                val intent =
                    Intent(
                        requireContext(),
                        MessagesActivity::class.java,
                    )
                intent.putExtra("extra.conversation.thread", searchedConversationItem.message.conversationThread)
                intent.putExtra(
                    "extra.conversation.message.thread",
                    searchedConversationItem.message.sentToThread,
                )
                intent.putExtra("extra.conversation.id", searchedConversationItem.message.id)
                intent.putExtra("extra.message.id", searchedConversationItem.message.messageId)
                intent.putExtra(
                    "extra.conversation.thread.count",
                    searchedConversationItem.message.readCount,
                )
                appendAttachmentExtras(intent)
                startActivity(intent)
            }

            is SearchedConversationItem.HomeScreenThreadItem -> {
                val intent =
                    Intent(
                        requireContext(),
                        MessagesActivity::class.java,
                    )
                val conversationId = searchedConversationItem.homeScreenThread.id
                // The search item only carries the home-screen row, so the full thread is loaded
                // by id before the screen can open.
                val threadLiveData = viewModel.getThreadLiveData(conversationId)
                threadLiveData.observe(
                    viewLifecycleOwner,
                    { conversationThread ->
                        if (conversationThread != null) {
                            // Observers are removed before the activity starts so a later emission
                            // of the same LiveData does not open the chat a second time. Until a
                            // non-null thread arrives, the observer stays registered.
                            threadLiveData.removeObservers(viewLifecycleOwner)
                            intent.putExtra(
                                "extra.conversation.thread",
                                conversationThread,
                            )
                            appendAttachmentExtras(intent)
                            startActivity(intent)
                        }
                    },
                )
            }

            else -> {}
        }
    }

    override fun onItemLongClick(searchedConversationItem: SearchedConversationItem) {
    }

    /**
     * Does nothing for a null user, or until userObserver has delivered the owner. The participant
     * list holds exactly two ids, the owner's first, and the result goes to
     * conversationCreatedObserver.
     */
    private fun openConversationWithUser(user: User?) {
        if (user != null && selectedUser != null) {
            // Read from the view model rather than from selectedUser. userObserver sets both
            // together, and the non-null assertion below depends on that.
            val currentUser = viewModel.currentUser
            viewModel.createConversationThread(
                user.name,
                user.picture,
                listOf(currentUser!!.id, user.id),
            ).observe(viewLifecycleOwner, conversationCreatedObserver)
        }
    }

    /**
     * Builds the battery optimization menu title with an inline drawable in place of the %icon%
     * placeholder, so the string resource must contain the placeholder. For a title such as "Turn
     * off %icon%", the span covers indices 9 to 15 and the six placeholder characters render as
     * the image.
     */
    fun setBatteryOptimizationTitle() {
        val fullText = getString(R.string.turn_off_battery_optimization_icon)
        val spannableString = SpannableString(fullText)

        val shieldIconRes = R.drawable.hidden_chat_indicator

        val drawable = ResourcesCompat.getDrawable(resources, shieldIconRes, null)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }

        val imageSpan = drawable?.let { ImageSpan(it, ImageSpan.ALIGN_BASELINE) }

        val startIndex = fullText.indexOf("%icon%")
        val endIndex = startIndex + "%icon%".length
        // SPAN_INCLUSIVE_INCLUSIVE means text inserted at either edge of the placeholder would
        // also take the span.
        spannableString.setSpan(imageSpan, startIndex, endIndex, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)

        batteryOptimizationItem?.title = spannableString
    }

    /**
     * Same technique as setBatteryOptimizationTitle, applied to the hidden chats item;
     * observeHiddenCount calls it whenever hidden conversations exist.
     */
    fun updateHiddenChatsIcon() {
        // 1. Define your full title with the %icon% placeholder.
        val fullText = getString(R.string.hidden_chats_icon)
        val spannableString = SpannableString(fullText)

        // 2. Load the drawable for the ImageSpan.
        val shieldIconRes = R.drawable.hidden_chat_indicator
        val drawable = ResourcesCompat.getDrawable(resources, shieldIconRes, null)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        val imageSpan = drawable?.let { ImageSpan(it, ImageSpan.ALIGN_BASELINE) }

        // 3. Find the placeholder and set the ImageSpan.
        val startIndex = fullText.indexOf("%icon%")
        val endIndex = startIndex + "%icon%".length

        spannableString.setSpan(imageSpan, startIndex, endIndex, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)

        // Has no effect until onCreateOptionsMenu has stored the item.
        hiddenChatsItem?.title = spannableString
    }

    /**
     * A long press starts the action mode when no selection is active, then toggles the pressed
     * row.
     */
    override fun onItemLongClicked(
        position: Int,
        homeScreenThread: HomeScreenThread,
    ) {
        val threadId = homeScreenThread.id
        // The adapter's own instance is looked up by id, so the selection flag is flipped on the
        // object the adapter binds. An id the adapter no longer holds is ignored.
        val thread = threadAdapter.findThreadById(threadId)
        if (thread != null) {
            if (!viewModel.isSelectionActive()) {
                startSelectionMode()
            }
            toggleThreadSelection(position, thread)
        }
    }

    /**
     * Outside selection mode, a tap loads the full thread and opens MessagesActivity with it and
     * the row's unseen count.
     */
    override fun onItemClicked(
        position: Int,
        clickedThread: HomeScreenThread,
    ) {
        val conversationId = clickedThread.id
        val thread = threadAdapter.findThreadById(conversationId)
        if (thread != null) {
            // While selecting, a tap toggles the selection
            if (viewModel.isSelectionActive()) {
                toggleThreadSelection(position, thread)
            } else {
                val threadLiveData = viewModel.getThreadLiveData(conversationId)
                threadLiveData.observe(
                    viewLifecycleOwner,
                    { conversationThread ->
                        if (conversationThread != null) {
                            threadLiveData.removeObservers(viewLifecycleOwner)
                            val intent = Intent(requireContext(), MessagesActivity::class.java)
                            intent.putExtra("extra.conversation.thread", conversationThread)
                            intent.putExtra("extra.conversation.thread.count", clickedThread.unseenCount)
                            // Request code 8 makes onActivityResult pass the reply to
                            // onGroupRemoved, which refreshes the list when the chat reports a
                            // removed group.
                            startActivityForResult(intent, 8)
                        }
                    },
                )
            }
        }
    }

    override fun onSelectionCleared() {
    }

    /**
     * Runs when the adapter reports a new list. The search action is offered only when there is at
     * least one thread, and the count is pushed to itemCountLiveData, which schedules scrollToTop.
     */
    override fun onListChanged() {
        searchItem?.isVisible = threadAdapter.itemCount > 0
        itemCountLiveData.setValue(threadAdapter.itemCount)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
    }

    /**
     * Thread observation in the view model starts here, once per fragment instance, and the
     * adapter is built before the view or the menu exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.observeThreadChanges()

        // Restores the query saved by onSaveInstanceState; onCreateOptionsMenu reopens the search
        // with it.
        searchQuery = savedInstanceState?.getString(SEARCH_QUERY)
        setHasOptionsMenu(true)
        initAdapter()
    }

    /**
     * Inflates the list menu, caches the items that later code toggles, and styles and wires the
     * SearchView. Until this runs the cached items are null, so every later access uses safe
     * calls.
     */
    override fun onCreateOptionsMenu(
        menu: Menu,
        menuInflater: MenuInflater,
    ) {
        menuInflater.inflate(R.menu.conversation_list_screen_menu, menu)

        // Search menu set up
        searchItem = menu.findItem(R.id.action_search)
        hiddenChatsItem = menu.findItem(R.id.action_hidden_chats)
        overflowItem = menu.findItem(R.id.overflow_menu)
        backupItem = menu.findItem(R.id.turn_on_backup)
        batteryOptimizationItem = menu.findItem(R.id.turn_off_battery_optimization)

        // The cast requires the search item to carry a SearchView action view.
        searchView = searchItem?.actionView as SearchView
        searchView?.queryHint = getString(R.string.search)
        (searchView!!.findViewById<View>(R.id.search_button) as ImageView).setImageResource(
            R.drawable.ic_search_withoutpadding,
        )
        // Colour 0 is fully transparent, which removes the plate background behind the query text.
        searchView?.findViewById<View?>(R.id.search_plate)?.setBackgroundColor(0)
        val searchFrame =
            searchView!!.findViewById<View>(R.id.search_edit_frame) as LinearLayout
        val searchFrameParams = searchFrame.layoutParams as LinearLayout.LayoutParams
        // With no left margin and no width cap, the expanded field spans the toolbar.
        searchFrameParams.leftMargin = 0
        searchView?.maxWidth = Int.MAX_VALUE

        val closeButton = searchView!!.findViewById<View>(R.id.search_close_btn) as ImageView

        // Initialize visibility based on current item count
        searchItem?.isVisible = threadAdapter.itemCount > 0

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to SearchView; results already update on each
            // change.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            // Each keystroke, including clearing the field, goes to applySearchQuery.
            override fun onQueryTextChange(newText: String?): Boolean {
                applySearchQuery(newText ?: "")
                return true
            }
        })

        // Opening the search shows the Up arrow and hides the edit button, the bottom navigation
        // and the running-calls header.
        searchView?.setOnSearchClickListener {
            val actionBar = getSupportActionBarCompat()
            actionBar?.setDisplayHomeAsUpEnabled(true)

            _binding.includeChatScreenToolbar.btnEdit.visibility = View.GONE

            // With no text yet, the close button is disabled and blank, so the field cannot be
            // cleared while empty.
            if (searchView?.query.toString().isEmpty()) {
                closeButton.isEnabled = false
                closeButton.setImageDrawable(null)
            }

            (activity as HomeActivity).setBottomNavigationVisibility(View.GONE)

            if (hasRunningCalls) {
                _binding.includeChatScreenToolbar.runningCallsLayout.visibility = View.GONE
            }
        }

        // Closing the search drops the saved query and brings back the Up-less toolbar, the bottom
        // navigation and the new-chat button. The running-calls header returns only if calls are
        // running.
        searchView?.setOnCloseListener {
            val actionBar = getSupportActionBarCompat()
            actionBar?.setDisplayHomeAsUpEnabled(false)

            searchQuery = null
            if (threadAdapter.itemCount > 0) {
                _binding.includeChatScreenToolbar.btnEdit.visibility = View.GONE
            }

            if (hasRunningCalls) {
                _binding.includeChatScreenToolbar.runningCallsLayout.visibility = View.VISIBLE
            } else {
                _binding.includeChatScreenToolbar.runningCallsLayout.visibility = View.GONE
            }
            signOutGoogle(true)
            binding?.fabNewChat?.visibility = View.VISIBLE
            (activity as HomeActivity).setBottomNavigationVisibility(View.VISIBLE)
            // Returning false lets SearchView carry out its default clear-and-collapse.
            false
        }

        // The query is set before expanding, with submit false, so text from a saved state comes
        // back without a submit. onQueryTextChange still fires and reapplies the search.
        if (!searchQuery.isNullOrEmpty()) {
            searchView?.setQuery(searchQuery, false)
            searchView?.isIconified = false
        }

        signOutGoogle(true)

        // Both menu items depend on stored preferences, so they are recomputed whenever the menu
        // is built; onResume repeats this.
        updateBackupItem()
        updateBatteryOptimizationItem()

        super.onCreateOptionsMenu(menu, menuInflater)
    }

    /**
     * Lint's NewApi check is suppressed because isBatteryOptimizationIgnored guards the API level
     * itself.
     */
    @SuppressLint("NewApi")
    fun updateBatteryOptimizationItem() {
        // Show battery option only if battery optimization is NOT ignored
        batteryOptimizationItem?.isVisible = !isBatteryOptimizationIgnored()

        // When the item is hidden, the counter used by onResume is reset and the overflow icon
        // switches to the plain one. Otherwise the alternate overflow icon is used and the item
        // title gets its inline image. observeHiddenCount also sets this icon, so whichever runs
        // last decides it.
        if (batteryOptimizationItem != null && !batteryOptimizationItem!!.isVisible) {
            val prefsStore = PrefsStore
            prefsStore.resetCounter(requireContext())
            overflowItem?.setIcon(R.drawable.ic_notification_withoutpadding)
        } else {
            overflowItem?.setIcon(R.drawable.ic_notification_overflow_withoutpadding)
            setBatteryOptimizationTitle()
        }
    }

    /**
     * Shows the backup item when the stored backupFrequency is -1 and hides it when it is 1. Any
     * other value leaves the item as it is, and so does having no stored settings or no built menu
     * yet.
     */
    fun updateBackupItem() {
        val backupConfig = BackupPreferences(requireContext()).backupTestSettings
        if (backupConfig != null && backupItem != null) {
            val status = backupConfig.backupFrequency
            FileLogger.Companion
            if (status == -1) {
                backupItem?.isVisible = true
            } else if (status == 1) {
                backupItem?.isVisible = false
            }
        }
    }

    /**
     * When every selected conversation is muted the action offers unmute, otherwise mute, matching
     * the toggle behind R.id.notification.
     */
    private fun updateNotificationIcon() {
        if (viewModel.areAllSelectedMuted()) {
            notificationItem?.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_notification_unmute))
        } else {
            notificationItem?.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.notifications_off_primary_color_24))
        }
    }

    /**
     * Same rule for pinning: an all-pinned selection shows the unpin icon.
     */
    private fun updatePinIcon() {
        if (viewModel.areSelectedPinned()) {
            pinItem?.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_unpin_item))
        } else {
            pinItem?.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_pin_item))
        }
    }

    /**
     * PowerManager.isIgnoringBatteryOptimizations exists from API 23. Below that, or when the
     * service is absent, the answer is false. On old versions every call also shows a long toast,
     * including the calls from onResume and from menu creation.
     */
    fun isBatteryOptimizationIgnored(): Boolean {
        val powerManager = requireContext().getSystemService(Context.POWER_SERVICE) as? PowerManager
        val packageName = requireContext().packageName

        return if (Build.VERSION.SDK_INT >= 23) {
            powerManager?.isIgnoringBatteryOptimizations(packageName) ?: false
        } else {
            Toast.makeText(
                requireContext(),
                "Battery optimization check is not supported on this Android version.",
                Toast.LENGTH_LONG,
            ).show()
            false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is kept until onDestroyView clears it.
        binding = FragmentChatBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        isAttached = false
    }

    /**
     * Handles toolbar and overflow items; true is returned for every id, matched or not.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The Up item acts only while the search is expanded. A non-empty query is cleared
                // first, an empty one restores the thread list directly, and then the search
                // collapses.
                if (searchView != null && !searchView!!.isIconified) {
                    if (searchView!!.query.length > 0) {
                        // Submitting an empty query runs onQueryTextChange, so applySearchQuery
                        // restores the thread list.
                        searchView?.setQuery("", true)
                    } else {
                        binding?.chatHeader?.infoLayout?.visibility = View.GONE
                        binding?.rvThreads?.visibility = View.VISIBLE
                        signOutGoogle(true)
                        binding?.rvSearchResults?.visibility = View.GONE
                        binding?.noResultsView?.visibility = View.GONE
                    }
                    searchView?.isIconified = true
                }
            }

            R.id.action_edit -> startSelectionMode()
            R.id.action_enable_backup -> setBackupEnabledAction()
            R.id.action_hidden_chats -> {
                openArchivedChats()
            }

            R.id.action_metaverse -> (activity as HomeActivity).openVirtualWorld()
            R.id.action_settings -> openSettings()
            R.id.action_vr_call -> (activity as HomeActivity).openVirtualWorld()
            R.id.all_threads -> openAllThreads()
            R.id.turn_off_battery_optimization ->
                (activity as HomeActivity).showBatteryOptimizationDialog(
                    requireContext(),
                    true,
                )

            R.id.turn_on_backup -> setBackupEnabledAction()
        }
        return true
    }

    private fun setBackupEnabledAction() {
        startActivity(Intent(requireContext(), BackupActivity::class.java))
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Counts resumes in PrefsStore and shows the battery optimization dialog on exactly the 50th
     * resume while optimization is still on, then resets the count. If optimization is already off
     * at that point, updateBatteryOptimizationItem below hides the item and calls resetCounter
     * instead, so the check can match again later.
     */
    override fun onResume() {
        super.onResume()

        val prefsStore = PrefsStore
        prefsStore.incrementCounter(requireContext())
        if (prefsStore.getCounter(requireContext()) == 50 && !isBatteryOptimizationIgnored()) {
            (activity as HomeActivity).showBatteryOptimizationDialog(requireContext(), false)
            prefsStore.resetCounter(requireContext())
        }

        updateBatteryOptimizationItem()
        // The current call state is applied right away, so the header and call button are correct
        // without waiting for the observer.
        val allActiveCall = (requireContext() as HomeActivity).getCallStateLiveData().value

        updateCallingSession(allActiveCall)
        updateCallButton(allActiveCall)
        updateBackupItem()

        if (searchView != null && !searchView!!.isIconified) {
            signOutGoogle(false)
            return
        }
        signOutGoogle(true)
    }

    /**
     * Saves the query only when it is non-empty; otherwise a null entry is stored and onCreate
     * restores nothing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (searchView != null && !searchView?.query.isNullOrEmpty()) {
            outState.putString(SEARCH_QUERY, searchView?.query.toString())
            return
        }
        outState.putString(SEARCH_QUERY, null)
    }

    /**
     * -1 is Activity.RESULT_OK. Request code 1 comes from openNewChat and 8 from onItemClicked;
     * other codes and cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == -1) {
            if (requestCode == 1) {
                handleNewChatResult(data)
            } else if (requestCode == 8) {
                onGroupRemoved(data)
            }
        }
    }

    /**
     * Order matters. setupRecyclerViews attaches the adapters and creates rallaVioSheet before
     * observers can deliver data into them, and setUpToolbar installs the toolbar before the user
     * and call observers touch its views.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        setupRecyclerViews()
        setUpToolbar()
        viewModel.observeOwnerUser()
        observeThreads()
        observeHiddenCount()
        observeCurrentUser()
        observeUserChanges()
        observeUserPicture()
        observeHomeSignals()
        subscribeUi()
        // Asks for a fresh thread list after all observers are in place, so the result reaches
        // threadsObserver.
        viewModel.refreshThreadsSafely()
        viewModel.observeNetworkStatus(requireContext())
    }

    /**
     * An expanded search is closed first; only when it is already collapsed does back finish the
     * host activity.
     */
    fun handleBackPress() {
        if (searchView != null && !searchView!!.isIconified) {
            closeSearch()
            return
        }
        (activity as HomeActivity).finish()
    }

    /**
     * Clears a non-empty query through the listener, or restores the thread list directly when the
     * query is already empty. It then collapses the search and hides the Up arrow.
     */
    fun closeSearch() {
        val hasQuery: Boolean? = searchView?.query?.let { it.length > 0 }
        // Requires the menu to have been built, since hasQuery is null whenever searchView is.
        if (hasQuery!!) {
            searchView?.setQuery("", true)
        } else {
            binding?.rvThreads?.visibility = View.VISIBLE
            binding?.chatHeader?.infoLayout?.visibility = View.GONE
            signOutGoogle(true)
            binding?.rvSearchResults?.visibility = View.GONE
            binding?.noResultsView?.visibility = View.GONE
        }
        searchView?.isIconified = true
        getSupportActionBarCompat()?.setDisplayHomeAsUpEnabled(false)
        getSupportActionBarCompat()?.setDisplayHomeAsUpEnabled(false)
    }

    fun signOutGoogle(visible: Boolean) {
        GoogleSignIn.getLastSignedInAccount(requireContext())
    }

    /**
     * Renders the running-calls header from searchResults. Calls whose roomId equals activeCallId
     * are dropped and the rest form callGroups. All their participants are pooled into calls, and
     * filterConnectedParticipants picks at most MAX_AVATAR_COUNT of them for avatars. The header
     * text and avatar layout depend on the pooled count, and rallaVioSheet receives the filtered
     * groups.
     */
    fun setSearchResults() {
        val calls = ArrayList<CallParticipant>()
        val otherCalls = ArrayList<RunningCallGroup>()
        // Leave out the call this user is currently in
        for (callGroup in searchResults) {
            if (callGroup.roomId != activeCallId) {
                otherCalls.add(callGroup)
            }
        }
        // Kept in a field so showRallaVioSheet can pass the same groups when the header is tapped.
        callGroups = otherCalls
        if (callGroups.isNotEmpty()) {
            for (call in callGroups) {
                calls.addAll(call.participants)
            }

            val participants =
                AppUtils.filterConnectedParticipants(
                    calls,
                    MAX_AVATAR_COUNT,
                )
            if (!participants.isNullOrEmpty()) {
                // Plural when more than one group remains: 2 groups give " 2 Calls  ", 1 gives " 1
                // Call  ".
                val headerName: String
                if (callGroups.size > 1) {
                    headerName = " " + callGroups.size.toString() + " Calls  "
                } else {
                    headerName = " " + callGroups.size.toString() + " Call  "
                }
                hasRunningCalls = true
                _binding.includeChatScreenToolbar.tvRunningCalls.text = headerName
                // While search is expanded the header stays hidden; the search close listener
                // shows it again using hasRunningCalls.
                if (searchView != null && !searchView!!.isIconified) {
                    _binding.includeChatScreenToolbar.runningCallsLayout.visibility = View.GONE
                } else {
                    _binding.includeChatScreenToolbar.runningCallsLayout.visibility = View.VISIBLE
                }
                // The layout is chosen from the pooled participant count, not the filtered list.
                // With 3 or more, two avatars show. Exactly 3 adds the third avatar, and more than
                // 3 shows layoutMoreAvatars instead.
                if (calls.size >= 3) {
                    _binding.includeChatScreenToolbar.ivAvatarFirst.visibility = View.VISIBLE
                    _binding.includeChatScreenToolbar.ivAvatarSecond.visibility = View.VISIBLE
                    AppUtils.loadParticipantAvatar(requireContext(), participants[0], _binding.includeChatScreenToolbar.ivAvatarFirst)
                    AppUtils.loadParticipantAvatar(requireContext(), participants[1], _binding.includeChatScreenToolbar.ivAvatarSecond)
                    if (calls.size == 3) {
                        _binding.includeChatScreenToolbar.ivAvatarThird.visibility = View.VISIBLE
                        _binding.includeChatScreenToolbar.layoutMoreAvatars.visibility = View.GONE
                        AppUtils.loadParticipantAvatar(requireContext(), participants[2], _binding.includeChatScreenToolbar.ivAvatarThird)
                    } else {
                        _binding.includeChatScreenToolbar.ivAvatarThird.visibility = View.GONE
                        _binding.includeChatScreenToolbar.layoutMoreAvatars.visibility = View.VISIBLE
                    }
                    // The count text covers participants beyond the first two and is capped: 5
                    // pooled participants give "+3", 101 give "+99" and 102 also give "+99".
                    if (calls.size - 2 > 99) {
                        _binding.includeChatScreenToolbar.tvAvatarCount.text = "+99"
                    } else {
                        _binding.includeChatScreenToolbar.tvAvatarCount.text = "+" + (calls.size - 2)
                    }
                } else {
                    // With one or two participants only that many avatars show; a count of 0
                    // changes nothing here.
                    when (calls.size) {
                        1 -> {
                            _binding.includeChatScreenToolbar.ivAvatarFirst.visibility = View.VISIBLE
                            _binding.includeChatScreenToolbar.ivAvatarSecond.visibility = View.GONE
                            _binding.includeChatScreenToolbar.layoutMoreAvatars.visibility = View.GONE
                            _binding.includeChatScreenToolbar.ivAvatarThird.visibility = View.GONE
                            AppUtils.loadParticipantAvatar(requireContext(), participants[0], _binding.includeChatScreenToolbar.ivAvatarFirst)
                        }

                        2 -> {
                            _binding.includeChatScreenToolbar.ivAvatarFirst.visibility = View.VISIBLE
                            _binding.includeChatScreenToolbar.ivAvatarSecond.visibility = View.VISIBLE
                            _binding.includeChatScreenToolbar.layoutMoreAvatars.visibility = View.GONE
                            _binding.includeChatScreenToolbar.ivAvatarThird.visibility = View.GONE
                            AppUtils.loadParticipantAvatar(requireContext(), participants[0], _binding.includeChatScreenToolbar.ivAvatarFirst)
                            AppUtils.loadParticipantAvatar(requireContext(), participants[1], _binding.includeChatScreenToolbar.ivAvatarSecond)
                        }
                    }
                }
            }
            // The sheet is updated whenever participants exist. It is keyed by the owner's userId,
            // or by an empty string before the owner has loaded. Without participants, the sheet
            // is dismissed when getSheetState returns 3.
            if (calls.size > 0) {
                rallaVioSheet?.updateCallEvents(
                    callGroups,
                    selectedUser?.userId ?: "",
                    activeCallId,
                )
            } else {
                if (rallaVioSheet?.getSheetState() == 3) {
                    rallaVioSheet?.dismiss()
                }
            }
        } else {
            // No other calls remain, so the header is hidden and the sheet is dismissed when
            // getSheetState returns 3.
            if (rallaVioSheet?.getSheetState() == 3) {
                rallaVioSheet?.dismiss()
            }
            _binding.includeChatScreenToolbar.runningCallsLayout.visibility = View.GONE
            hasRunningCalls = false
        }
    }

    /**
     * Runs from onCreate; the fragment registers itself as the adapter's listener for clicks and
     * list changes.
     */
    private fun initAdapter() {
        val context: Context = requireContext()
        threadAdapter = ConversationListAdapter(context)
        threadAdapter.setListener(this)
    }

    private fun setupRecyclerViews() {
        // A new sheet is created with each view and wired to rallaVioListener.
        rallaVioSheet = RallaVioBottomSheet.newInstance(rallaVioListener)
        binding?.rvThreads?.addItemDecoration(ItemSpacingDecoration(0, 180))
        binding?.rvThreads?.adapter = threadAdapter
        binding?.rvThreads?.layoutManager = ConversationThreadListLayoutManager(requireContext())
        // With no item animator, the rebinds from notifyDataSetChanged and notifyItemChanged
        // during selection appear without change animations.
        binding?.rvThreads?.itemAnimator = null
        // Every value, whatever the count, schedules scrollToTop 200 ms later on the handler.
        itemCountLiveData.observe(viewLifecycleOwner) {
            handler.postDelayed({ scrollToTop() }, 200L)
        }

        // The no-results view shows only when search is expanded, the paging refresh has finished
        // and the result adapter is empty; any other load state hides it. The visibility checks
        // skip redundant updates on each load-state change.
        searchAdapter.addLoadStateListener { loadState ->
            if (searchView != null && !searchView!!.isIconified &&
                loadState.source.refresh is LoadState.NotLoading &&
                searchAdapter.itemCount < 1
            ) {
                if (binding?.noResultsView?.visibility != View.VISIBLE) {
                    binding?.noResultsView?.visibility = View.VISIBLE
                }
            } else {
                if (binding?.noResultsView?.visibility != View.GONE) {
                    binding?.noResultsView?.visibility = View.GONE
                }
            }
        }

        binding?.fabNewChat?.setOnClickListener {
            openNewChat()
        }

        binding?.rvSearchResults?.layoutManager = LinearLayoutManager(requireContext())
        binding?.rvSearchResults?.adapter = searchAdapter
        binding?.rvSearchResults?.addOnScrollListener(scrollListener)
        // Applies the empty state once both adapters are attached.
        updateEmptyState()

        binding?.chatHeader?.btnVirtualWorld?.setOnClickListener {
            (activity as HomeActivity).openVirtualWorld()
        }
    }

    /**
     * Acts only after the view model reports the list as loaded. With at least one thread it shows
     * the list and makes the toolbar collapsible, otherwise it shows the empty view. An expanded
     * search is then closed.
     */
    private fun updateEmptyState() {
        if (viewModel.listLoaded) {
            if (threadAdapter.itemCount > 0) {
                setToolbarScrollable(true, binding?.collapsingToolbar)
                binding?.emptyView?.visibility = View.GONE
                binding?.rvThreads?.visibility = View.VISIBLE
                binding?.chatHeader?.infoLayout?.visibility = View.GONE
            } else {
                setToolbarScrollable(false, binding?.collapsingToolbar)
                binding?.emptyView?.visibility = View.VISIBLE
                binding?.rvThreads?.visibility = View.GONE
            }
        }
        if (searchView != null && !searchView!!.isIconified) {
            closeSearch()
        }
    }

    /**
     * Request code 1 routes the result to handleNewChatResult.
     */
    private fun openNewChat() {
        startActivityForResult(Intent(requireContext(), NewChatActivity::class.java), 1)
    }

    fun openVirtualWorld() {
        (activity as HomeActivity).openVirtualWorld()
    }

    /**
     * Registered for the view's lifetime, so threadsObserver only runs while the view exists.
     */
    private fun observeThreads() {
        viewModel.threadListItems().observe(
            viewLifecycleOwner,
            threadsObserver,
        )
    }

    private fun updateThreads(threads: List<HomeScreenThread>) {
        FileLogger.Companion
        threadAdapter.submitList(threads)
    }

    /**
     * Loads the owner's picture into the toolbar, as userObserver does. The announcement indicator
     * shows only when userAnnouncement is non-empty.
     */
    private fun observeUserPicture() {
        viewModel.userLiveData.observe(
            viewLifecycleOwner,
            { user: User? ->
                Glide.with(this)
                    .load(user?.picture)
                    .circleCrop()
                    .placeholder(R.drawable.avatar_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(_binding.includeChatScreenToolbar.ivProfile)

                // Show indicator if user has an announcement
                if (user?.userAnnouncement.isNullOrEmpty()) {
                    _binding.includeChatScreenToolbar.ivAnnouncementIndicator.visibility = View.GONE
                } else {
                    _binding.includeChatScreenToolbar.ivAnnouncementIndicator.visibility = View.VISIBLE
                }
            },
        )
    }

    /**
     * Each change of the stored user is passed to viewModel.onUserChanged.
     */
    private fun observeUserChanges() {
        viewModel.loadStorageUser().observe(
            viewLifecycleOwner,
            userChangeObserver,
        )
    }

    /**
     * Decides the hidden chats item and the overflow icon. A positive count shows the item with
     * its inline icon and uses the alternate overflow icon. With no hidden chats the item is
     * hidden, and the overflow icon is the alternate one only while the battery item is visible.
     */
    private fun observeHiddenCount() {
        viewModel.getHiddenChatCount().observe(viewLifecycleOwner) { count: Int? ->
            FileLogger.Companion
            if (count != null && count > 0) {
                overflowItem?.setIcon(R.drawable.ic_notification_overflow_withoutpadding)
                updateHiddenChatsIcon()
                hiddenChatsItem?.isVisible = true
            } else if (batteryOptimizationItem?.isVisible == true) {
                overflowItem?.setIcon(R.drawable.ic_notification_overflow_withoutpadding)
                hiddenChatsItem?.isVisible = false
            } else {
                overflowItem?.setIcon(R.drawable.ic_notification_withoutpadding)
                hiddenChatsItem?.isVisible = false
            }
        }
    }

    /**
     * The calling session and running calls are both observed for the view's lifetime, not the
     * activity's.
     */
    private fun observeHomeSignals() {
        (requireContext() as HomeActivity).getCallStateLiveData().observe(
            viewLifecycleOwner,
            callSessionObserver,
        )
        viewModel.mediaItemsLiveData.observe(viewLifecycleOwner, searchObserver)
    }

    /**
     * userObserver receives the owner user from loadOwnerUser for the view's lifetime.
     */
    private fun observeCurrentUser() {
        viewModel.loadOwnerUser().observe(
            viewLifecycleOwner,
            userObserver,
        )
    }

    /**
     * Drives the two lists from the query. An empty query shows the thread list and the new-chat
     * button; a non-empty one shows the result list, refreshes the paging adapter and scrolls the
     * results to the top. The bottom navigation is hidden in both cases, and the search close
     * listener brings it back.
     */
    private fun applySearchQuery(
        s: String,
    ) {
        val isQueryEmpty = s.isEmpty()
        binding?.fabNewChat?.visibility = if (isQueryEmpty) View.VISIBLE else View.GONE
        (activity as HomeActivity).setBottomNavigationVisibility(View.GONE)
        // The text reaches the view model before searchAdapter.refresh runs below.
        viewModel.onSearchTextChanged(s)

        if (s.isEmpty()) {
            binding?.rvThreads?.visibility = View.VISIBLE
            binding?.chatHeader?.infoLayout?.visibility = View.GONE
            binding?.rvSearchResults?.visibility = View.GONE
            binding?.noResultsView?.visibility = View.GONE
        } else {
            binding?.rvThreads?.visibility = View.GONE
            binding?.chatHeader?.infoLayout?.visibility = View.GONE
            if (binding?.rvSearchResults?.visibility != View.VISIBLE) {
                binding?.rvSearchResults?.visibility = View.VISIBLE
            }
            binding?.noResultsView?.visibility = View.GONE
            searchAdapter.refresh()
            binding?.rvSearchResults?.smoothScrollToPosition(0)
        }
    }

    /**
     * Hides the keyboard opened for the search field, using that view's window token.
     */
    fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(searchView?.windowToken, 0)
    }

    /**
     * No session, or a DISCONNECTED one, enables the VR call button at full opacity and lifts the
     * view model's block. Any other state dims the button to 0.3 and sets the block.
     */
    fun updateCallButton(callSession: CallingSession?) {
        if (callSession == null || callSession.callDirection == CallState.DISCONNECTED) {
            binding?.chatHeader?.btnVrCall?.isEnabled = true
            binding?.chatHeader?.btnVrCall?.alpha = 1f
            if (viewModel.isVrCallBlocked()) {
                viewModel.setVrCallBlocked(false)
            }
        } else {
            binding?.chatHeader?.btnVrCall?.isEnabled = false
            binding?.chatHeader?.btnVrCall?.alpha = 0.3f
            viewModel.setVrCallBlocked(true)
        }
    }

    /**
     * A callId counts as active only for ACCEPTED, CONNECTED, INCOMING, OUTGOING and JOINING;
     * other states and a null session give an empty string. For example, an OUTGOING session with
     * callId "c1" makes activeCallId "c1", so setSearchResults drops the group with roomId "c1".
     */
    fun updateCallingSession(callSession: CallingSession?) {
        var callId: String? = ""
        if (callSession != null) {
            when (callSession.callDirection) {
                CallState.ACCEPTED,
                CallState.CONNECTED,
                CallState.INCOMING,
                CallState.OUTGOING,
                CallState.JOINING,
                -> callId = callSession.callId

                else -> {}
            }
        }
        activeCallId = callId
        setSearchResults()

        // The view model then refreshes running calls for the same id in ioScope, with null passed
        // as an empty string.
        ioScope.launch {
            viewModel.searchTerm = activeCallId
            viewModel.refreshActiveCalls(activeCallId ?: "")
        }
    }

    /**
     * Each call starts a new collector in the fragment's lifecycleScope that ignores every emitted
     * value.
     */
    private fun updateUserPicture() {
        lifecycleScope.launch {
            viewModel.getUserFlow().collect { }
        }
    }

    /**
     * Starts the contextual action bar with this fragment as the callback, which leads to
     * onCreateActionMode, then redraws every row in selection style.
     */
    private fun startSelectionMode() {
        actionMode =
            (activity as AppCompatActivity).startSupportActionMode(this)!!
        threadAdapter.setSelectionEnabled(true)
        threadAdapter.notifyDataSetChanged()
    }

    /**
     * Flips the row's flag and mirrors it in the view model's selection, then updates the action
     * items. They show only while something is selected, and delete is hidden whenever
     * viewModel.hasGroupSelected() is true. The pin and mute icons then follow the selection.
     */
    private fun toggleThreadSelection(position: Int, thread: HomeScreenThread) {
        thread.isSelected = !thread.isSelected
        if (thread.isSelected) {
            viewModel.addSelectedThread(thread)
        } else {
            viewModel.removeSelectedThread(thread)
        }
        setContextMenuItemsVisible(viewModel.threadList.isNotEmpty())
        deleteItem?.isVisible = !viewModel.hasGroupSelected()
        updatePinIcon()
        updateNotificationIcon()
        // Deselecting the last thread turns selection off, which ends the action mode through
        // clearSelectionFlag.
        viewModel.setSelectionActive(viewModel.threadList.isNotEmpty())
        // The row is found again by object, so only that row is rebound.
        val changedPosition = threadAdapter.indexOfThread(thread)
        threadAdapter.notifyItemChanged(changedPosition)
        if (viewModel.isSelectionActive()) {
            updateSelectionTitle()
        } else {
            clearSelectionFlag()
        }
    }

    /**
     * Shows the number of selected threads; with 3 selected, select_action_mode_title is formatted
     * with 3.
     */
    fun updateSelectionTitle() {
        actionMode?.title = getString(R.string.select_action_mode_title, viewModel.threadList.size)
    }

    /**
     * Joins the call whose info rallaVioListener stored earlier. Nothing happens when no info
     * is pending or when the fragment isn't attached to a HomeActivity.
     */
    fun joinPendingCall() {
        if (isAdded && activity is HomeActivity) {
            val joinCallInfo = viewModel.getPendingJoinCallInfo()
            if (joinCallInfo != null) {
                val callService = (activity as HomeActivity).janusCallService
                callService?.joinCall(joinCallInfo, false) {}
            }
        }
    }

    /**
     * Asks for confirmation before hiding the selection. The analytics event is logged when the
     * dialog opens, whether or not the user confirms.
     */
    private fun archiveSelectedConversations() {
        dialogHelper.showWarningWithConfirm(
            getString(
                R.string.archive_conversations_confirmation_message,
            ),
            positiveCallback = { onArchiveConfirmed() },
        )
        AppUtils.logFirebaseEvent(requireActivity().application as MyApp, "", getString(R.string.content_action_firebase_analytics_content_type), getString(R.string.archive_conversation_firebase_analytics_event_item_id), "", "select_content")
    }

    /**
     * Shows progress and hands the hide result to hideObserver, which closes the dialog.
     */
    private fun onArchiveConfirmed() {
        dialogHelper.showProgress(getString(R.string.saving_changes))
        viewModel.hideSelectedThreads().observe(viewLifecycleOwner, hideObserver)
    }

    /**
     * Mute and unmute run without confirmation; notificationObserver reports the result and ends
     * the selection.
     */
    private fun muteSelectedConversations() {
        AppUtils.logFirebaseEvent(requireActivity().application as MyApp, "", getString(R.string.content_action_firebase_analytics_content_type), getString(R.string.mute_conversation_firebase_analytics_event_item_id), "", "select_content")
        dialogHelper.showProgress(getString(R.string.saving_changes))
        viewModel.loadSelectionState().observe(viewLifecycleOwner, notificationObserver)
    }

    /**
     * Deletion runs only from the confirm button of this dialog.
     */
    private fun confirmDelete() {
        dialogHelper.showWarningWithConfirm(
            getString(
                R.string.delete_conversations_confirmation_message,
            ),
            positiveCallback = { deleteSelectedConversations() },
        )
    }

    /**
     * Maps each contextual item to its action. False for other ids leaves them unhandled.
     */
    override fun onActionItemClicked(
        actionMode: ActionMode?,
        menuItem: MenuItem?,
    ): Boolean =
        when (menuItem!!.itemId) {
            R.id.archive -> {
                archiveSelectedConversations()
                true
            }

            R.id.delete -> {
                confirmDelete()
                true
            }

            R.id.notification -> {
                muteSelectedConversations()
                true
            }

            R.id.pin -> {
                pinSelectedConversations()
                true
            }

            else -> false
        }

    /**
     * Inflates the contextual menu and caches its items for toggleThreadSelection. Returning true
     * lets the mode start. The items stay hidden while nothing is selected, as when the mode is
     * started from the edit button.
     */
    override fun onCreateActionMode(
        actionMode: ActionMode?,
        menu: Menu?,
    ): Boolean {
        if (actionMode != null) {
            actionMode.menuInflater.inflate(
                R.menu.conversation_list_contextual_menu,
                menu,
            )
            deleteItem = menu?.findItem(R.id.delete)
            pinItem = menu?.findItem(R.id.pin)
            archiveItem = menu?.findItem(R.id.archive)
            notificationItem = menu?.findItem(R.id.notification)
            viewModel.setSelectionActive(true)
            setContextMenuItemsVisible(viewModel.threadList.isNotEmpty())
        }
        return true
    }

    /**
     * Runs however the mode ends: by back, by the close button or by actionMode.finish. The view
     * model's selection and the adapter's pending flags are cleared and all rows redrawn before
     * selection styling is turned off.
     */
    override fun onDestroyActionMode(actionMode: ActionMode?) {
        viewModel.setSelectionActive(false)
        viewModel.clearSelection()
        threadAdapter.clearPendingFlags()
        threadAdapter.notifyDataSetChanged()
        clearSelectionFlag()
    }

    /**
     * Returning false tells ActionMode the menu was not changed, so it is not refreshed.
     */
    override fun onPrepareActionMode(
        actionMode: ActionMode?,
        menu: Menu?,
    ): Boolean = false

    /**
     * Shows progress and hands the toggle result to pinObserver, which closes the dialog.
     */
    private fun pinSelectedConversations() {
        dialogHelper.showProgress(getString(R.string.saving_changes))
        viewModel.togglePin().observe(viewLifecycleOwner, pinObserver)
    }

    /**
     * Shows progress, observes the delete result with deleteObserver and logs the analytics event
     * once deletion has started.
     */
    private fun deleteSelectedConversations() {
        dialogHelper.showProgress(getString(R.string.saving_changes))
        viewModel.deleteSelectedThreads().observe(viewLifecycleOwner, deleteObserver)

        AppUtils.logFirebaseEvent(requireActivity().application as MyApp, "", getString(R.string.content_action_firebase_analytics_content_type), getString(R.string.delete_conversation_firebase_analytics_event_item_id), "", "select_content")
    }

    /**
     * Applies one visibility to all four contextual actions; toggleThreadSelection may hide delete
     * again right after.
     */
    fun setContextMenuItemsVisible(visible: Boolean) {
        deleteItem?.isVisible = visible
        pinItem?.isVisible = visible
        notificationItem?.isVisible = visible
        archiveItem?.isVisible = visible
    }

    /**
     * Ends the action mode, if any, and turns selection styling off in the adapter; every bulk
     * action ends here.
     */
    fun clearSelectionFlag() {
        actionMode?.finish()
        threadAdapter.setSelectionEnabled(false)
        threadAdapter.notifyDataSetChanged()
    }

    fun hideSearchAndActionMode() {
        actionMode?.finish()
        closeSearch()
    }

    /**
     * Copies content shared into HomeActivity onto the chat intent. With sharingMultipleFile true,
     * the attachmentURI extra is read as a string list. When the flag is false or absent, the
     * extra is read as one string and the flag is written as false.
     */
    fun appendAttachmentExtras(intent: Intent) {
        val homeIntent = (activity as HomeActivity).intent
        if (homeIntent.hasExtra("attachmentURI")) {
            if (homeIntent.hasExtra("sharingMultipleFile")) {
                if (homeIntent.getBooleanExtra("sharingMultipleFile", false)) {
                    intent.putStringArrayListExtra(
                        "attachmentURI",
                        homeIntent.getStringArrayListExtra("attachmentURI"),
                    )
                    intent.putExtra("sharingMultipleFile", true)
                } else {
                    intent.putExtra("attachmentURI", homeIntent.getStringExtra("attachmentURI"))
                    intent.putExtra("sharingMultipleFile", false)
                }
            } else {
                intent.putExtra("attachmentURI", homeIntent.getStringExtra("attachmentURI"))
                intent.putExtra("sharingMultipleFile", false)
            }
        }
    }

    private fun openAllThreads() {
        startActivity(Intent(activity, AllThreadsListActivity::class.java))
    }

    private fun openArchivedChats() {
        startActivity(Intent(activity, ArchivedChatsActivity::class.java))
    }

    private fun openSettings() {
        startActivity(Intent(activity, SettingsMenuActivity::class.java))
    }

    /**
     * Shows the sheet, then gives it the current callGroups and activeCallId, keyed by the owner's
     * userId or an empty string.
     */
    private fun showRallaVioSheet() {
        rallaVioSheet?.show(requireActivity().supportFragmentManager, "RallaVioBottomSheet")
        rallaVioSheet?.updateCallEvents(callGroups, selectedUser?.userId ?: "", activeCallId)
    }

    /**
     * Smooth-scrolls to the top only when the first and last visible positions are both 1, that is
     * when row 1 alone is on screen; any other layout is left alone.
     */
    private fun scrollToTop() {
        val currentBinding = binding
        if (currentBinding != null && currentBinding.rvThreads != null) {
            val lastVisibleItemPosition =
                (currentBinding.rvThreads.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            val firstVisibleItemPosition =
                (binding?.rvThreads?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (lastVisibleItemPosition == 1 && firstVisibleItemPosition == 1) {
                binding?.rvThreads?.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * With scrollable true, the collapsing toolbar scrolls away and snaps with the list. With
     * false, the flags are cleared so the toolbar stays fixed, which is the mode used while the
     * empty view shows.
     */
    private fun setToolbarScrollable(
        scrollable: Boolean,
        toolbar: CollapsingToolbarLayout?,
    ) {
        val params = toolbar?.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags =
            if (scrollable) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP else 0
        toolbar!!.layoutParams = params
    }

    /**
     * Shows the chat toolbar layout in the host and makes its toolbar the support action bar, so
     * onCreateOptionsMenu inflates into it. It then wires the edit button, the running-calls
     * header and the profile area.
     */
    private fun setUpToolbar() {
        val homeActivity = activity as HomeActivity
        homeActivity.showChatScreenLayout()
        (activity as AppCompatActivity).setSupportActionBar(getToolbar())
        // The edit button starts selection mode the same way the action_edit item does.
        _binding.includeChatScreenToolbar.btnEdit.setOnClickListener(View.OnClickListener { startSelectionMode() })
        _binding.includeChatScreenToolbar.runningCallsLayout.setOnClickListener(
            View.OnClickListener {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    return@OnClickListener
                }
                lastClickTime = SystemClock.elapsedRealtime()
                showRallaVioSheet()
            },
        )
        // Opens the profile editor with the extras it reads for this entry point.
        _binding.includeChatScreenToolbar.profileLayout.setOnClickListener(
            View.OnClickListener {
                startActivity(
                    Intent(
                        requireContext(),
                        UpdateProfileActivity::class.java,
                    ).apply {
                        putExtra("userType", 2)
                        putExtra("updateUserProfile", true)
                    },
                )
            },
        )
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24.0f,
            requireContext().resources.displayMetrics,
        )
        // Nested scrolling lets the list move the app bar. It is switched on 50 ms after the first
        // row becomes visible and switched off as soon as that row leaves, so the toolbar only
        // expands while the list is at the top.
        binding?.rvThreads?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int,
            ) {
                val firstVisiblePosition =
                    (binding?.rvThreads?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (firstVisiblePosition == 0) {
                    handler.postDelayed({
                        binding?.rvThreads?.isNestedScrollingEnabled = true
                    }, 50L)
                } else {
                    binding?.rvThreads?.isNestedScrollingEnabled = false
                }
            }
        })
    }

    /**
     * Reads the users chosen in NewChatActivity. When the owner user has not loaded yet, creation
     * waits for fetchOwnerUser to emit; otherwise it starts at once.
     */
    private fun handleNewChatResult(data: Intent?) {
        selectedUsers = data?.getParcelableArrayListExtra("extra.selected.user")
        if (data != null && data.hasExtra("extra.selected.user")) {
            selectedUsers = data.getParcelableArrayListExtra("extra.selected.user")
            if (selectedUser == null) {
                viewModel.fetchOwnerUser().observe(viewLifecycleOwner) {
                    onUsersChosenIntent(data)
                }
            } else {
                onUsersChosenIntent(data)
            }
        }
    }

    /**
     * Builds the participant ids from the owner and the chosen users and records the video-call
     * flag on conversationCreatedObserver. It then creates either a group or a plain conversation.
     */
    private fun onUsersChosenIntent(
        data: Intent,
    ) {
        if (selectedUsers != null) {
            val groupName = data.getStringExtra("extra.conversation.name")
            val groupImage = data.getStringExtra("extra.conversation.image")
            val current = viewModel.currentUser

            val listOfAllParticipantFromSelectedUserList =
                ParticipantUtils.buildParticipantIds(
                    current,
                    selectedUsers!!,
                )

            conversationCreatedObserver.hasVideoCallExtra =
                data.hasExtra(
                    "extra.conversation.video.call",
                )
            conversationCreatedObserver.isVideoCall =
                data.getBooleanExtra(
                    "extra.conversation.video.call",
                    false,
                )

            // A group needs a name and an image from NewChatActivity. It shows a progress dialog
            // that cannot be cancelled, and conversationCreatedObserver closes it.
            if (data.hasExtra("extra.group.chat")) {
                dialogHelper.showProgressNotCancelable(
                    getString(R.string.creating_group),
                )
                viewModel.createConversationThreadForGroup(
                    groupName!!,
                    groupImage!!,
                    listOfAllParticipantFromSelectedUserList,
                )
                    .observe(viewLifecycleOwner, conversationCreatedObserver)
            } else {
                // Without the group extra, the name and image may be null.
                viewModel.createConversationThread(groupName, groupImage, listOfAllParticipantFromSelectedUserList)
                    .observe(viewLifecycleOwner, conversationCreatedObserver)
            }
        }
    }

    /**
     * Refreshes the thread list when the chat screen reports groupRemoved as true; exceptions from
     * the refresh are printed and otherwise ignored.
     */
    private fun onGroupRemoved(data: Intent?) {
        if (data != null && data.hasExtra("groupRemoved") && data.getBooleanExtra("groupRemoved", false)) {
            try {
                viewModel.refreshThreadsSafely()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The host must be an AppCompatActivity; the returned action bar may still be null.
     */
    private fun getSupportActionBarCompat(): ActionBar? {
        val activity = activity as AppCompatActivity
        return activity.supportActionBar
    }

    /**
     * The toolbar comes from HomeActivity rather than from this fragment's layout.
     */
    private fun getToolbar(): MaterialToolbar {
        val homeActivity = activity as HomeActivity
        return homeActivity.getChatToolbar()
    }


    /**
     * collectLatest hands each new PagingData to searchAdapter; the collection is tied to the
     * fragment's lifecycleScope, not the view's.
     */
    private fun subscribeUi() {
        lifecycleScope.launch {
            viewModel.pagingFlow.collectLatest {
                searchAdapter.submitData(it)
            }
        }
    }

    private fun setupSearchView(searchView: SearchView, clearButton: ImageView) {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            @SuppressLint("UseCompatLoadingForDrawables")
            override fun onQueryTextChange(newText: String): Boolean {
                clearButton.apply {
                    if (newText.isEmpty()) {
                        isEnabled = false
                        setImageDrawable(null)
                    } else {
                        isEnabled = true
                        setImageDrawable(this@ConversationListFragment.resources.getDrawable(R.drawable.ic_search_cross))
                    }
                }
                onSearchTextChanged(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }
        })
    }

    private fun onSearchTextChanged(query: String) {
        viewModel.onSearchTextChanged(query)
    }

    private fun openConversationThread(intent: Intent, conversationId: Long, item: SearchItem) {
        viewModel.getThreadLiveData(conversationId).observe(this) { thread ->
            intent.putExtra("extra.conversation.thread", thread)
            intent.putExtra("extra.conversation.id", conversationId)
            intent.putExtra("extra.conversation.thread.count", (item as SearchItem.HomeScreenThreadItem).homeScreenThread.unseenCount)
            addSharedAttachments(intent)
            startActivity(intent)
        }
    }

    // Passes along content shared into the host activity.
    private fun addSharedAttachments(intent: Intent) {
        activity?.intent?.clipData?.let { intent.clipData = it }
    }
}
