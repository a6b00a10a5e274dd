/*
 * Shows the user's blocked contacts and lets them unblock one after confirming. initViews inflates
 * the layout, wires the adapter's unblock callback to onUnblockRequested and sets up the toolbar.
 * observeBlockedUsers then switches between the list and an empty-state view as the view model's
 * user list changes. An unblock request goes from a confirmation dialog to a progress dialog to
 * viewModel.unblockUser. The LiveData that call returns is observed by resultObserver, which
 * dismisses the progress dialog and shows a toast on failure.
 */
package com.selmetro.signalmessenger.ui.activities

import app.ui.adapter.BlockedContactAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.Resource
import app.ui.binding.BlockedContactsBinding as BlockedUserBinding
import app.backup.DialogHelper
import app.backup.showShortToast
import androidx.core.content.ContextCompat
import app.conversation.UserUnblockViewModel

class BlockedContactActivity : ChatActivity() {
    companion object {
        const val TAG = "BlockContactActivity"
    }
    private val progressDialog by lazy {
        DialogHelper(
            this
        )
    }
    lateinit var binding:BlockedUserBinding
    private lateinit var blockedUserListAdapter: BlockedContactAdapter

    private val viewModel: UserUnblockViewModel by lazy {
        ViewModelProvider(this).get(UserUnblockViewModel::class.java)
    }

    /**
     * One observer instance is shared by all unblock requests; any state other than Success or
     * Failure falls to else and leaves the progress dialog showing. A failure without a message
     * shows the generic error string.
     */
    private val resultObserver = Observer<Resource<Int>> {
        when (it) {
            is Resource.Success -> {
                progressDialog.dismissProgressDialog()
            }
            is Resource.Failure -> {
                progressDialog.dismissProgressDialog()
                showShortToast(it.exception.message ?: getString(R.string.something_went_wrong))
            }
            else -> {}
        }
    }

    /**
     * This must run before observeBlockedUsers, because the observer uses the lateinit binding and
     * adapter created here.
     */
    private fun initViews(){
        binding = BlockedUserBinding.inflate(
            LayoutInflater.from(
                this
            )
        )
        setContentView(binding.root)
        blockedUserListAdapter = BlockedContactAdapter(
            this,
            ::onUnblockRequested
        )
        binding.blockedUserListView.layoutManager = LinearLayoutManager(this)
        binding.blockedUserListView.adapter = blockedUserListAdapter
        setupToolbar()
    }

    fun onDataRefresh() {

    }

    private fun observeBlockedUsers(){
        viewModel.users.observe(this) {
            // Null emissions are ignored, leaving the current view as it is.
            if (it != null) {
                if (it.isNotEmpty()) {
                    // Clearing before adding replaces the rows outright, so repeated emissions of
                    // the same list do not duplicate entries.
                    blockedUserListAdapter.clearContacts()
                    blockedUserListAdapter.addContacts(it.toMutableList())
                    binding.noBlockedContactView.visibility = View.GONE
                    binding.blockedUserListView.visibility = View.VISIBLE
                } else {
                    // An empty list hides the list view without clearing the adapter, so earlier
                    // rows stay in the adapter.
                    binding.noBlockedContactView.visibility = View.VISIBLE
                    binding.blockedUserListView.visibility = View.GONE
                }
            }

        }
    }

    private fun onUnblockRequested(
        blockedUser: User,
    ) {
        confirmUnblock(blockedUser)
    }

    private fun confirmUnblock(blockedUser: User) {
        val contactName = blockedUser.name
        val message = getString(R.string.unblock_confirmation_msg)
        // unblockUser runs only from the positive button; declining changes nothing.
        progressDialog.showWarningWithConfirm(
            message = message,
            positiveCallback = { unblockUser(blockedUser) }
        )
    }

    private fun unblockUser(it: User) {
        saveUnblockedUser(it)
    }

    private fun saveUnblockedUser(it: User) {
        val message = getString(R.string.saving_changes)
        progressDialog.showProgress(message)
        // Each request subscribes resultObserver to the new LiveData returned for that user, with
        // the activity as lifecycle owner.
        viewModel.unblockUser(it).observe(this,resultObserver)
    }



    private fun setupToolbar() {
        binding.appScreensToolbar.toolbar.title= getString(R.string.blocked_contacts)
        // The title is set before the toolbar becomes the support action bar.
        setSupportActionBar(binding.appScreensToolbar.toolbar)
        // The navigation icon and click listener are set on the toolbar directly, so pressing back
        // arrow finishes this activity.
        binding.appScreensToolbar.toolbar.navigationIcon = ContextCompat.getDrawable(this,R.drawable.arrow_back_white_24)
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener {
            onNavigateUpClicked()
        }
    }

    private fun onNavigateUpClicked() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views are initialized before observation starts so the first emission finds the
        // adapter and binding ready.
        initViews()
        observeBlockedUsers()
    }
}
