/*
 * Lets the user pick users from a paged, searchable list, shows the picks in a horizontal strip,
 * and then either returns them to the caller or opens group creation. The intent action sets the
 * view model's mode, which decides what the forward button does. Each selection change goes
 * through the view model first. Both adapters are then refreshed from its user list, so the strip
 * and the check marks in the paged list stay in step. Search text is forwarded to the view model,
 * which drives the paged items flow that the list adapter consumes.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.SearchItemAdapter
import app.ui.adapter.SelectedUserAdapter
import app.ui.binding.UserChooserBinding
import com.ccp.comm.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import app.conversation.AddMemberViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import search.SearchItem
import app.call.status.ChatHelper

/**
 * Acts as its own click listener for both the paged search list and the strip of selected users.
 */
class UserChooserActivity : ChatActivity(), SearchItemAdapter.OnItemClickListener,
    SelectedUserAdapter.OnUserActionListener {
    /**
     * Scoped to this activity through ViewModelProvider, so the selection, mode and exclusions
     * survive configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[AddMemberViewModel::class.java]
    }

    private val tag = "UserChooserActivity"
    private lateinit var userChooserPagingDataAdapter: SearchItemAdapter
    lateinit var selectedUserListAdapter: SelectedUserAdapter
    private lateinit var binding: UserChooserBinding
    private var searchView: SearchView? = null


    /**
     * Only request code 50 is handled. Other codes are ignored, and the denial is reported through
     * ChatHelper with the application as context.
     */
    override fun onPermissionDenied(requestCode: Int) {
        if (requestCode == 50) {
            Toast.makeText(
                this,
                "Permission is required! Please allow the permission and try again!",
                Toast.LENGTH_LONG
            ).show()

            (application as MyApp).apply {
                ChatHelper.trackPermissionSelect(
                    this,
                    this@UserChooserActivity.getString(R.string.firebase_event_permission_contact_denied)
                )
            }

        }
    }

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == 50) {
            (application as MyApp).apply {
                ChatHelper.trackPermissionSelect(
                    this,
                    this@UserChooserActivity.getString(R.string.firebase_event_permission_contact_allowed)
                )

            }
        }
    }

    /**
     * The button is hidden only when nothing is selected and the mode is not CREATE_GROUP. For
     * example, a count of 0 in CREATE_GROUP mode still shows it, while 0 in add-member mode hides
     * it.
     */
    override fun onSelectedCountChanged(userSize: Int) {
        binding.forwardButton.visibility =
            if (userSize == 0 && viewModel.mode != CREATE_GROUP) View.GONE else View.VISIBLE
    }

    override fun onUserRemoved(user: User) {
        deselectUser(user)
    }
    /**
     * The view model is updated first because both adapters read from viewModel.users. The strip
     * then scrolls to its last entry so the newest pick is visible.
     */
    private fun selectUser(user: User) {
        viewModel.addUser(user)
        selectedUserListAdapter.setUsers(viewModel.users)

        binding.selectedUserList.scrollToPosition(viewModel.users.size - 1)
        userChooserPagingDataAdapter.setContactSelected(user, true)

        // Clearing the query fires onQueryTextChange with empty text, which resets the view
        // model's search and brings back the full list after a pick. Passing false means the query
        // is not submitted.
        if (!TextUtils.isEmpty(searchView?.query)) {
            searchView?.setQuery("", false)
        }


    }

    /**
     * Mirrors selectUser but leaves the search query untouched.
     */
    private fun deselectUser(user: User) {
        viewModel.removeUser(user)
        selectedUserListAdapter.setUsers(viewModel.users)
        userChooserPagingDataAdapter.setContactSelected(user, false)
    }


    /**
     * Intent actions other than the two handled here leave the mode at the view model's current
     * value. In add-member mode, the confirmation text is stored in lastQuery, and the ids from
     * the "existingGroupMembers" extra, or an empty list, become excludeIds.
     */
    private fun handleIntent() {
        when (intent.action) {
            ADD_MEMBER_TO_GROUP -> {
                viewModel.lastQuery = intent.getStringExtra(EXTRA_CONFIRM_TEXT)
                viewModel.mode = ADD_MEMBER_TO_GROUP


                viewModel.excludeIds = (
                    intent.getStringArrayListExtra("existingGroupMembers") ?: arrayListOf()
                )
                viewModel.mode
            }

            CREATE_GROUP -> viewModel.mode = CREATE_GROUP
        }

    }

    /**
     * setupUI must run first because the observers and onSelectedCountChanged use the lateinit
     * binding and adapters. handleIntent must come before the visibility update because that
     * update depends on the mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUI()
        handleIntent()
        observeSelectionChanged()
        observePagingData()

        onSelectedCountChanged(0)
    }

    /**
     * Only in-chat user items and contact items carry a user; other item kinds do nothing. The
     * item's current selected flag decides whether the click selects or deselects.
     */
    override fun onItemClick(searchItemUI: SearchItem) {
        val user = when (searchItemUI) {
            is SearchItem.InChatUserItem -> searchItemUI.user
            is SearchItem.ContactItem -> searchItemUI.user
            else -> null
        }

        user?.let {
            if (!searchItemUI.selected) {
                selectUser(it)
            } else {
                deselectUser(it)
            }
        }
    }

    override fun onItemLongClick(searchItemUI: SearchItem) {
    }

    /**
     * Each emission refreshes the paged list. It jumps back to the top only when the emitted flag
     * is true.
     */
    private fun observeSelectionChanged() {
        viewModel.selectionChanged.observe(this) { shouldResetScroll ->
            userChooserPagingDataAdapter.refresh()
            if (shouldResetScroll) {
                binding.allUsersList.scrollToPosition(0)
            }
        }
    }

    private fun observePagingData() {
        // collectLatest cancels an unfinished submitData when newer PagingData arrives.
        // lifecycleScope stops collection when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.itemsFlow.collectLatest { items ->
                userChooserPagingDataAdapter.submitData(items)

            }

        }
    }

    private fun setupUI() {
        binding = UserChooserBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        selectedUserListAdapter = SelectedUserAdapter(this, this)
        binding.selectedUserList.apply {
            adapter = selectedUserListAdapter
            layoutManager = LinearLayoutManager(this@UserChooserActivity, RecyclerView.HORIZONTAL, false)
        }

        userChooserPagingDataAdapter = SearchItemAdapter(this)

        binding.allUsersList.apply {
            adapter = userChooserPagingDataAdapter
            layoutManager = LinearLayoutManager(this@UserChooserActivity)

        }

        // In add-member mode, the selection is returned at once when there is no confirmation
        // text. Otherwise a dialog showing that text must be confirmed first. Every other mode
        // opens group creation instead.
        binding.forwardButton.setOnClickListener {
            if (viewModel.mode == ADD_MEMBER_TO_GROUP) {
                if (viewModel.lastQuery == null) {
                    finishWithSelection()
                } else {
                    // Ask for confirmation before returning the selection
                    MaterialAlertDialogBuilder(this, 0)
                        .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                            dialog?.dismiss()
                            finishWithSelection()
                        }
                        .setNegativeButton(R.string.cancel) { dialog, _ ->
                            dialog?.dismiss()
                        }
                        .setMessage(viewModel.lastQuery)
                        .setCancelable(true)
                        .create()
                        .show()
                }
            } else {
                openCreateGroup()
            }
        }

        // Shows the empty-state view when loading finished without any items
        userChooserPagingDataAdapter.addLoadStateListener { state ->
            val shouldShow =
                state.source.refresh is LoadState.NotLoading && userChooserPagingDataAdapter.itemCount < 1
            // The empty view shows only when the source refresh is not loading and the adapter
            // holds no items. Its text depends on whether a search is active.
            if (shouldShow) {
                binding.contactLoadingErrorLayout.errorView.visibility = View.VISIBLE
                binding.contactLoadingErrorLayout.errorText.text =
                    if (isSearching()) getString(R.string.no_match_found)
                    else getString(R.string.no_contact_found)


            } else if (binding.contactLoadingErrorLayout.errorView.visibility != View.GONE) {
                binding.contactLoadingErrorLayout.errorView.visibility = View.GONE
            }

        }

        setupToolbar()
    }


    /**
     * deselectAll(clear = false) is called before viewModel.users is read into the result extra.
     * The caller receives the list under EXTRA_SELECTED_USER with RESULT_OK.
     */
    private fun finishWithSelection() {
        val resultIntent = Intent()
        viewModel.deselectAll(clear = false)
        resultIntent.putExtra(EXTRA_SELECTED_USER, viewModel.users)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * True only when the search view exists, is expanded and holds a non-empty query.
     */
    private fun isSearching(): Boolean {
        return searchView != null && !searchView!!.isIconified && (searchView?.query?.isNotEmpty() == true)
    }

    /**
     * Passes the view model's copyUsers() result and keeps this activity open underneath.
     */
    private fun openCreateGroup() {
        val intent = Intent(this, CreateGroupWithSelectedUserActivity::class.java)
        intent.putExtra(EXTRA_SELECTED_USER, viewModel.copyUsers())
        startActivity(intent)
    }

    private fun setupToolbar() {
        binding.appScreensToolbar.toolbar.title = getString(R.string.contacts)
        binding.appScreensToolbar.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
        setSupportActionBar(binding.appScreensToolbar.toolbar)

        // Leaving through the back arrow sets no result, so a caller waiting for one gets
        // Android's default RESULT_CANCELED.
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * searchView stays null until the menu is built, which is why isSearching and selectUser
     * null-check it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_user_list, menu)
        val item = menu.findItem(R.id.action_search)
        item.let {
            searchView = it.actionView as SearchView
            searchView?.queryHint = getString(R.string.search)
            searchView?.findViewById<View>(R.id.search_plate)?.setBackgroundColor(Color.TRANSPARENT)

            val closeBtn = searchView!!.findViewById<View>(R.id.search_close_btn) as ImageView
            (searchView?.findViewById<LinearLayout>(R.id.search_edit_frame)?.layoutParams as LinearLayout.LayoutParams).leftMargin =
                0
            // Int.MAX_VALUE lets the expanded search field take the full toolbar width.
            searchView?.maxWidth = Int.MAX_VALUE
            searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submit is consumed without action because filtering already happens on every
                // text change.
                override fun onQueryTextSubmit(query: String?): Boolean = true
                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.setSearchQuery(newText)
                    // The close button is enabled and drawn only while there is text, so an empty
                    // field shows no clear icon.
                    if (newText.isNotEmpty()) {
                        closeBtn?.isEnabled = true
                        closeBtn?.setImageDrawable(ContextCompat.getDrawable(this@UserChooserActivity, R.drawable.ic_search_cross))
                    } else {
                        closeBtn?.isEnabled = false
                        closeBtn?.setImageDrawable(null)
                    }
                    return true
                }
            })

            searchView.apply {
                // On expanding with an empty query, the close button is hidden again, since no
                // text change event has set its state yet.
                this?.setOnSearchClickListener {
                    if (searchView?.query!!.isEmpty()) {
                        closeBtn?.isEnabled = false
                        closeBtn?.setImageDrawable(null)
                    }

                }
            }

        }
        return true
    }

    /**
     * CREATE_GROUP and ADD_MEMBER_TO_GROUP serve both as intent actions and as view model mode
     * values. The EXTRA constants are the intent extra keys shared with callers.
     */
    companion object {
        const val EXTRA_SELECTED_USER = "extra.selected.user"
        const val CREATE_GROUP = "create_group"
        const val ADD_MEMBER_TO_GROUP = "add_member_to_group"
        const val EXTRA_CONFIRM_TEXT = "extra.confirm.text"

    }


}
