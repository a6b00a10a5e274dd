/*
 * Lets the user pick a conversation or contact as the target of a share sent to the app, then
 * hands the shared content to MessagesActivity. onCreate inflates the binding and runs initViews,
 * which sets up the toolbar and list, starts paging search results into the adapter once the
 * current user is observed, and asks for the permission that fits the intent's MIME type. Typing
 * in the menu's SearchView sends the query to the view model, whose searchState refreshes the
 * list. A tap resolves a thread, directly or through the user's direct thread with an unblock
 * prompt if needed, then launches the chat and finishes.
 */
package com.selmetro.signalmessenger.ui.activities

import app.permission.PermissionFlow
import app.ui.adapter.SearchAdapter
import android.content.Intent
import android.graphics.Color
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.ConversationThread
import app.ui.binding.AllUsersAndGroupListBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import androidx.paging.LoadState
import search.SearchItem
import androidx.core.content.ContextCompat
import app.backup.DataHelper
import app.backup.DialogHelper
import app.backup.showShortToast
import app.conversation.AllUserAndGroupViewModel

class ShareMessageActivity : ChatActivity(), SearchAdapter.OnItemClickListener {
    private val viewModel by lazy { ViewModelProvider(this)[AllUserAndGroupViewModel::class.java] }
    private val progressDialog by lazy { DialogHelper(this) }
    /**
     * Stays null until onCreateOptionsMenu runs, so the toolbar handler and isSearchQueryEmpty
     * check for null before using it.
     */
    private var searchView: SearchView?=null
    lateinit var binding: AllUsersAndGroupListBinding
    private lateinit var shareMessageAdapter: SearchAdapter

    /**
     * Codes 57 and 7 are the ones handleIntentType passes to startRequest, so a granted request
     * re-enters that method and the same branch tries again.
     */
    override fun onPermissionGranted(requestCode: Int) {
        when(requestCode){
            57->{
                handleIntentType()
            }
            7 ->{
                handleIntentType()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AllUsersAndGroupListBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViews()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.chat_forward_screen_menu, menu)
        searchView = menu.findItem(R.id.action_search)?.actionView as SearchView
        searchView?.queryHint = getString(R.string.search)
        searchView?.findViewById<View>(R.id.search_plate)?.setBackgroundColor(Color.TRANSPARENT)
        // Clearing the edit frame's left margin and lifting maxWidth lets the expanded search
        // field fill the whole toolbar.
        val editFrame = searchView!!.findViewById<View>(R.id.search_edit_frame) as LinearLayout
        val lp = editFrame.layoutParams as LinearLayout.LayoutParams
        lp.leftMargin = 0
        searchView?.maxWidth = Int.MAX_VALUE
        val closeButton = searchView!!.findViewById<View>(R.id.search_close_btn) as ImageView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String?): Boolean {
                return true
            }

            // Every keystroke goes to the view model; the close button is hidden while the query
            // is empty.
            override fun onQueryTextChange(s: String?): Boolean {
                viewModel.setSearchQuery(s)
                closeButton.visibility = if (s!!.isEmpty()) View.GONE else View.VISIBLE
                return true
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * An open search is collapsed first, and its text is cleared through setQuery with submit
     * true; only a closed search cancels the activity. Returning true consumes every menu item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (searchView != null && !searchView!!.isIconified) {
                    if (searchView!!.query!!.length > 0) {
                        searchView!!.setQuery("", true)
                    }
                    searchView!!.isIconified = true
                } else {
                    this.setResult(RESULT_CANCELED)
                    finish()
                }
            }
        }
        return true
    }

    /**
     * setupRecyclerView must run first: the observers and loaders below use the lateinit
     * shareMessageAdapter, and reading it earlier throws UninitializedPropertyAccessException.
     */
    private fun initViews() {
        setupRecyclerView()
        observeUnblockState()
        observeScrollReset()
        handleIntentType()
    }
    

    private fun observeScrollReset() {
        // Each searchState emission reloads the paged data; a true value also jumps the list back
        // to the top.
        viewModel.searchState.observe(this) { shouldResetScroll ->
            shareMessageAdapter.refresh()
            if (shouldResetScroll) binding.userAndGroupList.scrollToPosition(0)
        }
    }

    // Contact shares and other shares need different permissions before the threads are loaded
    private fun handleIntentType() {
        if ( intent.type in DataHelper.contactMimeTypes()){
            // When startRequest returns false nothing is loaded here, and the progress dialog
            // stays hidden until a later onPermissionGranted call re-enters this method.
            if (permissionHelper.startRequest(PermissionFlow.REQUEST_CONTACT_ATTACH, 57)) {
                progressDialog.showProgress(getString(R.string.please_wait))
                loadThreads()
            }
        }else{
            if (permissionHelper.startRequest(PermissionFlow.REQUEST_STORAGE_SHARE, 7)) {
                progressDialog.showProgress(getString(R.string.please_wait))
                loadThreads()
            }
        }
    }

    private fun loadUsers() {
        lifecycleScope.launch {
            // collectLatest drops work on an older PagingData as soon as a newer one arrives, so
            // the adapter always receives the latest search result.
            viewModel.searchResults.collectLatest {
                shareMessageAdapter.submitData(it)
            }
        }
    }

    private fun setupRecyclerView() {
        setupToolbar()
        val ownerLinkId = storage.ownerLinkId
        shareMessageAdapter = SearchAdapter(this, ownerLinkId)
        binding.userAndGroupList.layoutManager = LinearLayoutManager(this)
        binding.userAndGroupList.adapter = shareMessageAdapter
        shareMessageAdapter.addLoadStateListener {
            if (it.source.refresh is LoadState.NotLoading) {
                // The error text is shown only when the adapter is empty after a NotLoading state;
                // every other update hides it.
                if (shareMessageAdapter.itemCount < 1) {
                    binding.contactLoadingErrorLayout.rootLayout.visibility = View.VISIBLE
                    // isSearchQueryEmpty is true only while a query is typed, so the no-match text
                    // appears during a search and the no-contact text otherwise.
                    binding.contactLoadingErrorLayout.errorText.text=if(isSearchQueryEmpty()) getString(R.string.no_match_found)
                    else getString(R.string.no_contact_found)
                    return@addLoadStateListener
                }
            }
            if (binding.contactLoadingErrorLayout.rootLayout.visibility != View.GONE)
                binding.contactLoadingErrorLayout.rootLayout.visibility = View.GONE
        }
    }

    /**
     * Returns true only when the search view exists, is expanded and holds a non-empty query; a
     * collapsed or missing view gives false.
     */
    private fun isSearchQueryEmpty(): Boolean{
        val searchView=this.searchView
        if (searchView != null && !searchView.isIconified) {
            return !(searchView.query==null || searchView.query.isEmpty())
        }
        return false
    }

    /**
     * A conversation item without extraId is shared straight to its thread; one with an extraId,
     * and contact or in-chat user items, go through the user id. Other item types are ignored.
     */
    override fun onItemClick(searchItemUI: SearchItem) {
          when(searchItemUI){
              is SearchItem.ConversationItem->{
                  val contactId=searchItemUI.extraId
                  if(contactId==null) startShareActivity(searchItemUI.thread)
                  else shareToUser(contactId)
              }
              is SearchItem.ContactItem -> shareToUser(searchItemUI.user.id)
              is SearchItem.InChatUserItem ->shareToUser(searchItemUI.user.id)
              else ->Unit
          }
    }

    /**
     * Long clicks have no effect on this screen.
     */
    override fun onItemLongClick(searchItemUI: SearchItem) {
    }

    /**
     * The user row is observed, so each emission runs the check again: a blocked user (blocked
     * greater than zero) gets a confirm dialog that unblocks, while any other user goes on to
     * their direct thread.
     */
    private fun shareToUser(userId: Long) {
        val user = viewModel.observeUser(userId)
        user.observe(this) {
            if (it.blocked > 0) {
                val title = getString(R.string.unblock_confirmation_msg)
                progressDialog.showWarningWithConfirm(title) {
                    unblockContact(it.userId!!, it.id)
                }
            } else openConversation(it.id)
        }
    }

    private fun observeUnblockState() {
        // The paged list is only collected after the current user LiveData emits.
        viewModel.loadCurrentUser().observe(this){
           loadUsers()
        }
    }

    private fun loadThreads() {
        // The progress dialog shown in handleIntentType is closed by each result of processing the
        // share intent.
        viewModel.observeShareIntent(intent).observe(this){
            progressDialog.dismissProgressDialog()
        }
    }


    private fun setupToolbar() {
        binding.appScreensToolbar.toolbar.title = getString(R.string.share_to)
        setSupportActionBar(binding.appScreensToolbar.toolbar)
        binding.appScreensToolbar.toolbar.navigationIcon = ContextCompat.getDrawable(this,R.drawable.arrow_back_white_24)
        // Mirrors the home menu handling: an expanded search is cleared and collapsed, otherwise
        // the activity finishes, here without setting a result.
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener {
            val searchView = this.searchView
            if (searchView != null && !searchView.isIconified) {
                if (searchView.query.isNotEmpty()) searchView.setQuery("", true)
                searchView.isIconified = true
            } else finish()
        }
    }

    private fun openConversation(userId: Long) {
        viewModel.getDirectThread(userId).observe(this){
            // A null thread is ignored, so the picker stays open.
            if(it!=null)startShareActivity(it)
        }
    }

    /**
     * The when picks only the first true flag in the order file shared, file loading, link, text;
     * both file cases send the URI list. If none is true, only the thread and action go out.
     * finish drops the picker from the back stack.
     */
    private fun startShareActivity(conversationThread:ConversationThread) {
        Intent(this, MessagesActivity::class.java).apply {
            putExtra("extra.conversation.thread", conversationThread)
            action = "action.share.file.from.outside"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            when {
                viewModel.isFileShared ->
                    putStringArrayListExtra("attachmentURI", viewModel.sharedFileUris)

                viewModel.isFileLoading ->
                    putStringArrayListExtra("attachmentURI", viewModel.sharedFileUris)

                viewModel.isLinkShared ->
                    putStringArrayListExtra("linkToShare", ArrayList(listOf(viewModel.sharedText)))

                viewModel.isTextShared ->
                    putStringArrayListExtra("textToShare", ArrayList(listOf(viewModel.sharedText)))
            }
            startActivity(this)
            finish()
        }
    }
    /**
     * Called when addUserToThread fails; it closes the saving dialog.
     */
    private fun onUnblockFailed(){
        progressDialog.dismissProgressDialog()
        showShortToast(this,"Something went wrong!!")
    }

    /**
     * Called when addUserToThread succeeds; it closes the saving dialog.
     */
    private  fun onUnblockSucceeded(){
        progressDialog.dismissProgressDialog()
        showShortToast(this,getString(R.string.contact_is_unblocked))
    }
    /**
     * The saving dialog shown here is closed by whichever of onUnblockSucceeded or onUnblockFailed
     * the view model calls.
     */
    private fun unblockContact(userId:String,id:Long){
        progressDialog.showProgress(this.getString(R.string.saving_changes))
        viewModel.addUserToThread(userId, id,{onUnblockSucceeded()}){onUnblockFailed()}
    }
    companion object {
        private const val TAG = "ShareActivity"
    }
}
