/*
 * A dialog that lets the user pick people from a conversation thread to call, search among them,
 * and either confirm the chosen people or create a shareable room instead. newInstance puts the
 * thread and the video flag into the arguments and holds the callback on the instance.
 * onViewCreated reads those arguments, builds the two lists, observes the view model's users and
 * then loads them. Selection is tracked in three places that must stay in step: each User's
 * selected flag, viewModel.selectedUsers, and the two adapters. The selection handlers update all
 * three.
 */
package app.garvaza

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dagger.hilt.android.AndroidEntryPoint
import app.auth.BackupStore
import app.backup.ToastHelper
import app.calls2.UserRepository
import app.ui.adapter.ItemSpacingDecoration
import app.ui.adapter.SelectedUserAdapter
import app.ui.adapter.UserListAdapter
import app.ui.binding.CallUserChooserBinding

import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.JanusCreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.viewmodels.CallUserChooserViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.collections.ArrayList

/**
 * Implements the listener interfaces of both adapters, so clicks in the full list and removals
 * from the selected strip both come back to this fragment.
 */
@AndroidEntryPoint
class CallUserChooserFragment : BaseDialogFragment(), UserListAdapter.OnUserActionListener, SelectedUserAdapter.OnUserActionListener {

    /**
     * The three lateinit fields are set only in setupViews, so the scroll listener and the
     * selection handlers must not run before it.
     */
    private lateinit var selectedUserListAdapter: SelectedUserAdapter
    private lateinit var allUsersLayoutManager: LinearLayoutManager
    private lateinit var allUserListAdapter: UserListAdapter
    /**
     * Set only by newInstance. When it is null, every callback?. call here does nothing.
     */
    private var callback: CallUserChooserCallback? = null
    private val viewModel: CallUserChooserViewModel by viewModels()

    private val appComponent: BackupStore by lazy {
        (requireContext().applicationContext as MyApp).persistenceStorage
    }

    /**
     * Lazy because requireContext throws before the fragment is attached, so first use must come
     * after attachment.
     */
    private val toastHelper by lazy {
        ToastHelper(requireContext())
    }

    private val inputMethodManager by lazy {
        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    // Hides the keyboard as soon as the user starts dragging the user list
    private val allUsersScrollListener = object : RecyclerView.OnScrollListener() {
        // Only a drag hides the keyboard, and only when the list has items. Flings and settling
        // leave it alone.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    if (allUserListAdapter.itemCount != 0) {
                        hideKeyboard()
                    }
                }
            }
        }
    }

    /**
     * Runs on the main dispatcher, so the owner lookup in onRoomCreateResult can call joinRoom
     * directly, which needs the activity. getCoroutineScope hands this same scope to other code.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Used here only to look up the owner user when a room has been created.
     */
    private val roomRepository by lazy {
        UserRepository(
            requireActivity().application,
            (requireActivity().application as MyApp).database
        )
    }


    companion object {
        const val TAG = "CallUserChooserFragment"
        const val VIDEO_CALL_KEY = "is_video_call"
        const val THREAD_KEY = "thread"
        /**
         * Checked before the toggle in onUserSelectionChanged. Once 50 are selected, a click on a
         * list row only shows the toast, even for a user already selected. Removal through the
         * strip uses onUserRemoved, which has no such check.
         */
        private const val MAX_PARTICIPANTS = 50

        /**
         * The thread and the flag go into arguments, which readArguments reads back. The callback
         * goes on the instance, not the bundle.
         */
        fun newInstance(
            thread: ConversationThread,
            isVideoCall: Boolean,
            callback: CallUserChooserCallback
        ) = app.garvaza.CallUserChooserFragment().apply {
            this.arguments = Bundle().apply {
                putParcelable(THREAD_KEY, thread)
                putBoolean(VIDEO_CALL_KEY, isVideoCall)
            }
            this.callback = callback
        }
    }

    private var _binding: CallUserChooserBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window, the !! throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var thread: ConversationThread
    private var isVideoCall: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated from the fragment's own layoutInflater. The container is not passed in.
        _binding = CallUserChooserBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Hides the keyboard, then clears the view model's selection so the next opening starts empty,
     * then tells the callback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hideKeyboard()
        viewModel.clearSelectedUsers()
        callback?.onCallUserChooserDismissed()
    }

    /**
     * readArguments must run first: setupViews reads isVideoCall for the call icon, and
     * loadThreadUsers depends on viewModel.conversationThread. The observer is attached before the
     * load so the first result reaches updateUserList.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        readArguments()
        setupViews()
        observeUsers()
        viewModel.loadThreadUsers()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views. After this, binding, hasSearchText and hideKeyboard all throw.
        _binding = null
    }

    override fun onUserClicked(user: User) {

    }

    /**
     * Flips the flag rather than using the selected argument. Example: with 2 already chosen, a
     * third selection makes the size 3, and the strip scrolls to position 2, its last entry. The
     * create-room row is shown only while nothing is selected.
     */
    override fun onUserSelectionChanged(user: User, selected: Boolean) {
        if (viewModel.selectedUsers.size >= MAX_PARTICIPANTS) {
            toastHelper.showResToast(R.string.max_participants_reached_to_call, 0)
            return
        }

        user.selected = !user.selected

        if (user.selected) {
            allUserListAdapter.markUserSelected(user)
            viewModel.addSelectedUser(user)

            selectedUserListAdapter.setUsers(viewModel.selectedUsers)
            // Moves the selected list to its last entry
            binding.selectedUserListView.smoothScrollToPosition(viewModel.selectedUsers.size - 1)
            if (viewModel.selectedUsers.size > 0) {
                binding.llCreateRoom.visibility = View.GONE
            } else {
                binding.llCreateRoom.visibility = View.VISIBLE
            }

        } else {
            deselectUser(user)
        }



    }

    private fun onCreateRoomClick(view: View?) {
        createRoom()
    }

    /**
     * Each click asks the view model for a new room LiveData and attaches roomCreatedObserver to
     * it.
     */
    private fun createRoom() {
        binding.pbLoading.visibility = View.VISIBLE
        observeRoomCreation()

    }

    /**
     * On success, the owner is fetched and the link is built as webUrl + "?code=" + webPassword.
     * For example, webUrl U and password P give "U?code=P". The owner's name changes only the
     * roomMsg text; both branches pass the same link.
     */
    private fun onRoomCreateResult(result: Resource<JanusCreateRoomResponse>) {
        if (result is Resource.Success) {

            coroutineScope.launch {
                val user = roomRepository.getOwnerUser()

                result.data.let {
                    user?.name?.let { userName ->
                        joinRoom(
                            "Join $userName's room: "+it.webUrl+"?code="+it.webPassword,
                            it.webUrl+"?code="+it.webPassword
                        )
                    } ?: run {
                        joinRoom(
                            "Join room: "+it.webUrl+"?code="+it.webPassword,
                            it.webUrl+"?code="+it.webPassword
                        )
                    }
                }

            }

        }
        // A failure shows the exception message as a short toast. Any other result does nothing
        // here.
        if (result is Resource.Failure) {
            Toast.makeText(context, result.exception.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * If the call service throws, dismiss is skipped, the dialog stays open and only the stack
     * trace is printed.
     */
    private fun joinRoom(roomMsg: String, webLink: String) {
        try {
            JanusCallService.handlePelsaTiaLinkWithUrl(requireActivity(), webLink, true)
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun observeRoomCreation() {
        // Observes with the fragment itself as lifecycle owner, so it stays attached until the
        // fragment is destroyed, not just its view.
        viewModel.createRoom().observe(this, roomCreatedObserver)
    }

    private fun observeUsers() {
        viewModel.users.observe(this) {
            updateUserList(it)
        }
    }

    /**
     * An empty list leaves the adapter empty. The no-match text appears only when a search is
     * active, so an empty thread with no search shows neither text nor rows. The result also hides
     * the loading spinner.
     */
    private fun updateUserList(userList: List<User>) {
        allUserListAdapter.clearUsers()
        if(!userList.isNullOrEmpty()) {
            allUserListAdapter.setUsers(userList)
        }

        binding.tvNoMatch.visibility = if(userList.isEmpty() && hasSearchText) View.VISIBLE else View.GONE
        binding.pbLoading.visibility = View.GONE
    }

    /**
     * A single observer instance, reused for every room LiveData that createRoom returns.
     */
    private val roomCreatedObserver: Observer<Resource<JanusCreateRoomResponse>> =
        Observer { onRoomCreateResult(it) }

    /**
     * Reads the view, so it is valid only while the binding is set.
     */
    private val hasSearchText: Boolean
        get() = !TextUtils.isEmpty(binding.etSearch.text)

    private fun setupViews() {
        binding.ivCall.setImageResource(if(isVideoCall) R.drawable.rounded_video_call else R.drawable.rounded_audio_call)

        allUserListAdapter = UserListAdapter(requireContext(), this, "")
        selectedUserListAdapter = SelectedUserAdapter(requireContext(), this)

        val spacing =  ItemSpacingDecoration(0, 80)


        binding.allUsersListView.setAdapter(allUserListAdapter)
        allUsersLayoutManager = LinearLayoutManager(requireContext())
        binding.allUsersListView.setLayoutManager(allUsersLayoutManager)


        binding.allUsersListView.addItemDecoration(spacing)


        binding.allUsersListView.setNestedScrollingEnabled(false)
        binding.allUsersListView.setNestedScrollingEnabled(false)
        binding.allUsersListView.addOnScrollListener(allUsersScrollListener)

        binding.selectedUserListView.setAdapter(selectedUserListAdapter)
        val layoutManager = LinearLayoutManager(requireContext())
        // The selected users appear as a horizontal strip above the full list.
        layoutManager.orientation = RecyclerView.HORIZONTAL
        binding.selectedUserListView.setLayoutManager(layoutManager)


        binding.ivCall.setOnClickListener { view: View -> this.onConfirmClick(view) }
        binding.ivSearch.setOnClickListener { view: View -> this.onSearchOpenClick(view) }
        binding.ivBackSearch.setOnClickListener { view: View -> this.onSearchClearClick(view) }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Every keystroke is forwarded to the view model. The filtered result comes back
                // through viewModel.users to updateUserList.
                viewModel.searchUsers(s?.toString())
            }
        })
        binding.etSearch.setOnEditorActionListener { view: TextView, actionId: Int, event: KeyEvent? ->
            this.onSearchEditorAction(
                view,
                actionId,
                event
            )
        }
        binding.llCreateRoom.setOnClickListener { view: View -> this.onCreateRoomClick(view) }
    }

    /**
     * Does nothing with an empty selection. Because onUsersChosen runs before dismiss, and dismiss
     * leads to onDismiss, the callback gets onUsersChosen first and onCallUserChooserDismissed
     * after it.
     */
    private fun onConfirmClick(view: View?) {
        if (viewModel.hasSelectedUsers()) {

            hideKeyboard()
            callback?.onUsersChosen(viewModel.getSelectedUserIds(), isVideoCall)
            dismiss()
        }
    }

    private fun onSearchOpenClick(view: View?) {
        // INVISIBLE keeps the title bar's space, so the search bar takes its place without
        // shifting the layout.
        binding.llTopBarTitle.visibility = View.INVISIBLE
        binding.llTopBarSearch.visibility = View.VISIBLE
        showKeyboard()
        binding.etSearch.requestFocus()
    }

    private fun onSearchClearClick(view: View?) {
        // Clearing the text fires the TextWatcher, so searchUsers runs again with an empty string.
        binding.etSearch.setText("")
        binding.llTopBarSearch.visibility = View.INVISIBLE
        binding.llTopBarTitle.visibility = View.VISIBLE
        hideKeyboard()
    }

    // 3 is the IME "search" action
    private fun onSearchEditorAction(
        textView: TextView?,
        i: Int,
        keyEvent: KeyEvent?
    ): Boolean {
        // Returning false for other actions leaves them to the default handling. Returning true
        // marks the search action as consumed.
        if (i != 3) return false
        hideKeyboard()
        return true
    }

    private fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(binding.etSearch.windowToken, 0)
    }

    private fun showKeyboard() {
        // toggleSoftInput flips the keyboard state, so it hides the keyboard if it is already
        // showing.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * The user goes back into the full list first. With a search active, the search is rerun so
     * the list still matches the filter. Otherwise the whole list is redrawn. Then the view model
     * and the strip are updated, and the create-room row reappears once the selection is empty.
     */
    private fun deselectUser(user: User) {
        user.selected = false

        allUserListAdapter.addUserToList(user)

        if (hasSearchText) {
            viewModel.searchUsers(binding.etSearch.text?.toString())
        } else {
            allUserListAdapter.notifyDataSetChanged()
        }

        viewModel.removeSelectedUser(user)

        selectedUserListAdapter.setUsers(viewModel.selectedUsers)

        if (viewModel.selectedUsers.size > 0) {
            binding.llCreateRoom.visibility = View.GONE
        } else {
            binding.llCreateRoom.visibility = View.VISIBLE
        }
    }

    /**
     * Called through an adapter listener. The call button is shown only while at least one user is
     * selected.
     */
    override fun onSelectedCountChanged(userSize: Int) {
        if (userSize == 0) {
            binding.ivCall.visibility = View.GONE
        } else {
            binding.ivCall.visibility = View.VISIBLE
        }
    }

    /**
     * Removal from the strip shares deselectUser with a toggle in the full list.
     */
    override fun onUserRemoved(user: User) {
        deselectUser(user)
    }

    /**
     * Throws if the thread argument is missing, so the fragment must be created with these
     * arguments.
     */
    private fun readArguments() {
        // newInstance puts the ConversationThread under THREAD_KEY.
        thread = requireArguments().getParcelable(THREAD_KEY)!!
        viewModel.conversationThread = thread
        isVideoCall = requireArguments().getBoolean(VIDEO_CALL_KEY)
    }

    /**
     * Implemented by whoever opens the chooser. The ids come from viewModel.getSelectedUserIds.
     */
    interface CallUserChooserCallback {
        fun onUsersChosen(userIds: ArrayList<Long>, isVideoCall: Boolean)
        fun onCallUserChooserDismissed()
    }

    fun getCoroutineScope(): CoroutineScope {
        return coroutineScope
    }

    override fun onUserLongClicked(user: User) {
    }
}
