/*
 * Lets the user pick a conversation or contact to forward a message to, then opens
 * MessagesActivity with it. onCreate inflates the layout and paged adapter, subscribes to
 * view-model LiveData, lets the view model read the forwarded message from the launching intent,
 * and calls clearLoading. Each user LiveData emission starts collecting paged items into the
 * adapter, and each refresh-state emission refreshes it. Search text goes to the view model on
 * every change. Picking an item resolves it to a thread, possibly after offering to unblock the
 * user, and starts MessagesActivity with the thread, the serialized message and the old message id
 * before finishing.
 */
package com.selmetro.signalmessenger.ui.activities

import app.ui.adapter.ForwardListAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.backup.ContentGsonProvider
import app.backup.DialogHelper
import app.backup.showShortToast
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.ConversationThread
import app.conversation.ChatListViewModel
import app.ui.binding.ForwardChatBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import search.SearchItem
import androidx.core.content.ContextCompat

class ForwardMessageActivity :
    ChatActivity(),
    ForwardListAdapter.OnItemClickListener {

    companion object {
        const val TAG = "ForwardMessageActivity"
        /**
         * The sender and old-message-id keys are read from the intent that started this screen;
         * the conversation key and the old message id are written into the intent for
         * MessagesActivity.
         */
        const val EXTRA_FORWARDED_CONVERSATION = "extra.forwarded.conversation"
        const val EXTRA_FORWARDED_SENDER_ID = "extra.forwarded.sender.id"
        const val EXTRA_FORWARDED_OLD_MESSAGE_ID = "extra.forwarded.old.message.id"
    }

    /**
     * Created on first access, scoped to this activity through ViewModelProvider.
     */
    private val forwardViewModel: ChatListViewModel by lazy { ViewModelProvider(this).get(ChatListViewModel::class.java) }
    private val progressDialog: DialogHelper by lazy { DialogHelper(this) }

    private var searchView: SearchView? = null
    lateinit var binding: ForwardChatBinding
    private lateinit var forwardMessageAdapter: ForwardListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }

    /**
     * setupRecyclerView must run first: the observer callbacks use the lateinit binding and
     * forwardMessageAdapter, which would throw if read before assignment.
     */
    private fun initialize() {
        setupRecyclerView()
        setupObservers()
        readForwardedMessageFromIntent()
        loadContacts()
    }

    private fun readForwardedMessageFromIntent() {
        forwardViewModel.readForwardedMessage(intent)
    }

    private fun collectSearchResults() {
        // lifecycleScope cancels this collector when the activity is destroyed; collectLatest
        // abandons an in-progress submitData when newer PagingData arrives.
        lifecycleScope.launch {
            forwardViewModel.getPagedItems().collectLatest {
                forwardMessageAdapter.submitData(it)
            }
        }
    }

    private fun setupRecyclerView() {
        binding = ForwardChatBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        setupToolbar()

        // The activity itself is the click listener, so taps come back through onItemClick and
        // onItemLongClick.
        forwardMessageAdapter = ForwardListAdapter(this@ForwardMessageActivity, storage.ownerLinkId)

        binding.allThreadsRecyclerView.layoutManager = LinearLayoutManager(this@ForwardMessageActivity)
        binding.allThreadsRecyclerView.adapter = forwardMessageAdapter

        // Show the empty-state layout once loading finished without any items, hide it otherwise
        forwardMessageAdapter.addLoadStateListener { loadState ->
            if (loadState.source.refresh is LoadState.NotLoading && forwardMessageAdapter.itemCount < 1) {
                binding.contactLoadingErrorLayout.rootLayout.visibility = View.VISIBLE
                // For example, with search expanded and "ab" typed but no results, the text is
                // no_match_found; with search collapsed or empty it is no_contact_found.
                binding.contactLoadingErrorLayout.errorText.text = if (hasActiveQuery()) {
                    getString(R.string.no_match_found)
                } else {
                    getString(R.string.no_contact_found)
                }
            } else if (binding.contactLoadingErrorLayout.rootLayout.visibility != View.GONE) {
                binding.contactLoadingErrorLayout.rootLayout.visibility = View.GONE
            }
        }
    }

    private fun setupToolbar() {
        binding.appScreensToolbar.toolbar.title = getString(R.string.forward_to)

        binding.appScreensToolbar.toolbar.navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener { finish() }
        setSupportActionBar(binding.appScreensToolbar.toolbar)
    }

    /**
     * An expanded search view absorbs the back press by collapsing; only a collapsed one lets the
     * screen close.
     */
    override fun onBackPressed() {
        if (!searchView!!.isIconified) {
            searchView!!.isIconified = true
            return
        } else {
            super.onBackPressed()
        }
    }

    private fun setupObservers() {
        observeSearchState()
        observeContacts()
    }

    private fun observeContacts() {
        forwardViewModel.getCurrentUserLiveData().observe(this@ForwardMessageActivity) {
            collectSearchResults()
        }
    }

    private fun observeSearchState() {
        // The flag decides whether the list also jumps back to the first row after the refresh.
        forwardViewModel.getRefreshState().observe(this@ForwardMessageActivity) { shouldResetScroll ->
            forwardMessageAdapter.refresh()
            if (shouldResetScroll) binding.allThreadsRecyclerView.scrollToPosition(0)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.chat_forward_screen_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // The view is kept so onBackPressed, hasActiveQuery and onOptionsItemSelected can check
        // its state.
        searchView = searchItem?.actionView as SearchView
        searchView?.queryHint = getString(R.string.search)
        // Colour 0 is fully transparent, removing the underline plate behind the text.
        searchView?.findViewById<View>(R.id.search_plate)?.setBackgroundColor(0)

        val searchParams =
            (searchView!!.findViewById<View>(R.id.search_edit_frame) as LinearLayout).layoutParams as LinearLayout.LayoutParams
        searchParams.leftMargin = 0

        // Int.MAX_VALUE lets the expanded search view fill the toolbar's width.
        searchView?.maxWidth = Int.MAX_VALUE
        val closeButton =
            searchView!!.findViewById<View>(R.id.search_close_btn) as ImageView
        searchView?.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                // Submit is consumed without action because filtering already happens as the text
                // changes.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return true
                }

                override fun onQueryTextChange(query: String?): Boolean {
                    // Every keystroke is forwarded, so the list filters live; the close button is
                    // hidden while the text is empty.
                    forwardViewModel.setSearchQuery(query)
                    when (query!!.isEmpty()) {
                        true -> closeButton.visibility = View.GONE
                        false -> closeButton.visibility = View.VISIBLE
                    }
                    return true
                }
            },
        )

        return super.onCreateOptionsMenu(menu)
    }

    private fun hasActiveQuery(): Boolean {
        // True only when search is expanded and holds text; a null searchView gives false.
        return searchView?.isIconified?.not() == true && searchView?.query?.isNotEmpty() == true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                when {
                    // An expanded search view is cleared and collapsed instead of leaving the screen
                    searchView != null && searchView?.isIconified!!.not() -> {
                        if (searchView?.query?.isNotEmpty()!!) {
                            // Clearing before collapsing sends an empty query through
                            // onQueryTextChange, so the view model's filter resets too.
                            searchView?.setQuery("", true)
                        }
                        searchView?.isIconified = true
                    }

                    else -> {
                        setResult(RESULT_CANCELED); finish()
                    }
                }
            }
        }

        // Always returns true, so every menu item counts as handled here.
        return true
    }

    override fun onItemClick(searchItemUI: SearchItem) {
        when (searchItemUI) {
            is SearchItem.ConversationItem -> {
                // A conversation item carrying an extraId is opened through the user lookup by
                // that id; without one its own thread is opened directly.
                when (val extraId = searchItemUI.extraId) {
                    null -> {
                        openThread(searchItemUI.thread)
                    }

                    else -> {
                        openUserConversation(extraId)
                    }
                }
            }

            is SearchItem.ContactItem -> {
                openUserConversation((searchItemUI).user.id)
            }

            is SearchItem.InChatUserItem -> {
                openUserConversation((searchItemUI).user.id)
            }

            else -> {}
        }
    }

    private fun loadContacts() {
        // Runs last in initialize, after the forwarded message has been read from the intent.
        forwardViewModel.clearLoading()
    }

    override fun onItemLongClick(searchItemUI: SearchItem) {
    }

    private fun openUserConversation(userId: Long) {
        // Unblocked or unknown users go straight to the direct-thread lookup; a blocked user first
        // gets a confirmation, and confirming only unblocks without opening a thread.
        forwardViewModel.getUserById(userId).observe(this) {
            if (it != null && it.blocked > 0) {
                val message = getString(R.string.unblock_confirmation_msg)
                progressDialog.showWarningWithConfirm(message) { unblockUser(it.userId!!, it.id) }
            } else {
                // The thread is opened only once the LiveData delivers a non-null thread.
                forwardViewModel.getDirectThread(userId).observe(this) { thread ->
                    thread?.let { openThread(it) }
                }
            }
        }
    }

    private fun openThread(conversationThread: ConversationThread) {
        forwardViewModel.forwardedMessage?.let {
            val senderId = intent.getStringExtra(EXTRA_FORWARDED_SENDER_ID)
            // The forwarded message's sender is replaced by the launching intent's extra, or an
            // empty string when that extra is missing.
            it.senderId = senderId ?: ""
        }

        // Read before the local val below shadows the activity's intent; after that, intent names
        // the new Intent.
        val forwardedOldMessageId = intent.getStringExtra(EXTRA_FORWARDED_OLD_MESSAGE_ID)

        val intent = Intent(this, MessagesActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MessagesActivity in the task and clears
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("extra.conversation.thread", conversationThread)
        // Gson turns the message into JSON; a null forwardedMessage becomes the text "null".
        intent.putExtra(EXTRA_FORWARDED_CONVERSATION, ContentGsonProvider.getParser().toJson(forwardViewModel.forwardedMessage))
        intent.putExtra(EXTRA_FORWARDED_OLD_MESSAGE_ID, forwardedOldMessageId)
        startActivity(intent)
        // Finishing keeps this picker off the back stack once the chat opens.
        finish()
    }

    private fun unblockUser(userId: String, id: Long) {
        // Both callbacks dismiss this progress dialog before showing a toast.
        progressDialog.showProgress(getString(R.string.saving_changes))
        forwardViewModel.followUser(
            userId,
            id,
            { showUnblockSuccess() },
            { showUnblockFailure() },
        )
    }

    private fun showUnblockSuccess() {
        progressDialog.dismissProgressDialog()
        val message = getString(R.string.contact_is_unblocked)
        showShortToast(this, message)
    }

    private fun showUnblockFailure() {
        progressDialog.dismissProgressDialog()
        showShortToast(this, "Something went wrong!!")
    }
}
